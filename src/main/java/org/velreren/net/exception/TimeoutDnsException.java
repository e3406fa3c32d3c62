package org.velreren.net.exception;

import java.net.UnknownHostException;

/**
 * The DNS lookup timed out; see {@link Errno} for its code.
 */
public class TimeoutDnsException extends UnknownHostException {

    public TimeoutDnsException(String host) {
        super(host);
    }
}
