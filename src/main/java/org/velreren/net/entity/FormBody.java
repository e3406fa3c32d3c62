/*
 * Builds a URL-encoded form body from a string map and stores the bytes in mBody. create() later
 * wraps those bytes in an OkHttp RequestBody using getContentType. A null or empty map leaves
 * mBody null.
 */
package org.velreren.net.entity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FormBody extends BaseBody<byte[]> {
    public FormBody(Map<String, String> params) {
        if (params != null && params.size() > 0) {
            mBody = encodeParams(params, getParamsEncoding());
        } else {
            mBody = null;
        }
    }

    byte[] encodeParams(Map<String, String> params, String paramsEncoding) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with a null key or value are skipped without any error; pairs appear in
                // the map's iteration order.
                if (entry.getKey() != null && entry.getValue() != null) {
                    stringBuilder.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                    stringBuilder.append('=');
                    stringBuilder.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                    stringBuilder.append('&');
                }
            }
            String result = stringBuilder.toString();
            // Drops the trailing separator; for example {a=1, b="x y"} builds "a=1&b=x+y&" and
            // becomes "a=1&b=x+y", because URLEncoder turns a space into a plus sign.
            if (result.endsWith("&")) {
                result = result.substring(0, result.length() - 1);
            }
            return result.getBytes();
        } catch (UnsupportedEncodingException uee) {
            // An unknown encoding name becomes an unchecked exception, so constructing the body
            // fails at once.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    @Override
    public RequestBody create() {
        return RequestBody.create(MediaType.parse(getContentType()), getBody());
    }
}
