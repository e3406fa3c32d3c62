package com.iqiyi.wow;

/**
 * Where the passport module registers the listener that gives out its action results. Nothing in
 * the app asks the hub for results, so a registered listener is not kept.
 */
public class ActionHub {
    private static final ActionHub INSTANCE = new ActionHub();

    public static ActionHub getInstance() {
        return INSTANCE;
    }

    public void register(ActionListener listener) {
    }

    public interface ActionListener {
        ActionResult getResult();
    }

    /** An answer to the passport's actions. */
    public interface ActionResult {
    }
}
