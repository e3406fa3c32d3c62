/*
 * Turns a ReportBuilder into the BizError to report. handleSpecial returns null for a null builder
 * or one that should not report, then chooses a path by isPrintStack. False goes to tryHandle,
 * which asks the handleCustom hook and otherwise wraps the data in a WrappedException. True goes
 * to dispatch, which asks the handleFirst hook and then the static handler chain. A fresh
 * HandledFlag per call lets a silent match end either path with a null result.
 */
package com.iqiyi.wow;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.LinkedList;
import java.util.List;

public class ExceptionDispatcher<T extends ReportBuilder> {

    /**
     * Shared by every dispatcher instance and filled once at class load. Its order is the match
     * priority, because the first handler whose matches returns true decides the result.
     */
    protected static LinkedList<ExceptionHandler> handlers = new LinkedList<>();

    static {
        handlers.add(new NetworkErrorHandler.NetworkErrorFactory());
        handlers.add(new ServerErrorHandler.ServerErrorFactory());
        handlers.add(new TimeoutHandler.TimeoutFactory());
        handlers.add(new ParseErrorHandler.ParseErrorFactory());
        handlers.add(new AuthErrorHandler.AuthErrorFactory());
        handlers.add(new IoErrorHandler.IoErrorFactory());
        handlers.add(new SslErrorHandler.SslErrorFactory());
        handlers.add(new JsonErrorHandler.JsonErrorFactory());
        handlers.add(new ServiceErrorHandler.ServiceErrorFactory());
    }

    /**
     * Per-call marker, set when a handler matches but is silent, telling the caller to return null
     * rather than build a fallback result.
     */
    public static class HandledFlag {

        private boolean handled = false;

        public void markHandled() {
            this.handled = true;
        }

        public boolean isHandled() {
            return this.handled;
        }
    }

    @Nullable
    public final BizError handleSpecial(T builder) {
        if (builder != null && builder.shouldReport()) {
            if (!builder.isPrintStack()) {
                return tryHandle(builder);
            }
            return dispatch(builder);
        }
        return null;
    }

    /**
     * Hook for the non-stack path. A non-null return ends tryHandle with that result; marking the
     * flag suppresses the WrappedException fallback.
     */
    @Nullable
    protected BizError handleCustom(@NonNull T builder, HandledFlag flag) {
        // no implementation
        return null;
    }

    @Nullable
    protected final BizError handleWithHandlers(T builder, List<ExceptionHandler> handlers, HandledFlag flag) {
        if (builder == null || handlers == null || handlers.isEmpty()) {
            return null;
        }

        Throwable throwable;
        String msg;
        for (ExceptionHandler handler : handlers) {
            // a failing handler is skipped unless in debug mode
            try {
                if (handler.matches(builder)) {
                    // A silent match ends the search with null and marks the flag, so no fallback
                    // result is built.
                    if (handler.isSilent(builder)) {
                        flag.markHandled();
                        return null;
                    }
                    throwable = builder.getThrowable();
                    msg = builder.getMessage();
                    return handler.buildResult(throwable, msg);
                }
            } catch (Exception e) {
                if (AppLogger.isDebug()) {
                    throw e;
                }
            }
        }
        return null;
    }

    /**
     * Hook for the stack path, tried before the handler chain. The default returns null without
     * marking the flag, so by default the chain runs.
     */
    @Nullable
    protected BizError handleFirst(@NonNull T builder, HandledFlag flag) {
        return null;
    }

    private BizError tryHandle(@NonNull T report) {
        BizError br;
        HandledFlag handledFlag = new HandledFlag();

        br = handleCustom(report, handledFlag);
        if (br != null) {
            return br;
        }

        if (!handledFlag.isHandled()) {
            return wrapUnhandled(report);
        }
        return null;
    }

    private BizError dispatch(@NonNull T builder) {
        BizError br;
        HandledFlag handledFlag = new HandledFlag();

        br = handleFirst(builder, handledFlag);
        if (br != null) {
            return br;
        }

        if (!handledFlag.isHandled()) {
            br = dispatchChain(builder, handledFlag);
            return br;
        }
        return null;
    }

    /**
     * Null only when a silent handler marked the flag. When no handler builds a result, the
     * builder's throwable and message go into a BizRuntimeException.
     */
    @Nullable
    private BizError dispatchChain(@NonNull T builder, HandledFlag handledFlag) {
        BizError br;
        br = handleWithHandlers(builder, handlers, handledFlag);
        if (br == null && !handledFlag.isHandled()) {
            Throwable throwable = builder.getThrowable();
            String msg = builder.getMessage();
            br = new BizRuntimeException(throwable);
            br.setMessage(msg);
        }
        return br;
    }

    /**
     * Used on the non-stack path; carries the builder's throwable and serialized message in a
     * WrappedException.
     */
    @NonNull
    private BizError wrapUnhandled(@NonNull T report) {
        BizError br;
        String msg;
        Throwable throwable = report.getThrowable();
        msg = report.getMessage();
        br = new WrappedException(throwable);
        br.setMessage(msg);
        return br;
    }

}
