/*
 * Abstract contract for running Runnables, leaving execute, post and the availability check to
 * subclasses; RestrictTo limits its use to the same library group.
 */
package com.iqiyi.wow;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class RunnableExecutor
{
    public abstract void execute(@NonNull Runnable runnable);

    public abstract void post(@NonNull Runnable runnable);

    public abstract boolean isAvailable();
}
