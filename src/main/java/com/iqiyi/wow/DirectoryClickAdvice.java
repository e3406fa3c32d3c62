/*
 * Closure that, when the click aspect lets a directory tap go ahead, passes its stored listener,
 * view and join point to DirectoryClickListener.handleDirectoryClick.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

public class DirectoryClickAdvice extends AroundClosure {
    public DirectoryClickAdvice(final Object[] state) {
        super(state);
    }

    @Override
    public final Object run(final Object[] array) {
        // Ignores the run argument. The state order is listener, view, join point, which matches
        // the array built in DirectoryClickListener.onClick.
        DirectoryClickListener.handleDirectoryClick((DirectoryClickListener)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
        return null;
    }
}
