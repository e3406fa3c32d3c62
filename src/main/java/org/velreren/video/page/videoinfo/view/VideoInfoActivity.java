/*
 * Hosts a video info page: a top bar with a title that fades in, a back button and an optional
 * share button, above a container holding a fragment built from the intent's URL path. onCreate
 * builds the presenter, inflates the layout and then hands off to presenter.onCreate. initViews,
 * setupViews and loadFragment are overrides invoked from outside this class, and setupViews relies
 * on fields that initViews assigns, so initViews must run first. bindShareEvent and setTitleAlpha
 * are called from outside to enable sharing and fade the bar. Key presses reach the content
 * fragment before the activity handles them.
 */
package org.velreren.video.page.videoinfo.view;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velreren.baselib.utils.app.IntentUtils;
import com.velreren.baselib.utils.ui.UIUtils;
import com.velreren.qypage.R;
import com.velreren.video.base.BaseActivity;
import com.velreren.video.fragment.KeyHandlingFragment;

import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.android.video.activitys.helper.AspectClosure;
import org.velreren.basecard.v3.data.event.Event;
import org.velreren.basecore.widget.QiyiDraweeView;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.page.videoinfo.contract.VideoInfoContract.VideoInfoPresenter;
import org.velreren.video.page.videoinfo.contract.VideoInfoContract.VideoInfoView;
import org.velreren.video.page.videoinfo.presenter.VideoInfoPresenterImpl;

public class VideoInfoActivity extends BaseActivity implements VideoInfoView{

    /**
     * Fragment created by loadFragment; onKeyDown offers key events to it first when it is a
     * KeyHandlingFragment.
     */
    Fragment contentFragment;

    QiyiDraweeView shareView;

    VideoInfoPresenter presenter;

    View topBar;
    TextView title;

    View titleBg;

    View backImage;

    public static int statusBarAlpha;
    /**
     * Top of the 0 to 255 alpha range that setTitleAlpha divides by.
     */
    public static int maxAlpha = 255;

    /**
     * These extra names match the literals read in loadFragment and setupViews.
     */
    public static String urlPathKey = "BUNDLE_URL_PATH";
    public static String titleKey = "BUNDLE_TITLE";

    @Override
    public void initViews() {
        topBar = findViewById(R.id.videoInfoTopBar);
        // onCreate makes the status bar translucent on KITKAT and later, so content draws beneath
        // it. On those versions the top bar grows by the status bar height to keep its own content
        // clear of it, and requestLayout applies the new height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topBar.getLayoutParams().height += UIUtils.getStatusBarHeight(this);
            topBar.requestLayout();
        }

        title = (TextView) findViewById(R.id.phoneTitle);
        titleBg = findViewById(R.id.titleBg);
        backImage = findViewById(R.id.videoInfoBackImage);
        shareView = (QiyiDraweeView) findViewById(R.id.title_share);
    }

    /**
     * Shows the share icon and makes a click send a ShareBean to the share module. The bean is
     * filled at click time from the captured data, so the fields hold their values at the moment
     * of the click. Nothing happens when the share view was not found in the layout.
     */
    public void bindShareEvent(final @NonNull Event.Data data) {
        if (shareView != null) {
            shareView.setVisibility(View.VISIBLE);

            // Captured because this inside the anonymous listener refers to the listener, not the
            // activity.
            final VideoInfoActivity activity = this;
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    ShareBean shareBean = new ShareBean();
                    shareBean.setTitle(data.proper_title);
                    shareBean.setUrl(data.entity_url);
                    shareBean.setDes(data.prompt_description);
                    shareBean.setBitmapUrl(data.thumbnail_url);
                    shareBean.context = activity;
                    ModuleManager.getInstance().getShareModule().sendDataToModule(shareBean);
                }
            });
        }
    }

    public void setPresenter(VideoInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void attachPresenter(Object presenter) {
        this.setPresenter((VideoInfoPresenter) presenter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate. presenter.onCreate below needs the presenter field, and
        // this class sets that field only through attachPresenter or setPresenter.
        new VideoInfoPresenterImpl(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_info);
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        presenter.onCreate(savedInstanceState);
    }

    @Override
    public void loadFragment() {
        // The fragment is built from the URL path extra. replace drops any fragment already in the
        // container, so calling this again swaps the content.
        contentFragment = AspectClosure.createFragment(this, IntentUtils.getStringExtra(getIntent(), "BUNDLE_URL_PATH"));

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.videoInfoContainer, contentFragment)
                .commit();
    }

    /**
     * Maps an alpha in 0..255 to the 0..1 float that View.setAlpha takes, e.g. 128 becomes about
     * 0.50 and 255 becomes 1.0; nothing here clamps values outside that range.
     */
    public void setTitleAlpha(int alpha) {
        if (titleBg != null) {
            titleBg.setAlpha(alpha/255f);
        }

        if (title != null) {
            title.setAlpha(alpha/255f);
        }
    }

    @Override
    public void setupViews() {
        final VideoInfoActivity activity = this;
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        // Starts fully transparent, so the title and its background stay hidden until
        // setTitleAlpha raises them.
        setTitleAlpha(0);

        String text = IntentUtils.getStringExtra(getIntent(), "BUNDLE_TITLE");

        // An empty or missing title extra leaves whatever text the layout set.
        if (!TextUtils.isEmpty(text)) {
            title.setText(text);
        }

    }


    /**
     * When the fragment's key dispatcher consumes the key, returning true skips the activity's own
     * handling.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (contentFragment instanceof KeyHandlingFragment) {
            if (((KeyHandlingFragment) contentFragment).getKeyDispatcher().onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
