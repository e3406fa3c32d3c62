package org.velreren.basecard.v3.action;

import android.content.Context;

/** What a card action runs in. */
public interface IActionContext {
    Context getContext();
}
