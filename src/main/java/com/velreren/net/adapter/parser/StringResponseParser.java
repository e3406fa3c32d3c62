package com.velreren.net.adapter.parser;

import com.velreren.net.adapter.IResponseParser;

import java.nio.charset.Charset;

/**
 * A parser that works on the body as text: the bytes are decoded (UTF-8 when no character set is
 * named), then parsed as a String.
 */
public abstract class StringResponseParser<T> implements IResponseParser<T> {

    public abstract T parse(String str, String encoding) throws Exception;

    @Override
    public T parse(byte[] data, String encoding) throws Exception {
        String charset = encoding == null || encoding.isEmpty() ? "UTF-8" : encoding;
        return parse(data == null ? null : new String(data, Charset.forName(charset)), encoding);
    }
}
