package com.iqiyi.creation.event;

/**
 * Posted on the EventBus once a collection has been sent for publishing.
 */
public class PublishSuccessEvent {
}
