/*
 * Row of five speed options for levels 0 (slowest) to 4 (fastest); one option is highlighted and
 * the chosen level is reported to a listener. A click is not handled directly. onClick packs this
 * view, the clicked view and a join point into a SpeedControlClickTask and hands it to the
 * debouncing click aspect, whose closure leads to handleClick. handleClick maps the view id to a
 * level, updates the highlight, notifies the listener and reports the join point back to the
 * aspect in a finally block. The level starts at 2.
 */
package com.iqiyi.wow;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.news.videougc.R;

import java.util.ArrayList;
import java.util.List;

public class SpeedControlView extends RelativeLayout implements View.OnClickListener {
    /**
     * Holds the five options in level order; setSpeedLevel walks it to clear every option but the
     * chosen one.
     */
    List<TextView> speedViews;
    TextView slowVeryView;
    TextView slowView;
    TextView normalView;
    TextView fastView;
    TextView fastVeryView;
    /**
     * Last level passed to setSpeedLevel, stored as given even outside 0 to 4.
     */
    int speedLevel;
    SpeedLevelListener listener;

    public interface SpeedLevelListener {
        void onSpeedLevelChanged(int speedLevel);
    }

    public SpeedControlView(Context context) {
        super(context);
        initView(context);
    }

    public SpeedControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SpeedControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(21)
    public SpeedControlView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Fills speedViews before calling setSpeedLevel(2), since the highlight loop reads the list.
     */
    void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = inflater.inflate(R.layout.vc_activity_video_record_speed_control, this, true);
        slowVeryView = (TextView) mView.findViewById(R.id.speed_slow_very);
        slowView = (TextView) mView.findViewById(R.id.speed_slow);
        normalView = (TextView) mView.findViewById(R.id.speed_normal);
        fastView = (TextView) mView.findViewById(R.id.speed_fast);
        fastVeryView = (TextView) mView.findViewById(R.id.speed_fast_very);

        slowVeryView.setOnClickListener(this);
        slowView.setOnClickListener(this);
        normalView.setOnClickListener(this);
        fastView.setOnClickListener(this);
        fastVeryView.setOnClickListener(this);

        speedViews = new ArrayList<>();
        speedViews.add(slowVeryView);
        speedViews.add(slowView);
        speedViews.add(normalView);
        speedViews.add(fastView);
        speedViews.add(fastVeryView);

        setSpeedLevel(2);
    }

    /**
     * The selected option gets the selected drawable and dark text; the others lose their
     * background and get white text.
     */
    void highlightView(TextView view, boolean highlight) {
        String color;

        if (highlight) {
            view.setBackground(getResources().getDrawable(R.drawable.vc_speed_level_selected));
            color = "#222222";
        } else {
            view.setBackground(null);
            color = "#ffffff";
        }

        view.setTextColor(Color.parseColor(color));
    }

    @Override
    public void onClick(View v) {
        // Builds the join point from the static part prepared in the static block.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        ViewClickAspect aspect = ViewClickAspect.getInstance();
        Object[] args = {this, v, joinPoint};
        aspect.aroundDebouncedOnClick(new SpeedControlClickTask(args).linkClosureAndJoinPoint(69648));
    }

    void notifyListener(int level) {
        if(listener != null) {
            listener.onSpeedLevelChanged(level);
        }
    }

    public void setOnSpeedLevelChangeListener(SpeedLevelListener onSpeedLevelChangeListener) {
        listener = onSpeedLevelChangeListener;
    }

    /**
     * A level outside 0 to 4 leaves the normal option highlighted.
     */
    public void setSpeedLevel(int speedLevel) {
        this.speedLevel = speedLevel;

        TextView view = normalView;

        switch (speedLevel) {
            case 0:
                view = slowVeryView;
                break;

            case 1:
                view = slowView;
                break;

            case 2:
                view = normalView;
                break;

            case 3:
                view = fastView;
                break;

            case 4:
                view = fastVeryView;
                break;
        }

        if(speedViews != null && speedViews.size() > 0) {
            for(TextView v : speedViews) {
                highlightView(v, v == view);
            }
        }
    }

    /**
     * Unknown ids reset the level to 2 and report 2. The finally block reports the join point to
     * the aspect even if setSpeedLevel or the listener throws.
     */
    static final void handleClick(SpeedControlView inst, View v, JoinPoint joinPoint) {
        try {
            int level = 2;

            int id = v.getId();

            if (id == R.id.speed_slow_very) {
                level = 0;
                inst.setSpeedLevel(0);
            } else if (id == R.id.speed_slow) {
                level = 1;
                inst.setSpeedLevel(1);
            } else if (id == R.id.speed_normal) {
                level = 2;
                inst.setSpeedLevel(2);
            } else if (id == R.id.speed_fast) {
                level = 3;
                inst.setSpeedLevel(3);
            } else if (id == R.id.speed_fast_very) {
                level = 4;
                inst.setSpeedLevel(4);
            } else {
                inst.setSpeedLevel(2);
            }

            inst.notifyListener(level);
        } finally {
            ViewClickAspect.getInstance().onClick(joinPoint);
        }
    }

    /**
     * Static part describing onClick(View), created once in the static initializer and shared by
     * all instances.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SpeedControlView.java", SpeedControlView.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.view.SpeedControlView", "android.view.View", "v", "", "void"), 84);
    }
}
