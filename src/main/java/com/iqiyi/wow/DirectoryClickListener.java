/*
 * Opens a tapped directory in the document list through ViewClickAspect. onClick builds a join
 * point and hands a DirectoryClickAdvice closure to aroundDebouncedOnClick. When that closure
 * runs, handleDirectoryClick pushes the directory name onto the fragment's path stack and reloads
 * the list. It then reports the click back to the aspect.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import android.view.View;

import java.io.File;

class DirectoryClickListener implements View.OnClickListener {

    final DocumentManagementFragment.DocumentAdapter adapter;
    final File file;

    DirectoryClickListener(DocumentManagementFragment.DocumentAdapter adapter,final File file) {
        this.adapter = adapter;
        this.file = file;
    }

    /**
     * Reached through DirectoryClickAdvice.run once the aspect lets the click proceed.
     */
    static final void handleDirectoryClick(DirectoryClickListener listener, View v, JoinPoint joinPoint) {
        try {
            // Each level is stored as "/name" so that currentPath can build the full path by plain
            // concatenation.
            listener.adapter.fragment.pathStack.add("/" + listener.file.getName());
            listener.adapter.fragment.reload();
        } finally {
            // Sits in finally so the aspect is told of the click even if reload throws.
            ViewClickAspect.getInstance().onClick(joinPoint);
        }

    }

    /**
     * Built once when the class loads and reused for every click.
     */
    private static JoinPoint.StaticPart joinPoint;


    static {
        initJoinPoint();
    }

    @Override
    public final void onClick(View v) {
        // Pairs the shared static part with this listener and the tapped view.
        final JoinPoint joinPoint = Factory.makeJP(DirectoryClickListener.joinPoint, this, this, v);
        ViewClickAspect.getInstance().aroundDebouncedOnClick(new DirectoryClickAdvice(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    private static void initJoinPoint() {
        final Factory factory = new Factory("DebugDocumentManagementFragment.java", DirectoryClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.debugdog.fragments.DebugDocumentManagementFragment$MyAdapter$2", "android.view.View", "v", "", "void"), 265);
    }
}
