package org.velreren.net.entity;

import okhttp3.RequestBody;

/**
 * The body of a POST/PUT request: its character set, its content type and the okhttp body.
 */
public interface IBody {

    void setParamsEncoding(String paramsEncoding);

    String getParamsEncoding();

    String getContentType();

    void setContentType(String contentType);

    RequestBody create();
}
