/*
 * Closure handed to ClickAspect for the gallery image tap. run ignores its args and calls
 * GalleryActivity.handleImageClick with the activity and join point stored at indexes 0 and 1.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ImageClickClosure extends AroundClosure {
    public ImageClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GalleryActivity.handleImageClick((GalleryActivity) state[0],
                                                    (JoinPoint) state[1]);
        return null;
    }
}
