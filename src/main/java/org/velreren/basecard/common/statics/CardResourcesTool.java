package org.velreren.basecard.common.statics;

import android.content.Context;

/** Looks up the card framework's resources by name, in the app that the context belongs to. */
public class CardResourcesTool {

    final Context context;

    public CardResourcesTool(Context context) {
        this.context = context;
    }

    public int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public int getId(String name) {
        return getIdentifier(name, "id");
    }

    int getIdentifier(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
