/*
 * This is a screen for composing a post made of text and images. onCreate binds the views, reads
 * intent extras and then creates a presenter that loads existing content and reports it back
 * through fillContent. Image paths arrive from DataReact events, which append to the list, and
 * from onActivityResult, which replaces it. mediaPaths is the one list shared by the adapter, the
 * image selector and the previewer, and the latter two are reached by sending PaoPao module
 * messages. After each change the screen recomputes which image view is visible and whether
 * publishing is enabled. Leaving asks for confirmation only when there is input.
 */
package org.velreren.android.publisher;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.device.KeyboardUtils;
import com.velreren.kaizen.kzview.utils.ScreenUtils;
import com.velreren.qypage.R;

import java.util.ArrayList;
import java.util.Collection;

import org.teldetix.datareact.DataEvent;
import org.teldetix.datareact.DataObserver;
import org.teldetix.datareact.DataReact;
import org.teldetix.datareact.DataReactLifecycleOwner;
import org.teldetix.datareact.DataReactLifecycleRegistry;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.basecore.widget.ui.BaseActivity;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.paopao.exbean.PaoPaoExBean;
import org.velreren.video.router.annotation.RouterMap;

@RouterMap("iqiyi://router/image_text_publish")
public class ImageTextPublishActivity extends BaseActivity implements View.OnClickListener, DataReactLifecycleOwner, org.velreren.android.publisher.adapter.ImagePreviewAdapter.Callback, org.velreren.android.publisher.view.PublishView {
    static String TAG = "PicTxtPublisherActivity";
    /**
     * Maximum length of the text enforced by textWatcher, counted in chars.
     */
    static int MAX_TEXT_LENGTH = 300;

