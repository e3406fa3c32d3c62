/*
 * Builds in code an 80dp strip of frames above a 48dp done button, and stays invisible until
 * showPanel. Frames added with addCover share the strip's width equally, so a touch's x divided by
 * the strip width maps straight to a 0..1 place in the video. A gesture reports edit start on
 * down, every place it passes, and edit end on up or cancel. The done button hands the last place
 * to onEditRequested, whether that came from a touch or from setSelectPosition.
 */
package com.velreren.shortvideo.videocap.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The cover panel: a strip of frames of the video, where a touch or a drag picks the cover's
 * place (0..1 of the video), and a button that asks for the cover at that place.
 */
public class SVVideoCoverPanel extends LinearLayout {
    public interface EditListener {
        void onPositionChanged(float position);

        void onCoverEditStateChanged(boolean isEdit);

        void onEditRequested(float position);
    }

    final LinearLayout strip;
    final TextView done;
    EditListener listener;
    float selectPosition;

    public SVVideoCoverPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setVisibility(INVISIBLE);
        strip = new LinearLayout(context);
        // Heights are dp values scaled by the screen density, so 80dp is 240px at density 3.
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (80 * getResources().getDisplayMetrics().density)));
        done = new TextView(context);
        done.setText("完成");
        done.setTextColor(0xFFFFFFFF);
        done.setGravity(Gravity.CENTER);
        addView(done, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * getResources().getDisplayMetrics().density)));
        done.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEditRequested(selectPosition);
                }
            }
        });
        strip.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With no listener, or before the strip is laid out and has width 0, the event is
                // still consumed but nothing is reported.
                if (listener == null || v.getWidth() == 0) {
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    listener.onCoverEditStateChanged(true);
                }
                // The place is clamped because a drag can leave the strip. On a 1000px strip,
                // x=250 gives 0.25, x=-40 gives 0 and x=1100 gives 1.
                selectPosition = Math.max(0f, Math.min(1f, event.getX() / v.getWidth()));
                listener.onPositionChanged(selectPosition);
                // The end of the edit is reported only after the final place has been reported.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    listener.onCoverEditStateChanged(false);
                }
                // Returning true for every event, including down, keeps the rest of the gesture
                // coming to this listener.
                return true;
            }
        });
    }

    public void setEditListener(EditListener listener) {
        this.listener = listener;
    }

    public void setSelectPosition(float position) {
        // This only stores the place for the done button; the listener is not told.
        selectPosition = position;
    }

    public void showPanel() {
        setVisibility(VISIBLE);
    }

    /**
     * addCovers appends to the strip, so the strip must be cleared here first when its frames are
     * replaced.
     */
    public void clearCovers() {
        strip.removeAllViews();
    }

    public void addCovers(List<Bitmap> covers) {
        for (Bitmap cover : covers) {
            addCover(cover);
        }
    }

    public void addCover(Bitmap cover) {
        ImageView frame = new ImageView(getContext());
        frame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame.setImageBitmap(cover);
        // Width 0 with weight 1 gives every frame an equal share of the strip; for example, ten
        // frames on a 1000px strip are 100px each.
        strip.addView(frame, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }
}
