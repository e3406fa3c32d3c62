package org.velreren.basecore.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Holds {subscribe button, clicked view, join point} so the aspect can run the button's click.
 */
class FilmSubscribeClickClosure extends AroundClosure {

    FilmSubscribeClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FilmSubscribeButton.onClickAdvice((FilmSubscribeButton) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
