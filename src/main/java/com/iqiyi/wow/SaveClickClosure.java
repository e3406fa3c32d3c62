/*
 * Closure handed to ClickAspect for the gallery save button. run ignores its args and calls
 * GalleryActivity.handleSaveClick with the activity, clicked view and join point stored at indexes
 * 0, 1 and 2.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

public class SaveClickClosure extends AroundClosure {
    public SaveClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GalleryActivity.handleSaveClick((GalleryActivity) state[0],
                                                   (View) state[1],
                                                   (JoinPoint) state[2]);
        return null;
    }
}
