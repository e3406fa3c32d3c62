package org.velreren.basecard.v4.context.js;

/** Makes the JS runtime of a type, or null for a type it doesn't know. */
public interface JsRuntimeFactory {

    JsRuntime createRuntime(int type);
}
