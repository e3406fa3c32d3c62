/*
 * Strategy for ExceptionDispatcher: test a builder, optionally suppress it, otherwise build the
 * BizError.
 */
package com.iqiyi.wow;

import android.support.annotation.NonNull;

public interface ExceptionHandler<T extends ReportBuilder> {

    boolean matches(@NonNull T builder);

    boolean isSilent(@NonNull T builder);

    BizError buildResult(@NonNull Throwable cause, String errorMessage);

}
