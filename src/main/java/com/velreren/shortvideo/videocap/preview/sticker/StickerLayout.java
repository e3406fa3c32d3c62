/*
 * Hosts text sticker views over a video preview. It keeps one string key per sticker, tracks at
 * most one focused sticker, and shows or hides stickers by playback time. It converts their
 * positions into Sticker records measured from the video area. setVideoSize and a measured layout
 * must come before updateDisplaySize, which computes the letterboxed video rectangle
 * (displayWidth/displayHeight). addSticker, the drag clamping in onTouch and getStickers all read
 * that rectangle. Edit, text and removal callbacks from each StickerView arrive here and are
 * forwarded to the registered edit listener.
 */
package com.velreren.shortvideo.videocap.preview.sticker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.velreren.shortvideo.videocap.entity.Sticker;
import com.velreren.shortvideo.videocap.entity.StickerProperty;
import com.velreren.shortvideo.videocap.utils.SVDisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickerLayout extends FrameLayout implements View.OnTouchListener, StickerPlayControlView.OnTimeChangedListener, StickerView.StickerEditListener {
    /**
     * The sticker that currently shows focus. addSticker, ACTION_DOWN and
     * setStickerFocused(String) set it; clearStickerFocus and removeSticker null it.
     */
    StickerView focusedSticker;

    /**
     * Every value here is also a child view of this layout, so removals must update both the map
     * and the view tree.
     */
    Map<String, StickerView> stickers = new HashMap<>();
    int videoWidth;
    int videoHeight;
    StickerView.StickerEditListener editListener;
    OnStickerListener stickerListener;

    /**
     * Scaled touch slop in pixels; onTouch compares it squared against the squared move distance.
     */
    int touchSlop;
    public StickerLayout(@NonNull Context context) {
        this(context, null);
    }

    public StickerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop(context);
    }

    /**
     * Scales the property in place, so the caller's object is changed. It then clears the old
     * focus, which may delete an empty focused sticker, and adds a focused sticker centred in the
     * layout. measure(0, 0) passes UNSPECIFIED specs, so the view reports its natural size before
     * the margins are computed.
     */
    public String addSticker(StickerProperty property) {
        scaleProperty(property);
        clearStickerFocus();
        String key = String.valueOf(System.currentTimeMillis());
        StickerView view = new StickerView(getContext());
        view.setKey(key);
        view.applyProperty(property);
        view.measure(0, 0);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The 13.5dp decoration is taken off before halving. For example, with a layout 1080 wide,
        // a view 400 wide and a decoration of 40px, the left margin is (1080 - 400 - 40) / 2 =
        // 320.
        params.leftMargin = (getMeasuredWidth() - view.getMeasuredWidth() - SVDisplayUtils.dpToPx(getContext(), 13.5f)) / 2;
        params.topMargin = (getMeasuredHeight() - view.getMeasuredHeight()) / 2;
        addView(view, params);

        view.setOnTouchListener(this);
        view.setOnEditListener(this);

        view.setStickerFocused(true);
        stickers.put(key, view);
        focusedSticker = view;
        if (editListener != null) editListener.onStickerEdited(focusedSticker);

        return key;
    }

    public void clearStickerFocus() {
        if(focusedSticker != null) {
            focusedSticker.setStickerFocused(false);
            // an unfocused sticker without content is removed
            if(! focusedSticker.hasContent()) {
                onStickerRemoved(focusedSticker.getKey());
            }
            focusedSticker = null;
        }
    }

    /**
     * Keeps a 2-unit tolerance on both ends of each sticker's duration. For example, with duration
     * {1000, 3000}, time 998 is visible but 997 is GONE.
     */
    public void updateVisibilityAt(int time) {
        for(Map.Entry<String, StickerView> entry: stickers.entrySet()) {
            StickerView view = entry.getValue();
            long[] duration = view.getDuration();
            if (time >= duration[0] - 2 && time <= duration[1] + 2) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    void initTouchSlop(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
    @Override
    public void onStickerEdited(StickerView sticker) {
        if (editListener != null) {
            editListener.onStickerEdited(sticker);
        }
    }

    /**
     * An unknown key does nothing. For a known key it clears focusedSticker even if another
     * sticker was focused. Listeners are told only through onStickerRemoved.
     */
    void removeSticker(String key) {
        View view = stickers.get(key);
        if(view != null) {
            stickers.remove(key);
            removeView(view);

            focusedSticker = null;
        }
    }

    @Override
    public void onStickerTextChanged(String key, String text) {
        if (editListener != null) editListener.onStickerTextChanged(key, text);
    }

    @Override
    public void onStickerTimeChanged(String key, long[] duration) {
        // Duration changes for keys that are not in the map are ignored.
        StickerView view = stickers.get(key);
        if(view != null) {
            view.setDuration(duration);
        }
    }

    /**
     * Replaces every child and map entry with the saved stickers. Their properties are applied as
     * stored, without scaleProperty, and they are placed at the saved left/top margins that
     * getStickers recorded from view.getLeft/getTop.
     */
    public void loadStickers(List<Sticker> stickerList) {
        removeAllViews();
        stickers.clear();
        for (Sticker sticker: stickerList) {
            StickerView view = new StickerView(getContext());
            view.setKey(sticker.key);
            view.applyProperty(sticker.property);
            view.applyStickerText(sticker.text);
            view.setStickerFocused(false);
            view.measure(0, 0);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = sticker.left;
            params.topMargin = sticker.top;

            // Stickers that do not start at time zero stay hidden until updateVisibilityAt reaches
            // their range.
            if(sticker.startTime != 0) {
                view.setVisibility(View.GONE);
            }
            addView(view, params);

            view.setOnTouchListener(this);
            view.setOnEditListener(this);

            stickers.put(sticker.key, view);
        }
    }

    int displayWidth;
    int displayHeight;
    /**
     * Fits the video aspect ratio inside the measured size, rounding to the nearest pixel. For a
     * 1080x1920 layout and a 1280x720 video, 1280/1080 > 720/1920, so displayWidth is 1080 and
     * displayHeight is (int)(720*1080/1280 + 0.5) = 608.
     */
    public void updateDisplaySize() {
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // fit in
        if(videoWidth / (float)w > videoHeight / (float)h) {
            displayWidth = w;
            displayHeight = (int)(videoHeight * (float)w / videoWidth + 0.5f );
        } else {
            displayHeight = h;
            displayWidth = (int)(videoWidth * (float)h / videoHeight + 0.5f);
        }
    }

    /**
     * Treats the property's sizes as given against a 750-unit reference and rescales them to the
     * shorter side of the display rectangle. For example, with base 1080 a fontSize of 30 becomes
     * 30*1080/750 = 43.2, or 43 when the field is an int.
     */
    void scaleProperty(StickerProperty property) {
        updateDisplaySize();
        int base = Math.min(displayWidth, displayHeight);
        property.textInfo.left_margin = property.textInfo.left_margin * base / 750;
        property.textInfo.top_margin = property.textInfo.top_margin * base / 750;
        property.textInfo.right_margin = property.textInfo.right_margin * base / 750;
        property.textInfo.bottom_margin = property.textInfo.bottom_margin * base / 750;
        property.textInfo.fontSize = property.textInfo.fontSize * base / 750;
        property.textInfo.max_fontSize = property.textInfo.max_fontSize * base / 750;
        property.textInfo.min_fontSize = property.textInfo.min_fontSize * base / 750;

        property.bubbleInfo.width = property.bubbleInfo.width * base / 750;
        property.bubbleInfo.height = property.bubbleInfo.height * base / 750;
        property.bubbleInfo.radius = property.bubbleInfo.radius * base / 750;
        // A bubble width that is zero or negative after scaling falls back to the full display
        // width.
        if (property.bubbleInfo.width <= 0) property.bubbleInfo.width = displayWidth;
    }

    /**
     * Builds one record per sticker with non-empty text. It uses the display rectangle from the
     * last updateDisplaySize call, so that call must have run after the latest size change.
     */
    public ArrayList<Sticker> getStickers() {
        int[] location = new int[2];
        getLocationOnScreen(location);

        ArrayList<Sticker> list = new ArrayList<>();

        for (Map.Entry<String, StickerView> entry: stickers.entrySet()) {
            Sticker sticker = new Sticker();
            sticker.key = entry.getKey();
            StickerView view = entry.getValue();
            if (TextUtils.isEmpty(view.getStickerText())) continue;

            int width = view.getStickerWidth();
            int height = view.getStickerHeight();
            int[] loc = view.getStickerScreenLocation();
            sticker.bmpWidth = width;
            sticker.bmpHeight = height;
            sticker.stickerWidth = width;
            // Converts the screen position into a position inside the video rectangle by removing
            // the layout's screen offset and the letterbox offset. For example, with a layout
            // height of 1920, displayHeight 608, layout screen y 200 and sticker screen y 900, the
            // result is 900 - 200 - 656 = 44.
            sticker.stickerLeft = loc[0] - location[0] - (getMeasuredWidth() - displayWidth) / 2;
            sticker.stickerTop = loc[1] - location[1] - (getMeasuredHeight() - displayHeight) / 2;
            sticker.bmpPath = view.getStickerBmpPath();
            sticker.text = view.getStickerText();
            // Stores the raw position in the layout so that loadStickers can restore it as
            // margins.
            sticker.left = view.getLeft();
            sticker.top = view.getTop();
            sticker.property = view.getStickerProperty();

            list.add(sticker);
        }

        return list;
    }

    @Override
    public void onStickerRemoved(String key) {
        removeSticker(key);
        if(editListener != null) {
            editListener.onStickerRemoved(key);
        }
    }

    /**
     * Returns the last computed display size, which is zero until updateDisplaySize has run.
     */
    public int[] getVideoFinalSize() {
        return new int[] {displayWidth, displayHeight} ;
    }

    // true while the touch has not moved beyond the touch slop; decides whether the listener is called on release
    boolean dragged = false;

    /**
     * Raw screen coordinates and margins captured on ACTION_DOWN. Each move applies its delta to
     * these start margins, not to the current ones.
     */
    float downX;
    float downY;
    int startTopMargin;
    int startLeftMargin;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float dx = x - downX;
                float dy = y - downY;
                if(dx * dx + dy * dy > touchSlop * touchSlop) {
                    dragged = false;
                }

                // Clamps the sticker to the video rectangle. The top and left edges may extend
                // 13.5dp past the video edge for the decoration; the bottom and right edges may
                // not pass it. For example, with video top 656, bottom 1264, decoration 40 and
                // view height 200, topMargin stays within 616..1064.
                MarginLayoutParams layoutParams = (MarginLayoutParams)v.getLayoutParams();
                layoutParams.topMargin = (int) (startTopMargin + dy);
                layoutParams.leftMargin = (int) (startLeftMargin + dx);

                int leftDecoration = SVDisplayUtils.dpToPx(getContext(), 13.5f);
                int topDecoration = SVDisplayUtils.dpToPx(getContext(), 13.5f);
                if (layoutParams.topMargin < (measuredHeight - displayHeight) / 2 - topDecoration) {
                    layoutParams.topMargin = (measuredHeight - displayHeight) / 2 - topDecoration;
                }
                if (layoutParams.topMargin + v.getMeasuredHeight() > (measuredHeight + displayHeight) / 2) {
                    layoutParams.topMargin = (measuredHeight + displayHeight) / 2 - v.getMeasuredHeight();
                }

                if (layoutParams.leftMargin < (measuredWidth - displayWidth) / 2 - leftDecoration) {
                    layoutParams.leftMargin = (measuredWidth - displayWidth) / 2 - leftDecoration;
                }
                if (layoutParams.leftMargin + v.getMeasuredWidth() > (measuredWidth + displayWidth) / 2) {
                    layoutParams.leftMargin = (measuredWidth + displayWidth) / 2 - v.getMeasuredWidth();
                }

                v.requestLayout();
                break;
            case MotionEvent.ACTION_DOWN:
                // Resets the slop flag, moves focus to the touched sticker, notifies the sticker
                // listener and records the drag origin.
                dragged = true;
                StickerView stickerView = (StickerView)v;
                if(focusedSticker != stickerView) {
                    clearStickerFocus();
                }
                stickerView.setStickerFocused(true);
                if (stickerListener != null) {
                    stickerListener.onLayoutStickerSelected(stickerView.getKey());
                }
                focusedSticker = stickerView;
                downX = x;
                downY = y;
                MarginLayoutParams lp = (MarginLayoutParams)v.getLayoutParams();
                startTopMargin = lp.topMargin;
                startLeftMargin = lp.leftMargin;

                // Draws the touched sticker above the others and refreshes the display rectangle
                // that the ACTION_MOVE clamps use.
                bringChildToFront(v);
                updateDisplaySize();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if(dragged && focusedSticker != null && editListener != null) {
                    // call listener
                    editListener.onStickerEdited(focusedSticker);
                }

                break;
        }
        return false;
    }

    @Override
    public void onPlayControlReleased() {

    }

    /**
     * Handles touches on the layout itself, outside the stickers. The release is reported after
     * the current dispatch by posting a runnable.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // the event may be recycled before the runnable runs, so read the action now
        final int action = event.getAction();
        post(new Runnable() {
            @Override
            public void run() {
                if(editListener != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                    editListener.onPlayControlReleased();
                }
            }
        });

        return super.onTouchEvent(event);
    }


    public void setOnEditListener(StickerView.StickerEditListener listener) {
        editListener = listener;
    }

    public void setOnStickerListener(OnStickerListener listener) {
        stickerListener = listener;
    }

    /**
     * A key that is not in the map still clears the current focus. A found sticker is forced
     * visible whatever its time range.
     */
    public void setStickerFocused(String key) {
        StickerView view = stickers.get(key);
        if(focusedSticker != view) {
            clearStickerFocus();
        }
        if(view != null) {
            view.setStickerFocused(true);
            view.setVisibility(View.VISIBLE);
            view.bringToFront();
            focusedSticker = view;
        }
    }

    /**
     * Notified with the key of a sticker on each ACTION_DOWN on that sticker.
     */
    public interface OnStickerListener {
        void onLayoutStickerSelected(String key);
    }
}
