package org.velreren.net.exception;

import java.net.UnknownHostException;

/**
 * The DNS lookup was interrupted; see {@link Errno} for its code.
 */
public class InterruptDnsException extends UnknownHostException {

    public InterruptDnsException(String host) {
        super(host);
    }
}
