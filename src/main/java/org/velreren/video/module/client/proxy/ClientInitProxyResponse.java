package org.velreren.video.module.client.proxy;

/**
 * Answers the client module once its proxied start-up work is done.
 */
public interface ClientInitProxyResponse {
}
