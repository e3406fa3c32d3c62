// Stand-in for butterknife's SingleOnClickListener, which the served ButterKnife 8.8.1 lacks: a
// click listener that lets one click through and drops the clicks that follow it too closely.
package butterknife.internal;

import android.os.SystemClock;
import android.view.View;

public abstract class SingleOnClickListener implements View.OnClickListener {

    /** Clicks closer than this to the last one let through are dropped. */
    static final long MIN_INTERVAL_MS = 500;

    private long lastClickAt = -MIN_INTERVAL_MS;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClickAt < MIN_INTERVAL_MS) {
            return;
        }
        lastClickAt = now;
        doClick(v);
    }

    public abstract void doClick(View v);
}
