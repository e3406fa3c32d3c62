/*
 * Shows a countdown as two-digit day, hour, minute and second boxes, inflated from a layout looked
 * up by name, and observes a TimerSubject. Each onTick stores the new values, compares them with
 * the previous ones and posts a UI-thread update. That update always rewrites seconds, but
 * rewrites minutes, hours and days only when they changed, and days only while dayVisible is set.
 * The subject is held weakly: setSubject unregisters from a different earlier subject, and
 * releaseOwner unregisters from the current one. Attaching or detaching the view does neither.
 */
package com.velreren.card.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.velreren.basecard.common.timer.TimerObserver;
import org.velreren.basecard.common.timer.TimerSubject;
import org.velreren.basecore.card.timer.countdown.CountdownTime;

import java.lang.ref.WeakReference;

public class SimpleTimeBox extends RelativeLayout implements TimerObserver<CountdownTime> {
    public View rootView;
    public TextView noteView, hourView, dayView, minuteView, secondView;
    public View dayDivider;
    org.velreren.basecard.common.statics.CardResourcesTool resources;

    /**
     * Last values seen by onTick. They start at 0, so a first tick whose minutes, hours or days
     * are 0 leaves that box with the layout's own text.
     */
    public int days, hours, minutes, seconds;
    /**
     * Day values keep updating while this is false, so once it turns on, days are shown again only
     * after the next day change.
     */
    public boolean dayVisible = false;

    public WeakReference<TimerSubject> ownerRef;

    public SimpleTimeBox(Context context) {
        super(context);
        initViews(context);
    }

    public SimpleTimeBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SimpleTimeBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void releaseOwner(){
        if(ownerRef!=null)
            unregister(ownerRef.get());
    }

    public void initViews(Context context) {
        resources = new org.velreren.basecard.common.statics.CardResourcesTool(context);
        // Inflating with this view as root attaches the layout and returns this view, so the
        // lookups below search its children.
        rootView = LayoutInflater.from(context).inflate(resources.getLayoutId("widget_time_box"), this);
        if(rootView!=null) {
            noteView = ((TextView) rootView.findViewById(resources.getId("note")));
            dayView = (TextView) rootView.findViewById(resources.getId("day_box"));
            hourView = ((TextView) rootView.findViewById(resources.getId("hour_box")));
            minuteView = ((TextView) rootView.findViewById(resources.getId("minute_box")));
            secondView = ((TextView) rootView.findViewById(resources.getId("second_box")));
            dayDivider = rootView.findViewById(resources.getId("day_divider"));
        }
    }

    void setTwoDigitText(final TextView textView, int second) {
        // Pads single digits: 7 shows as 07, 42 as 42.
        textView.setText(second<10?"0"+String.valueOf(second):String.valueOf(second));
    }

    @Override
    public void setSubject(TimerSubject event) {
        // The old subject is dropped only if it is still alive and differs from the new one, so
        // passing the same subject keeps its registration.
        if(ownerRef!=null&&ownerRef.get()!=null){
            TimerSubject ref = ownerRef.get();
            if(ref!=null&&!ref.equals(event))
                ref.unregister(this);
        }
        // Held weakly so this box does not keep the subject alive.
        ownerRef = new WeakReference<>(event);
    }

    @Override
    public void onTick(final CountdownTime timeStamp) {
        if(timeStamp!=null) {
            // The change flags are taken before the fields are overwritten.
            final boolean minuteChanged = timeStamp.minutes != minutes,
                    hourChanged = timeStamp.hours != hours, dayChanged = timeStamp.days != days;
            days = timeStamp.days;
            hours = timeStamp.hours;
            minutes = timeStamp.minutes;
            seconds = timeStamp.seconds;
            refreshViews(minuteChanged, hourChanged, dayChanged);
        }
    }

    void refreshViews(final boolean minuteChanged, final boolean hourChanged, final boolean dayChanged) {
        final SimpleTimeBox timeBox = this;
        // Ticks may arrive off the UI thread, so view updates are posted. The runnable reads the
        // fields when it runs, so it shows the newest values even if later ticks came in between.
        post(new Runnable() {
            @Override
            public void run() {
                timeBox.setTwoDigitText(secondView, timeBox.seconds);
                if(minuteChanged)
                    timeBox.setTwoDigitText(minuteView, timeBox.minutes);
                if(hourChanged)
                    timeBox.setTwoDigitText(hourView, timeBox.hours);
                if(dayChanged&&dayVisible)
                    timeBox.setTwoDigitText(dayView, timeBox.days);
            }
        });
    }

    void unregister(TimerSubject manager){
        if(manager!=null)
            manager.unregister(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setTimeBoxName(String name) {
        if(TextUtils.isEmpty(name))
            noteView.setVisibility(GONE);
        else {
            noteView.setVisibility(VISIBLE);
            noteView.setText(name);
        }
    }
}
