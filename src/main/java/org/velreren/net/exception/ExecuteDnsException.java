package org.velreren.net.exception;

import java.net.UnknownHostException;

/**
 * The DNS lookup failed with an error; see {@link Errno} for its code.
 */
public class ExecuteDnsException extends UnknownHostException {

    public ExecuteDnsException(String host) {
        super(host);
    }
}
