package org.velreren.basecard.v3.action;

import android.os.Bundle;

import org.velreren.basecard.v3.context.LoginResultHolder;
import org.velreren.basecard.v3.event.AbsEventData;

/** An action that a click on a card starts; it sends the click's pingbacks. */
public interface IAction<T extends IActionContext> {
    void doPingback(T model, LoginResultHolder pageContext, String blockButtonId, AbsEventData item,
                    Bundle stat, boolean doNotSend);
}
