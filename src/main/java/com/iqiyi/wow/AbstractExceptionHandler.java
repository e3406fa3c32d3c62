/*
 * Base handler that is never silent, so a match builds a result unless a subclass overrides
 * isSilent.
 */
package com.iqiyi.wow;

import android.support.annotation.NonNull;

public abstract class AbstractExceptionHandler<T extends ReportBuilder> implements ExceptionHandler<T> {

    @Override
    public boolean isSilent(@NonNull T builder) {
        return false;
    }
}
