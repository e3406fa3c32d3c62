package org.velreren.net.entity;

/**
 * A body holding its payload in {@code mBody}. The content type defaults to a form; a type set
 * that ends in "charset=" gets the body's encoding appended.
 */
public abstract class BaseBody<T> implements IBody {

    protected T mBody;
    String paramsEncoding = "UTF-8";
    String contentType = "application/x-www-form-urlencoded; charset=";

    public T getBody() {
        return mBody;
    }

    @Override
    public void setParamsEncoding(String paramsEncoding) {
        if (paramsEncoding != null && !paramsEncoding.isEmpty()) {
            this.paramsEncoding = paramsEncoding;
        }
    }

    @Override
    public String getParamsEncoding() {
        return paramsEncoding;
    }

    @Override
    public String getContentType() {
        return contentType.endsWith("charset=") ? contentType + paramsEncoding : contentType;
    }

    @Override
    public void setContentType(String contentType) {
        if (contentType != null) {
            this.contentType = contentType;
        }
    }
}
