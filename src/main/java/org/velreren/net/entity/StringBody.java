/*
 * Holds plain text and turns it into an okhttp body, encoded in the body's encoding and sent as
 * text/plain with that charset.
 */
package org.velreren.net.entity;

import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Plain text sent as it is, in the body's encoding.
 */
public class StringBody extends BaseBody<String> {

    public StringBody(String body) {
        mBody = body;
        setContentType("text/plain; charset=");
    }

    @Override
    public RequestBody create() {
        // Null text gives an empty body; an encoding name the platform does not know makes
        // Charset.forName throw.
        byte[] bytes = mBody == null ? new byte[0] : mBody.getBytes(Charset.forName(getParamsEncoding()));
        return RequestBody.create(MediaType.parse(getContentType()), bytes);
    }
}
