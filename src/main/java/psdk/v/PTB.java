package psdk.v;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The passport pages' title bar: a back button on the left and the page title in the middle.
 */
public class PTB extends RelativeLayout {
    private final TextView leftBack;
    private final TextView centerTitle;

    public PTB(Context context) {
        this(context, null);
    }

    public PTB(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12dp converted to pixels for the current display, for example 24px at density 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        leftBack = new TextView(context);
        leftBack.setText("<  返回");
        leftBack.setTextColor(Color.parseColor("#333333"));
        leftBack.setGravity(Gravity.CENTER_VERTICAL);
        leftBack.setPadding(padding, 0, padding, 0);
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        backParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftBack, backParams);

        centerTitle = new TextView(context);
        centerTitle.setTextColor(Color.parseColor("#333333"));
        centerTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // The title is kept to one line so a long title doesn't wrap and make the bar taller.
        centerTitle.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(centerTitle, titleParams);
    }

    public TextView getLeftBackImgView() {
        return leftBack;
    }

    public TextView getCenterTv() {
        return centerTitle;
    }
}
