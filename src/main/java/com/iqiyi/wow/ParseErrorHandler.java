package com.iqiyi.wow;

import android.support.annotation.NonNull;

/**
 * A report of a value that could not be parsed (a number or a date).
 */
public class ParseErrorHandler extends BizRuntimeException {

    public ParseErrorHandler(Throwable cause) {
        super(cause);
    }

    public static class ParseErrorFactory extends AbstractExceptionHandler<ReportBuilder> {

        @Override
        public boolean matches(@NonNull ReportBuilder builder) {
            Throwable t = builder.getThrowable();
            return WrappedException.find(t, java.text.ParseException.class, NumberFormatException.class) != null;
        }

        @Override
        public BizError buildResult(@NonNull Throwable cause, String errorMessage) {
            return new ParseErrorHandler(cause).setMessage(errorMessage);
        }
    }
}
