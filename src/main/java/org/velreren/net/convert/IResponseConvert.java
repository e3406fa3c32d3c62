package org.velreren.net.convert;

/**
 * Turns a response body into the request's result type, and says whether a result counts as
 * the data asked for.
 */
public interface IResponseConvert<T> {

    T convert(byte[] data, String encoding) throws Exception;

    boolean isSuccessData(T data);
}
