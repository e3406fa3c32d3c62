/*
 * Holds a mask click's saved state so that ClickAspect's around advice can run the real click
 * handling through run.
 */
package com.iqiyi.wow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosure extends AroundClosure {

    public ClickClosure(Object[] data) {
        super(data);
    }

    @Override
    public Object run(Object[] data) {
        // state holds the window, the view and the join point in the order
        // FolderPopupWindow.onClick packs them; the data argument is ignored.
        Object[] state = this.state;
        FolderPopupWindow.dismissAndRelease((FolderPopupWindow) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
