package com.velreren.net.adapter;

/**
 * The body of a POST/PUT HttpRequest: the payload, its kind, and the content type and character
 * set to send it with (the kind's own type when none is set).
 */
public class PostBody {

    public enum BodyType {
        /** A String sent as text. */
        STRING_BODY,
        /** A String holding JSON. */
        JSON_BODY,
        /** A Map of form fields. */
        FORM_BODY,
        /** Raw bytes. */
        BYTE_ARRAY_BODY,
        /** A MultiPartEntity of files and fields. */
        POST_FILE_BODY
    }

    final Object body;
    final BodyType bodyType;
    String contentType;
    String encoding = "UTF-8";

    public PostBody(Object body, BodyType bodyType) {
        this.body = body;
        this.bodyType = bodyType;
    }

    public Object getBody() {
        return body;
    }

    public BodyType getBodyType() {
        return bodyType;
    }

    public PostBody setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public String getContentType() {
        return contentType;
    }

    public PostBody setEncoding(String encoding) {
        this.encoding = encoding;
        return this;
    }

    public String getEncoding() {
        return encoding;
    }

    /** "type; charset=encoding", or null when no content type is set. */
    public String getContentTypeWithEncoding() {
        return contentType == null ? null : contentType + "; charset=" + encoding;
    }
}
