/*
 * Search screen opened through a router path. It reads an initial keyword from the launching
 * route, fetches suggestion words as the user types, and posts the chosen keyword on the EventBus
 * as a SearchEvent before closing. onCreate must run initViews first, because the later steps
 * touch the views. initData builds the suggestion list before calling refreshSearchButton, which
 * requests suggestions for any keyword already read from the route. The keyword field is shared
 * state: the route, the text watcher and suggestion clicks all write it, and suggestion responses
 * are dropped once they no longer match it. The screen slides in over 200 ms, and the window
 * background goes from transparent to opaque when the slide ends.
 */
package com.iqiyi.creation.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.creation.adapter.SuggestionAdapter;
import com.iqiyi.creation.event.SearchEvent;
import com.iqiyi.creation.pingback.DraftAnalytics;
import com.iqiyi.mp.R;
import com.iqiyi.mp.http.MPHttpRequests;
import com.iqiyi.reactnative.utils.RnUtils;
import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.app.IntentUtils;
import com.velreren.shortvideo.videocap.utils.SVDisplayUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.log.CoreLog;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;
import org.velreren.video.router.annotation.RouterMap;
import org.velreren.video.router.registry.RouteResult;
import org.velreren.video.router.registry.RouterManager;

@RouterMap(value = "iqiyi://router/mp/collection_search", registry = "113_18")
public class CollectionSearchActivity extends Activity implements View.OnClickListener {
    View rootView;
    View titleBar;
    EditText searchText;
    ImageButton deleteButton;
    TextView cancelButton;
    RecyclerView suggestList;
    SuggestionAdapter adapter;

    /**
     * Trimmed search-box text or the tapped suggestion. It stays null until the route or the text
     * watcher sets it.
     */
    String keyword;
    /**
     * Shared list, cleared at each request and refilled by each matching response before it is
     * handed to the adapter.
     */
    List<String> suggestWords;
    // true when the right-hand button acts as "search" rather than "cancel"
    boolean searched = false;
    /**
     * The same Drawable instance is reused, so each alpha change applies to it and is then set on
     * the window again.
     */
    Drawable background;

    void initData() {
        suggestWords = new ArrayList<>();
        background = getResources().getDrawable(R.drawable.search_page_background);
        refreshSearchButton();
    }

    /**
     * alpha runs from 0 (transparent) to 255 (opaque). The drawable is loaded in initData, so this
     * must not run before onCreate.
     */
    void setBackgroundAlpha(int alpha) {
        background.setAlpha(alpha);
        getWindow().setBackgroundDrawable(background);
    }

