package psdk.v;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The account screen's loading cover: it holds the circle loading view and takes the touches
 * meant for the page below while it shows.
 */
public class PRL extends RelativeLayout {
    public PRL(Context context) {
        this(context, null);
    }

    public PRL(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
