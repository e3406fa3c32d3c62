/*
 * Common contract for the parsers that turn a byte array into a KaizenView tree, returned wrapped
 * in a ViewParserResult. Failures come back as KaizenException.
 */
package com.velreren.kaizen.kzview.base;

import com.velreren.kaizen.kzview.exception.KaizenException;

/** Turns serialized view data into a KaizenView. */
public interface ViewParser {
    ViewParserResult parse(byte[] data) throws KaizenException;

    class ViewParserResult {
        final KaizenView view;

        public ViewParserResult(KaizenView view) {
            this.view = view;
        }

        public KaizenView getView() {
            return view;
        }
    }
}