    TextView publishButton;
    LinearLayout defaultImageView;
    EditText feedText;
    GridView previewGrid;
    String topicId;
    String feedId;
    int touchDownY;
    org.velreren.android.publisher.adapter.ImagePreviewAdapter imageAdapter;
    /**
     * onActivityResult and fillContent replace this list reference, while DataReact events append
     * to it.
     */
    ArrayList<String> mediaPaths = new ArrayList<>();
    org.velreren.android.publisher.presenter.PublishPresenter<org.velreren.android.publisher.view.PublishView> presenter;

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Pasting text that makes the length 310 keeps the first 300 chars, puts the caret at the
        // end and shows a toast. The setText call fires this method again with length 300, so it
        // does not recurse further.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > MAX_TEXT_LENGTH) {
                if (feedText != null) {
                    feedText.setText(s.toString().substring(0, MAX_TEXT_LENGTH));
                    feedText.setSelection(MAX_TEXT_LENGTH);
                    ToastUtils.defaultToast(ImageTextPublishActivity.this, getString(R.string.article_publish_description_invalid));
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // publishButton is bound before this watcher is attached in bindViews, so it is
            // non-null whenever this runs.
            publishButton.setEnabled(!isInputEmpty());
        }
    };

    DataReactLifecycleRegistry lifecycleRegistry = new DataReactLifecycleRegistry(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_publish);
        // Views must be bound first, because readIntentExtras sets text on feedText and the
        // watcher touches publishButton.
        bindViews();
        setupDefaultImageView();
        setupPreviewGrid();
        readIntentExtras(getIntent());
        // Created after readIntentExtras because it needs topicId and feedId.
        presenter = new org.velreren.android.publisher.presenter.PublishPresenter<>(this, topicId, feedId);
        presenter.attachView(this);
        presenter.loadContent(topicId, feedId);
        observeData();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Pre-filled text is skipped when the retry flag is set, but the topic and feed ids are read
     * in both cases.
     */
    void readIntentExtras(Intent intent) {
        boolean isFromRetry = intent.getBooleanExtra("EXTRA_RETRY_FLAG", false);
        if (!isFromRetry) {
            String preFilledFeedText = intent.getStringExtra("EXTRA_TEXT_FLAG");
            if (!StringUtils.isEmpty(preFilledFeedText)) {
                if (feedText != null) {
                    feedText.setText(preFilledFeedText);
                }
            }
        }
        topicId = intent.getStringExtra("EXTRA_TOPIC_ID");
        feedId = intent.getStringExtra("EXTRA_FEED_ID");
    }

    void setupDefaultImageView() {
        defaultImageView = findViewById(R.id.publish_default_image_view);
        defaultImageView.setVisibility(View.VISIBLE);
        defaultImageView.setOnClickListener(this);

        // The width is a third of the screen minus two 12dp margins and two 3dp gaps. With a
        // 1080px screen at density 3 this gives (1080 - 72 - 18) / 3 = 330px.
        int size = (int) ((ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this, 12f) * 2 - ScreenUtils.dip2px(this, 3f) * 2) / 3f);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) defaultImageView.getLayoutParams();
        layoutParams.height = size;
        layoutParams.width = size;
        defaultImageView.setLayoutParams(layoutParams);
    }

    void setupPreviewGrid() {
        previewGrid = findViewById(R.id.publish_preview_grid);
        previewGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position equal to the list size is the add tile and lower positions are
                // images. With 3 images, position 3 opens the selector and 0 to 2 open the
                // preview. With no images, position 0 opens the selector.
                if (position == mediaPaths.size()) {
                    openImageSelector();
                }
                if (mediaPaths.size() > 0) {
                    if (position != mediaPaths.size()) {
                        previewImage(position);
                    }
                }
            }
        });
        imageAdapter = new org.velreren.android.publisher.adapter.ImagePreviewAdapter(this, true, true);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) previewGrid.getLayoutParams();
        layoutParams.height = ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this, 3f) * 2;
        previewGrid.setLayoutParams(layoutParams);

        previewGrid.setAdapter(imageAdapter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // hide the keyboard when the finger is lifted lower than where it went down
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The Y value is compared with the ACTION_UP position, and every event still goes
                // to super so child views receive it.
                touchDownY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if ((int) ev.getY() - touchDownY > 0) {
                    KeyboardUtils.hideKeyboard(feedText);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    void observeData() {
        // this.toString() acts as the subscriber tag and the activity acts as the lifecycle owner,
        // so delivery follows lifecycleRegistry.
        DataReact.observe("pp_common_2", this.toString(), this, new DataObserver<DataEvent>() {
            @Override
            public void onChanged(@Nullable DataEvent data) {
                ArrayList<String> pathList = (ArrayList<String>) data.getData();
                if (!StringUtils.isEmpty(pathList) && mediaPaths != null) {
                    // New paths are appended to the current list. Duplicates are not filtered.
                    mediaPaths.addAll((Collection<? extends String>) pathList.clone());
                    imageAdapter.setData(mediaPaths);
                }
                updateVisibility(!StringUtils.isEmpty(mediaPaths));
            }
        }, false);
    }

    /**
     * Sends the whole list together with the tapped index.
     */
    void previewImage(int position) {
        PaoPaoExBean bean = new PaoPaoExBean(2039);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("List", mediaPaths);
        bean.mContext = this;
        bean.iValue1 = position;
        bean.mExtras = bundle;
        ModuleManager.getInstance().getPaoPaoModule().sendDataToModule(bean);
    }

    void updateVisibility(boolean showPreviewGrid) {
        if (showPreviewGrid) {
            defaultImageView.setVisibility(View.GONE);
            previewGrid.setVisibility(View.VISIBLE);
            // Scrolls the grid to the last image.
            previewGrid.setSelection(mediaPaths.size() - 1);
        } else {
            defaultImageView.setVisibility(View.VISIBLE);
            previewGrid.setVisibility(View.GONE);
        }
        publishButton.setEnabled(!isInputEmpty());
    }

    void bindViews() {
        publishButton = findViewById(R.id.publish_button);
        publishButton.setOnClickListener(this);

        feedText = findViewById(R.id.publish_feed_text);
        feedText.addTextChangedListener(textWatcher);
        feedText.setOnClickListener(this);

        findViewById(R.id.title_bar_left).setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If the data or its extras are missing, the current list stays unchanged. If the returned
        // list is empty or missing, the current list is cleared. Otherwise the returned list
        // becomes mediaPaths.
        if (requestCode == 1) {
            if (data == null || data.getExtras() == null) {
                return;
            }
            ArrayList<String> newList = data.getExtras().getStringArrayList("media_path");
            if (StringUtils.isEmpty(newList)) {
                mediaPaths.clear();
            } else {
                mediaPaths = newList;
            }
            imageAdapter.setData(mediaPaths);
            updateVisibility(!StringUtils.isEmpty(mediaPaths));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    public void onClick(View v) {
        // Clicks that come too quickly after a previous one are dropped.
        if (org.velreren.card.page.utils.ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.publish_feed_text) {
            KeyboardUtils.showKeyboard(feedText);
        } else if (id == R.id.title_bar_left) {
            confirmExit();
        } else if (id == R.id.publish_button) {
            publish();
        } else if (id == R.id.publish_default_image_view) {
            openImageSelector();
        }
    }

    @Override
    public void onDestroy() {
        // Detaching before the field is cleared stops the presenter from calling back into a
        // destroyed view.
        if (presenter != null) {
            presenter.detachView();
        }
        presenter = null;
        super.onDestroy();
    }

    void publish() {
        // Does nothing once onDestroy has cleared the presenter.
        if (presenter == null) {
            return;
        }
        KeyboardUtils.hideKeyboard(feedText);
        presenter.publish(feedText.getText().toString(), mediaPaths);
    }

    /**
     * True only when both the text and the image list are empty.
     */
    boolean isInputEmpty() {
        boolean isInputEmpty = StringUtils.isEmpty(feedText.getText().toString());
        boolean isImageEmpty = StringUtils.isEmpty(mediaPaths);
        return isInputEmpty && isImageEmpty;
    }

    void confirmExit() {
        // With nothing entered, the screen closes at once. Otherwise a dialog appears, and its
        // negative button leaves the screen open.
        if (isInputEmpty()) {
            KeyboardUtils.hideKeyboard(feedText);
            close();
            return;
        }
        String title = getString(R.string.article_publish_exit_or_not);
        new org.velreren.basecore.widget.dialog.AlertDialogBuilder(this).setCancelable(true).setDimAmount(0.70f).setMessage(title).setNegativeButton(getString(R.string.article_publish_exit_dialog_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //do nothing
                    }
                }).setNegativeButtonTextColor(Color.parseColor("#0abe06")).setPositiveButtonTextColor(Color.parseColor("#0abe06")).setPositiveButton(getString(R.string.dialog_exit),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        close();
                    }
                }).show();
    }

    void openImageSelector() {
        PaoPaoExBean bean = new PaoPaoExBean(2038);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("List", mediaPaths);
        bean.mContext = this;
        bean.mExtras = bundle;
        ModuleManager.getInstance().getPaoPaoModule().sendDataToModule(bean);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard is shown 500ms after each resume. The publish state is refreshed because
        // images may have changed while the screen was away.
        feedText.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(feedText);
            }
        }, 500);
        publishButton.setEnabled(!isInputEmpty());
    }

    @Override
    public Lifecycle getLifecycle() {
        // Both lifecycle getters return the same DataReact registry.
        return getLifecycleRegistry();
    }

    @Override
    public Lifecycle getSupportLifecycle() {
        return getLifecycleRegistry();
    }

    public DataReactLifecycleRegistry getLifecycleRegistry() {
        return lifecycleRegistry;
    }

    @Override
    public void fillContent(String desc, ArrayList<String> medias) {
        // An empty description or media list leaves the current value in place. Media are also
        // ignored while imageAdapter is null. Visibility is refreshed in every case.
        if (!StringUtils.isEmpty(desc)) {
            if (feedText != null) {
                feedText.setText(desc);
            }
        }
        if (!StringUtils.isEmpty(medias)) {
            if (imageAdapter != null) {
                mediaPaths = medias;
                imageAdapter.setData(mediaPaths);
            }
        }
        updateVisibility(!StringUtils.isEmpty(mediaPaths));
    }

    @Override
    public void onPublishStarted() {
        // do nothing
    }

    @Override
    public void onPublishFinished() {
        // do nothing
    }

    @Override
    public void showEmptyImages() {
        // Only the views are switched, and mediaPaths keeps its contents.
        updateVisibility(false);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public Context getViewContext() {
        return this;
    }
}
