/*
 * Holds the fields of one report and turns them into text through ReportFormatter. When an
 * attached ReportContext serializes to non-empty text, that text becomes the content first.
 */
package com.iqiyi.wow;

import android.text.TextUtils;

import org.velreren.android.corejar.debug.CoreLog;

public class ExceptionReport {

    /**
     * Kept as text; the priority is 3 until setPriority is called.
     */
    protected String priority = String.valueOf(3);
    protected String tag;
    protected String source;
    protected String content;
    private transient ReportContext context;

    public final ExceptionReport setPriority(int priority) {
        this.priority = String.valueOf(priority);
        return this;
    }

    public ExceptionReport setContext(ReportContext context) {
        this.context = context;
        return this;
    }

    public ExceptionReport setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public String serialize() {
        String ctx;
        try {
            if (context != null) {
                ctx = context.serialize();
                if (!TextUtils.isEmpty(ctx)) {
                    content = ctx;
                }
            }
            return ReportFormatter.format(this);
        } catch (Exception e) {
            if (CoreLog.isDebug()) {
                throw e;
            }
            return "";
        }
    }

    public ExceptionReport setSource(String source) {
        this.source = source;
        return this;
    }

}
