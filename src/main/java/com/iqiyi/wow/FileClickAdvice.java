/*
 * Closure run by the click aspect for a file tap. It unpacks listener, view and join point from
 * its state array and calls FileClickListener.afterFileClick.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

public class FileClickAdvice extends AroundClosure {
    public FileClickAdvice(final Object[] state) {
        super(state);
    }

    @Override
    public final Object run(final Object[] array) {
        FileClickListener.afterFileClick((FileClickListener)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
        return null;
    }
}
