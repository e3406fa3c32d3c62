/*
 * Unchecked exception with only a message; the router reports one for an unmatched url.
 */
package org.velreren.video.router.exception;

public class RouteNotFoundException extends RuntimeException {
    public RouteNotFoundException(String message) {
        super(message);
    }
}
