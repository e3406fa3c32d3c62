package com.iqiyi.video.mveffect;

import android.content.Context;

/**
 * Hands out the effect chains: one new chain per edit session.
 */
public class EffectFactory {
    static final EffectFactory instance = new EffectFactory();

    public static EffectFactory getInstance() {
        return instance;
    }

    public BaseEffect getEditEffect(Context context, String workDir) {
        return new BaseEffect(context, workDir);
    }
}
