/*
 * Handles taps on plain files in the document list through the same ViewClickAspect path as
 * directory taps. Its closure, FileClickAdvice, leads to afterFileClick, which only reports the
 * click back to the aspect and leaves the list untouched.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import android.view.View;

class FileClickListener implements View.OnClickListener {

    final DocumentManagementFragment.DocumentAdapter adapter;

    FileClickListener(DocumentManagementFragment.DocumentAdapter adapter) {
        this.adapter = adapter;
    }

    static final void afterFileClick(FileClickListener listener, View v, JoinPoint joinPoint) {
        ViewClickAspect.getInstance().onClick(joinPoint);
    }

    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoint();
    }

    @Override
    public final void onClick(View v) {
        // The join point pairs the static part from initJoinPoint with this listener and the
        // tapped view.
        final JoinPoint joinPoint = Factory.makeJP(FileClickListener.joinPoint, this, this, v);
        // The aspect decides whether FileClickAdvice runs. The closure's array order must stay
        // listener, view, join point.
        ViewClickAspect.getInstance().aroundDebouncedOnClick(new FileClickAdvice(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    private static void initJoinPoint() {
        final Factory factory = new Factory("DebugDocumentManagementFragment.java", FileClickListener.class);
        FileClickListener.joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.debugdog.fragments.DebugDocumentManagementFragment$MyAdapter$1", "android.view.View", "v", "", "void"), 256);
    }
}
