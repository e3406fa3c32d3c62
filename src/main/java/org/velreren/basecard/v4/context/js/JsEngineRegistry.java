package org.velreren.basecard.v4.context.js;

import android.arch.lifecycle.LifecycleOwner;

import java.util.Map;
import java.util.WeakHashMap;

/** The JS engine of each page (activity or fragment) that has one. */
public class JsEngineRegistry {

    static final Map<LifecycleOwner, JsEngine> engines = new WeakHashMap<>();
}
