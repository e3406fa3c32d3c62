package org.velreren.net.convert;

import org.velreren.net.toolbox.ConvertTool;

import java.io.IOException;

/**
 * A converter that works on the body as text: the bytes are decoded, then converted as a String.
 */
public abstract class StringResponseConvert<T> implements IResponseConvert<T> {

    public abstract T convert(String str, String encoding) throws IOException;

    @Override
    public T convert(byte[] data, String encoding) throws IOException {
        return convert(ConvertTool.convertToString(data, encoding), encoding);
    }

    @Override
    public boolean isSuccessData(T data) {
        return data != null;
    }
}
