/*
 * Shows a bottom sheet that hosts a card page built from the "url" extra and lets the user drag
 * its header down to dismiss it. onCreate inflates the views, records the panel's resting geometry
 * after layout, mounts the page fragment, reads the source pingback fields and sends a show
 * pingback. The touch listener, restorePanel and collapsePanel share the panel geometry fields. A
 * drag past a quarter of the panel height collapses the panel, and a shorter drag springs it back.
 * finish is routed through collapsePanel first, so the panel slides off before the activity really
 * ends and posts a BottomPanelFinishEvent.
 */
package org.velreren.android.video.activitys;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.app.IntentUtils;
import com.velreren.qypage.R;

import java.util.HashMap;
import java.util.Map;

import org.velreren.android.card.v3.SourcePingback;
import org.velreren.android.pingback.Pingback;
import org.velreren.android.video.activitys.helper.AspectClosure;
import org.velreren.basecard.v3.page.BaseCardPageFragment;
import org.velreren.basecore.eventbus.EventBusDispatcher;
import org.velreren.card.v3.event.BottomPanelFinishEvent;

public class BottomPanelActivity extends com.velreren.video.base.BaseActivity implements View.OnClickListener {

    static String TAG = "BottomPanelActivity";
    static int flag = 1;
    View header;
    View panel;
    String url;
    TextView titleView;
    String pingbackS2;
    String pingbackS3;
    String pingbackS4;
    /**
     * Stays true until the collapse animation reaches the bottom. While it is true, finish()
     * starts the collapse instead of closing.
     */
    boolean animateOnFinish = true;
    /**
     * Raw screen Y of the finger and the panel's Y, both taken at ACTION_DOWN. Each move offsets
     * the panel from these two values.
     */
    float touchDownY;
    float panelStartY;

