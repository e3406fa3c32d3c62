package com.iqiyi.wow;

/**
 * Where the passport module leaves the listener that gives out its action results; the last one
 * registered is kept.
 */
public class ActionHub {
    private static final ActionHub INSTANCE = new ActionHub();

    private ActionListener listener;

    public static ActionHub getInstance() {
        return INSTANCE;
    }

    public void register(ActionListener listener) {
        this.listener = listener;
    }

    public interface ActionListener {
        ActionResult getResult();
    }

    /** An answer to the passport's actions. */
    public interface ActionResult {
    }
}
