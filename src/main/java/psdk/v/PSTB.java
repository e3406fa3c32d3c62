/*
 * Builds a title bar in code as three children of a RelativeLayout: a logo image on the left, a
 * single-line centred title, and a right text view that starts GONE. Pages reach the children
 * through the getters and setters to set text, listeners or visibility. As a SkinAware view it
 * takes its background from applySkin, where needNewUI picks the fallback colour.
 */
package psdk.v;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.velreren.video.qyskin.base.SkinAware;
import org.velreren.video.qyskin.base.SkinConfig;
import org.velreren.video.qyskin.utils.SkinColorHelper;

/**
 * The account screen's skinned title bar: a logo (back) button on the left, the page title in the
 * middle and a text button on the right that pages turn on when they need it.
 */
public class PSTB extends RelativeLayout implements SkinAware {
    private final ImageView logo;
    private final TextView title;
    private final TextView rightTv;
    /**
     * Only applySkin reads this flag, so it must be set before the skin is applied to have any
     * effect.
     */
    boolean needNewUI;

    public PSTB(Context context) {
        this(context, null);
    }

    public PSTB(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12dp converted to pixels for this display, used as side padding of the logo and the
        // right text, for example 36px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        logo = new ImageView(context);
        logo.setImageResource(android.R.drawable.ic_media_previous);
        logo.setPadding(padding, 0, padding, 0);
        // The logo's height matches the bar's, so the padded strip is the click target once a
        // listener is set.
        LayoutParams logoParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        logoParams.addRule(ALIGN_PARENT_LEFT);
        addView(logo, logoParams);

        title = new TextView(context);
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title is centred on the whole bar, not in the space between the side views.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(title, titleParams);

        rightTv = new TextView(context);
        rightTv.setGravity(Gravity.CENTER_VERTICAL);
        rightTv.setPadding(padding, 0, padding, 0);
        // GONE takes no space; the view stays hidden until a page shows it through getRightTv.
        rightTv.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightTv, rightParams);
    }

    public TextView getRightTv() {
        return rightTv;
    }

    public ImageView getLogoView() {
        return logo;
    }

    public void setOnLogoClickListener(View.OnClickListener listener) {
        logo.setOnClickListener(listener);
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setNeedNewUI(boolean need) {
        needNewUI = need;
    }

    /** A skin colours the bar with its top bar colour; without one the new UI is white. */
    @Override
    public void applySkin(SkinConfig config) {
        // A null config leaves the current background as it is.
        if (config == null) {
            return;
        }
        // The third argument is the colour used when the skin has none, and the old UI gets light
        // grey #F2F2F2.
        SkinColorHelper.applyBackgroundColor(this, config.getSkinColor("topBarBgColor"),
                needNewUI ? Color.WHITE : Color.parseColor("#F2F2F2"));
    }
}
