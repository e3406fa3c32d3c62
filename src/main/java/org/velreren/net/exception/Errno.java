/*
 * Turns an IOException thrown during a request into an integer error code and stores it on the
 * Request. Codes 1 to 13 follow the java.net and SSL exception classes, and the 3x codes split DNS
 * failures into timeout, interrupt and execution cases. The 7x and 97 to 99 codes are declared
 * here but never assigned by setErrno. setErrno tests the exception type in a fixed order and
 * falls back to code 1.
 */
package org.velreren.net.exception;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import javax.net.ssl.SSLException;

import org.velreren.net.Request;

public class Errno {

    /**
     * Zero is not produced by setErrno, which always assigns at least 1.
     */
    public static int ERRNO_DEFAULT = 0;

    public static int ERRNO_OTHER_IOEXCEPTION = 1;
    public static int ERRNO_MalformedURLException = 2;
    public static int ERRNO_UnknownHostException = 3;
    public static int ERRNO_BindException = 4;
    public static int ERRNO_ConnectException = 5;
    public static int ERRNO_SSLException = 6;
    public static int ERRNO_SocketTimeoutException = 7;
    public static int ERRNO_HttpRetryException = 8;
    public static int ERRNO_NoRouteToHostException = 9;
    public static int ERRNO_PortUnreachableException = 10;
    public static int ERRNO_ProtocolException = 11;
    public static int ERRNO_SocketException = 12;
    public static int ERRNO_UnknownServiceException = 13;
    public static int ERRNO_INTERRUPT_UnknownHostException = 32;
    public static int ERRNO_EXECUTION_UnknownHostException = 33;
    public static int ERRNO_TIMEOUT_UnknownHostException = 31;

    /**
     * Phase-specific timeout codes; setErrno gives every SocketTimeoutException the general code 7
     * instead.
     */
    public static int ERRNO_CONNECT_SocketTimeoutException = 71;
    public static int ERRNO_WRITE_SocketTimeoutException = 72;
    public static int ERRNO_READ_SocketTimeoutException = 73;


    /**
     * Memory and parse-error codes are not set by this class.
     */
    public static int ERRNO_OOM_SUCCESS = 98;
    public static int ERRNO_OOM_FAIL = 97;
    public static int ERRNO_PARSE_RESPONSE_EXCEPTION = 99;


    /**
     * The first matching test wins. BindException, ConnectException, NoRouteToHostException and
     * PortUnreachableException all extend SocketException and are tested before it, so a
     * ConnectException gets 5, not 12.
     */
    public static void setErrno(Request request, IOException e) {
        // Any IOException that matches no test, such as a plain EOFException, keeps this code of
        // 1.
        int errno = ERRNO_OTHER_IOEXCEPTION;
        if (e instanceof TimeoutDnsException) {
            errno = ERRNO_TIMEOUT_UnknownHostException;
        } else if (e instanceof InterruptDnsException) {
            errno = ERRNO_INTERRUPT_UnknownHostException;
        } else if (e instanceof ExecuteDnsException) {
            errno = ERRNO_EXECUTION_UnknownHostException;
        } else if (e instanceof UnknownHostException) {
            errno = ERRNO_UnknownHostException;
        } else if (e instanceof MalformedURLException) {
            errno = ERRNO_MalformedURLException;
        } else if (e instanceof BindException) {
            errno = ERRNO_BindException;
        } else if (e instanceof ConnectException) {
            errno = ERRNO_ConnectException;
        } else if (e instanceof SSLException) {
            errno = ERRNO_SSLException;
        } else if (e instanceof SocketTimeoutException) {
            errno = ERRNO_SocketTimeoutException;
        } else if (e instanceof HttpRetryException) {
            errno = ERRNO_HttpRetryException;
        } else if (e instanceof NoRouteToHostException) {
            errno = ERRNO_NoRouteToHostException;
        } else if (e instanceof PortUnreachableException) {
            errno = ERRNO_PortUnreachableException;
        } else if (e instanceof ProtocolException) {
            errno = ERRNO_ProtocolException;
        } else if (e instanceof SocketException) {
            errno = ERRNO_SocketException;
        } else if (e instanceof UnknownServiceException) {
            errno = ERRNO_UnknownServiceException;
        }
        // request must not be null, or this line throws a NullPointerException after the code has
        // been chosen.
        request.setErrno(errno);
    }
}