    /**
     * Set during a drag when the finger has moved down more than a quarter of panelHeight, and
     * read on ACTION_UP.
     */
    boolean shouldDismiss = false;
    /**
     * Filled in by the post() in initViews once layout has run. They stay 0 until then.
     */
    int panelHeight;
    int panelBottom;
    float panelTopY;
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float rawY = event.getRawY();
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    touchDownY = rawY;
                    panelStartY = panel.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float deltaY = event.getRawY() - touchDownY;
                    float targetY = deltaY + panelStartY;
                    // A move must exceed 1px, and the target must lie strictly between the resting
                    // top and the panel's bottom edge, so the panel can't be dragged above where
                    // it rests. Example: panelHeight 800 gives a dismiss threshold of 800 / 4 =
                    // 200 (integer division), so a 250px downward drag marks the panel for
                    // dismissal.
                    if (Math.abs(deltaY) > 1 && targetY > panelTopY && targetY < panelBottom) {
                        panel.setY(targetY);
                        shouldDismiss = deltaY > 0 && deltaY > panelHeight / 4;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Release decides from the last accepted move: either collapse and finish, or
                    // animate back to panelTopY.
                    if (shouldDismiss) {
                        collapsePanel();
                    } else {
                        restorePanel();
                    }
                    break;
            }
            // Consumes every event so the header keeps receiving the move and up events of the
            // same gesture.
            return true;
        }
    };

    void initViews() {
        header = findViewById(R.id.header);
        panel = findViewById(R.id.panel);
        titleView = ((TextView) findViewById(R.id.title));
        // Deferred with post() so the values are read after the panel has been laid out. Read
        // immediately, the bottom and height would still be 0.
        panel.post(new Runnable() {
            @Override
            public void run() {
                panelBottom = panel.getBottom();
                panelTopY = panel.getY();
                panelHeight = panel.getMeasuredHeight();
            }
        });
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.card_video_popup_bottom_in);
        panel.startAnimation(animation);
        header.setOnTouchListener(touchListener);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the close icon or the root backdrop starts the animated close and reports it
        // with a close pingback.
        if (id == R.id.icon || id == R.id.root) {
            finish();
            sendClosePingback();
        }
    }

    public void setClickListeners() {
        findViewById(R.id.icon).setOnClickListener(this);
        findViewById(R.id.root).setOnClickListener(this);
    }

    public void readSourcePingback() {
        // Without a source_pingback extra, the s2, s3 and s4 fields stay null.
        if (getIntent().getSerializableExtra("source_pingback") != null) {
            SourcePingback p = (SourcePingback) getIntent().getSerializableExtra("source_pingback");
            pingbackS2 = p.s2;
            pingbackS3 = p.s3;
            pingbackS4 = p.s4;
        }
    }

    public void sendShowPingback() {
        // Sent only when a page url was given, which is the same case in which onCreate mounts a
        // fragment.
        if (StringUtils.isNotEmpty(url)) {
            Map<String, String> params = new HashMap<>();
            params.put("t", "21");
            params.put("rpage", "rank_list." + getCategoryId());
            params.put("block", "super_album_show");
            params.put("s2", pingbackS2);
            params.put("s3", pingbackS3);
            params.put("s4", pingbackS4);
            Pingback.obtainPost().setParams(params).send();
        }
    }

    public String getCategoryId() {
        // Reads category_id from the url's query. A missing value becomes "", so rpage reads
        // "rank_list." rather than ending in "null".
        return emptyIfNull(StringUtils.getQueryParams(url, "category_id"));
    }

    public void sendClosePingback() {
        Map<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("rpage", "rank_list." + getCategoryId());
        params.put("block", "super_album_show");
        params.put("rseat", "super_album_off");
        params.put("s2", pingbackS2);
        params.put("s3", pingbackS3);
        params.put("s4", pingbackS4);
        Pingback.obtainPost().setParams(params).send();
    }

    void restorePanel() {
        // Animates from the current drag position back to the resting top over 400 ms.
        ValueAnimator va = ValueAnimator.ofFloat(panel.getY(), panelTopY);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float now = (Float) animation.getAnimatedValue();
                panel.setY(now);
            }
        });
        va.setInterpolator(new DecelerateInterpolator());
        va.setDuration(400);
        va.start();
    }

    boolean animating = false;

    void collapsePanel() {
        // An integer animation that ends exactly at panelBottom, so the last frame's y equals
        // panelBottom and triggers the real finish.
        ValueAnimator va = ValueAnimator.ofInt((int) panel.getY(), panelBottom);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int y = (Integer) animation.getAnimatedValue();
                panel.setY(y);
                // Clearing animateOnFinish before calling finish() makes that call take the
                // super.finish() branch instead of starting another collapse.
                if (y == panelBottom) {
                    animateOnFinish = false;
                    animating = false;
                    finish();
                } else {
                    // Marks the collapse as running, so any finish() call made during it is
                    // ignored.
                    animating = true;
                }
            }
        });
        va.setInterpolator(new DecelerateInterpolator());
        va.setDuration(400);
        va.start();
    }

    public String emptyIfNull(String origin) {
        if (origin == null) {
            return "";
        } else {
            return origin;
        }
    }

    public void updateTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void finish() {
        // While a collapse is running, every finish() call is dropped. The collapse calls finish()
        // itself when it ends.
        if (!animating) {
            if (animateOnFinish) {
                collapsePanel();
            } else {
                super.finish();
                // No window transition is used, since the panel has already slid out.
                overridePendingTransition(0, 0);
                EventBusDispatcher.getInstance().post(new BottomPanelFinishEvent());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bottom_panel);

        // Makes the window fill the screen in both directions, so the root view can cover it.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        initViews();
        url = IntentUtils.getStringExtra(getIntent(), "url");
        // Without a url, no page fragment is added and no show pingback is sent.
        if (!StringUtils.isEmpty(url)) {
            BaseCardPageFragment cardView = AspectClosure.createPage(this, url);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            fragmentTransaction.replace(R.id.container, cardView);
            fragmentTransaction.commitAllowingStateLoss();
        }
        // The pingback fields are read before the click handlers and the show pingback, both of
        // which send them.
        readSourcePingback();
        setClickListeners();
        sendShowPingback();
    }
}
