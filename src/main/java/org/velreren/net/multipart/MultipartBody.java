/*
 * Wraps an okhttp multipart form body that is put together part by part through Builder. The
 * content type and the okhttp body both come straight from the built body, while the encoding is
 * only stored and read back.
 */
package org.velreren.net.multipart;

import org.velreren.net.entity.IBody;

import java.io.File;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A multipart/form-data body of file parts and text parts, in the order they were added.
 */
public class MultipartBody implements IBody {

    final okhttp3.MultipartBody body;
    String paramsEncoding = "UTF-8";

    /**
     * Package-private, so code outside this package gets a body from Builder.build.
     */
    MultipartBody(okhttp3.MultipartBody body) {
        this.body = body;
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

    /** The type carries the boundary that separates the parts, so it is not changed. */
    @Override
    public String getContentType() {
        // The okhttp type carries the generated boundary, for example multipart/form-data;
        // boundary=..., which the server needs to split the parts.
        return body.contentType().toString();
    }

    @Override
    public void setContentType(String contentType) {
    }

    @Override
    public RequestBody create() {
        return body;
    }

    public static class Builder {
        final okhttp3.MultipartBody.Builder builder =
                new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM);

        public Builder addFilePart(String key, String fileName, File file) {
            // The type is guessed from the file's own name, not from fileName; an unknown
            // extension falls back to application/octet-stream.
            String type = URLConnection.guessContentTypeFromName(file.getName());
            builder.addFormDataPart(key, fileName,
                    RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file));
            return this;
        }

        public Builder addTextPart(String key, String value) {
            // A null value is sent as an empty text part.
            builder.addFormDataPart(key, value == null ? "" : value);
            return this;
        }

        public MultipartBody build() {
            return new MultipartBody(builder.build());
        }
    }
}
