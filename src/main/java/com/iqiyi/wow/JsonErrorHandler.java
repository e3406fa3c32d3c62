/*
 * A BizRuntimeException for unreadable JSON, paired with a factory that recognises a parser
 * failure in a report and builds one that carries the report's message.
 */
package com.iqiyi.wow;

import android.support.annotation.NonNull;

/**
 * A report of an answer that was not the JSON expected.
 */
public class JsonErrorHandler extends BizRuntimeException {

    public JsonErrorHandler(Throwable cause) {
        super(cause);
    }

    public static class JsonErrorFactory extends AbstractExceptionHandler<ReportBuilder> {

        @Override
        public boolean matches(@NonNull ReportBuilder builder) {
            Throwable t = builder.getThrowable();
            // The report matches if WrappedException.find finds either org.json's JSONException or
            // Gson's JsonParseException.
            return WrappedException.find(t, org.json.JSONException.class, com.google.gson.JsonParseException.class) != null;
        }

        @Override
        public BizError buildResult(@NonNull Throwable cause, String errorMessage) {
            return new JsonErrorHandler(cause).setMessage(errorMessage);
        }
    }
}