    /**
     * true shows the soft keyboard and false hides it. Nothing happens if the input service is
     * unavailable.
     */
    void toggleKeyboard(View view, boolean extended) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (extended) {
                imm.showSoftInput(view, 0);
            } else {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

        }
    }

    void submitSearch(String kw) {
        // Null or empty keywords are neither recorded nor posted, so pressing the button while it
        // reads cancel just closes the screen.
        if (TextUtils.isEmpty(kw)) {
            return;
        }
        RnUtils.recordKeyword(kw);
        EventBus.getDefault().post(new SearchEvent(1, kw));
    }

    void initViews() {
        rootView = findViewById(R.id.mp_collection_search_rootView);
        titleBar = findViewById(R.id.mp_collection_search_title_bar);
        searchText = findViewById(R.id.mp_collection_search_text);
        deleteButton = findViewById(R.id.mp_collection_search_delete);
        cancelButton = findViewById(R.id.mp_collection_search_cancel);
        suggestList = findViewById(R.id.mp_collection_search_list);
        // Tapping the empty area only hides the keyboard; see onClick.
        findViewById(R.id.mp_collection_empty_view).setOnClickListener(this);
        adapter = new SuggestionAdapter(this);
        suggestList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        suggestList.setAdapter(adapter);

        deleteButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    void requestSuggestions(final String keyword) {
        CoreLog.logValues("CollectionSearchActivity", "requestSuggestWord:", keyword);
        final CollectionSearchActivity activity = this;
        // Cleared before the request is sent, so an error reply passes whatever the list holds at
        // that moment, normally nothing.
        this.suggestWords.clear();
        MPHttpRequests.requestSuggestWords(keyword, new IHttpCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                CoreLog.logValues("CollectionSearchActivity", "requestSuggestWord-->onResponse:", response.toString());
                // Stale check: if "ab" is typed and then "abc", a late reply for "ab" no longer
                // equals the current "abc" and is dropped, so older results cannot overwrite newer
                // ones.
                if (!TextUtils.equals(keyword, activity.keyword)) {
                    return;
                }
                activity.suggestWords.clear();
                // Only code "0" counts as success. Any other code leaves the list empty, and the
                // adapter receives an empty list for the current keyword.
                if ("0".equals(response.optString("code"))) {
                    JSONArray list = response.optJSONArray("keywordList");
                    if (list != null) {
                        for (int i = 0; i < list.length(); i++) {
                            // optString converts non-string entries to text and yields an empty
                            // string for missing ones.
                            activity.suggestWords.add(list.optString(i));
                        }
                    }
                }
                // Responses for a keyword other than the current one are ignored above.
                activity.adapter.setSuggestions(activity.keyword, activity.suggestWords);
            }

            @Override
            public void onErrorResponse(HttpException e) {
                CoreLog.logError("CollectionSearchActivity", "requestSuggestWord -->onErrorResponse:", e.getMessage());
                // The error path does not compare keywords; it shows the current keyword with the
                // list's present contents.
                activity.adapter.setSuggestions(activity.keyword, activity.suggestWords);
            }
        });
    }

    /**
     * The route arrives as a registry string in the "reg_key" extra; its "keyword" parameter is
     * decoded and placed in the box. This runs before bindListeners, so setText here does not
     * reach the text watcher; initData's refreshSearchButton picks the keyword up instead.
     */
    void readIntentKeyword() {
        String registryKey = IntentUtils.getStringExtra(getIntent(), "reg_key");
        if (TextUtils.isEmpty(registryKey)) {
            return;
        }

        RouteResult result = RouterManager.parse(registryKey);
        if (result != null) {
            CoreLog.log("CollectionSearchActivity", result.params.toString());
            keyword = StringUtils.decoding(result.params.get("keyword"));
            if (!TextUtils.isEmpty(keyword)) {
                searchText.setText(keyword);
                // Places the cursor after the prefilled text.
                searchText.setSelection(keyword.length());
            }
        }
    }

    void bindListeners() {
        final CollectionSearchActivity activity = this;
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                CoreLog.logValues("CollectionSearchActivity", "afterTextChanged:", s.toString());
                // Trimmed, so input of only spaces counts as empty and the button shows cancel.
                activity.keyword = s.toString().trim();
                refreshSearchButton();
            }
        });

        adapter.setOnSuggestionClickListener(new SuggestionAdapter.OnSuggestionClickListener() {
            @Override
            public void onSuggestionClick(int pos, String keyword) {
                activity.keyword = keyword;
                activity.submitSearch(activity.keyword);
                // Closes at once after posting, skipping the cancel-button path and its click
                // pingback.
                finish();
            }
        });

        searchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // The keyboard follows focus: it is shown when focus is gained and hidden when it
                // is lost.
                activity.toggleKeyboard(view, b);
            }
        });
        // Starts unfocused, so the keyboard stays closed until the entry animation's end requests
        // focus.
        searchText.clearFocus();
    }

    /**
     * Two states. An empty keyword shows grey "取消" (cancel), hides the delete button and clears
     * searched. Any other keyword shows green "搜索" (search), shows the delete button and sends a
     * suggestion request, once per text change.
     */
    void refreshSearchButton() {
        CoreLog.log("CollectionSearchActivity", "refreshSearchBtn");
        if (TextUtils.isEmpty(keyword)) {
            cancelButton.setText("取消");
            cancelButton.setTextColor(Color.parseColor("#999999"));
            deleteButton.setVisibility(View.GONE);
            searched = false;
        } else {
            cancelButton.setText("搜索");
            cancelButton.setTextColor(Color.parseColor("#00CC36"));
            deleteButton.setVisibility(View.VISIBLE);
            searched = true;
            requestSuggestions(keyword);
        }
    }

    void playEnterAnimation() {
        // Animates the search box's right margin from 10 dp to 72 dp, narrowing the box from the
        // right while the buttons fade in.
        ValueAnimator sizeAnim = ValueAnimator.ofInt(SVDisplayUtils.dipToPx(this, 10.0f), SVDisplayUtils.dipToPx(this, 72.0f));
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(deleteButton, "alpha", 0, 0.05f, 0.2f, 1.0f);
        ObjectAnimator cancelTv = ObjectAnimator.ofFloat(cancelButton, "alpha", 0, 0.05f, 0.2f, 1.0f);
        // Content slides up from 247 dp below its place to its final position.
        ObjectAnimator rootViewAnim = ObjectAnimator.ofFloat(rootView, "translationY", SVDisplayUtils.dipToPx(this, 247.0f), 0);
        final CollectionSearchActivity activity = this;
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchText.getLayoutParams();
        sizeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int cur = (int) valueAnimator.getAnimatedValue();
                layoutParams.rightMargin = cur;
                activity.searchText.setLayoutParams(layoutParams);
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.playTogether(alphaAnim, cancelTv, rootViewAnim, sizeAnim);
        // All four animations run together for 200 ms at a linear rate.
        set.setDuration(200);
        set.setInterpolator(new LinearInterpolator());
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The window becomes opaque only here. Requesting focus also opens the keyboard
                // through the focus listener.
                activity.searchText.setVisibility(View.VISIBLE);
                activity.setBackgroundAlpha(255);
                activity.searchText.requestFocus();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        set.start();
    }

    @Override
    public void onClick(View view) {
        // The right button submits the current keyword (ignored when empty), hides the keyboard
        // and finishes. It then logs "search" or "cancel" from the searched flag set by
        // refreshSearchButton.
        if (view.getId() == cancelButton.getId()) {
            submitSearch(keyword);
            toggleKeyboard(searchText, false);
            finish();
            String method = searched ? "search" : "cancel";
            DraftAnalytics.sendClickPingback("search", "page_search", method);
        } else if (view.getId() == deleteButton.getId()) {
            // Clearing the text fires afterTextChanged, which empties keyword and switches the
            // button back to cancel.
            searchText.setText("");
            DraftAnalytics.sendClickPingback("search", "page_search", "empty_nr");
        } else if (view.getId() == R.id.mp_collection_empty_view) {
            toggleKeyboard(searchText, false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mp_layout_creation_search_activity);
        initViews();
        readIntentKeyword();
        initData();
        bindListeners();
        // Runs last because it needs the views and the search box's layout params.
        playEnterAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        DraftAnalytics.sendPagePingback("search");
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart follows onCreate, so the window starts transparent while the entry animation
        // plays; the animation's end sets the alpha to 255.
        setBackgroundAlpha(0);
    }
}
