/*
 * Draws a column of evenly spaced index entries and maps touches on it to list positions.
 * setmSourceDatas builds the entries from the hot regions and the letters. onDraw gives each entry
 * an equal share of the padded height. onTouchEvent turns a touch's y into an entry, shows it in
 * the hint view, asks positionOf where the region list holds it, then scrolls the layout manager
 * there. The hint view and layout manager are set from outside; without them a touch only changes
 * the background.
 */
package psdk.v;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.Region;

import java.util.ArrayList;
import java.util.List;

/**
 * The side index of the area code list: "#" for the hot regions, then the letters of the full
 * list. Touching an entry scrolls the list to it and shows the entry in the hint view.
 */
public class IndexBar extends View {
    static final String HOT = "#";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This is the drawn order of the index, and it starts with "#" whenever hot regions were
     * given.
     */
    private final List<String> entries = new ArrayList<>();
    private List<Region> regions = new ArrayList<>();
    private List<Region> hotRegions = new ArrayList<>();
    private boolean lite;
    private TextView pressedShowTextView;
    private LinearLayoutManager layoutManager;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public IndexBar setIsLite(boolean lite) {
        this.lite = lite;
        return this;
    }

    public IndexBar setmPressedShowTextView(TextView view) {
        pressedShowTextView = view;
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager manager) {
        layoutManager = manager;
        return this;
    }

    /**
     * Both lists are kept as given, not copied, and positionOf searches them at touch time.
     * hotRegions must not be null.
     */
    public void setmSourceDatas(List<Region> regions, List<Region> hotRegions, List<String> letters) {
        this.regions = regions;
        this.hotRegions = hotRegions;
        entries.clear();
        if (!hotRegions.isEmpty()) {
            entries.add(HOT);
        }
        entries.addAll(letters);
    }

    /** Where the list shows the entry: the first hot region, or the first region of the letter after the hot ones. */
    public int positionOf(String entry) {
        // This is -1 when there are no hot regions or when the first one isn't found in regions.
        int hotStart = hotRegions.isEmpty() ? -1 : regions.indexOf(hotRegions.get(0));
        if (HOT.equals(entry)) {
            return hotStart;
        }
        // The letter search starts after the last hot region so that a hot entry isn't matched as
        // a letter. With regions [hotX, hotY, A1, B1] and two hot ones, from = 1 + 1 = 2, and "B"
        // gives 3. If that last region isn't found, the -1 from lastIndexOf makes from 0.
        int from = hotRegions.isEmpty() ? 0 : regions.lastIndexOf(hotRegions.get(hotRegions.size() - 1)) + 1;
        for (int i = from; i < regions.size(); i++) {
            if (entry.equals(regions.get(i).regionFirstLetters)) {
                return i;
            }
        }
        return -1;
    }

    private float rowHeight() {
        // Each entry gets an equal share of the height inside the padding: 300px, no padding and
        // 10 entries give 30px rows. Zero entries give 0 rather than a division by zero.
        return entries.isEmpty() ? 0 : (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / entries.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        for (int i = 0; i < entries.size(); i++) {
            // This baseline centres the text in its row. ascent is negative, so subtracting half
            // of descent plus ascent moves the baseline down to the row's middle.
            float y = getPaddingTop() + row * i + row / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(entries.get(i), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on an empty index lets the touch go to other views.
        if (entries.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // This finds the row under the finger: y 95 in 30px rows gives 3. The clamp keeps
                // touches above or below the bar on the first or last entry.
                int index = (int) ((event.getY() - getPaddingTop()) / rowHeight());
                String entry = entries.get(Math.max(0, Math.min(entries.size() - 1, index)));
                if (pressedShowTextView != null) {
                    pressedShowTextView.setText(entry);
                    pressedShowTextView.setVisibility(VISIBLE);
                }
                int position = positionOf(entry);
                if (position >= 0 && layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
                // Lite mode keeps the pressed bar transparent; otherwise a faint translucent black
                // shows.
                setBackgroundColor(lite ? Color.TRANSPARENT : Color.parseColor("#22000000"));
                // Consuming ACTION_DOWN is what makes the later MOVE events come to this view.
                return true;
            default:
                // Lift, cancel and any other action hide the hint and clear the background.
                if (pressedShowTextView != null) {
                    pressedShowTextView.setVisibility(GONE);
                }
                setBackgroundColor(Color.TRANSPARENT);
                return true;
        }
    }
}
