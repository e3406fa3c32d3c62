package com.iqiyi.wow;

/**
 * What an IM client request expects back (T); made as an anonymous subclass so that T stays known.
 */
public abstract class RequestPayload<T> {
}
