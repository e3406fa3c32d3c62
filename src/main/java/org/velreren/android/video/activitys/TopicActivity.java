/*
 * Shows a playlist page as a card fragment built from a generated URL. onCreate parses the intent:
 * the album id, page type, fromType and fromSubType from the statistics extras, and sort defaults
 * for a category. It finishes at once when the album id is empty. Each onResume sends a play
 * request to the player module when pageType is 6 and statistics extras exist, then resets
 * pageType to 3 so the request is sent only on the first resume, and replaces the container with a
 * fresh fragment. The back key may open the main page before finishing.
 */
package org.velreren.android.video.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.app.IntentUtils;
import com.velreren.qypage.R;
import com.velreren.video.base.BaseActivity;
import com.velreren.video.base.MainActivityHolder;

import hessian._A;
import hessian._T;

import org.velreren.android.card.v3.WindowClassLoader;
import org.velreren.android.corejar.debug.CoreLog;
import org.velreren.android.corejar.model.Category;
import org.velreren.android.corejar.model.PlayExtraObject;
import org.velreren.android.video.activitys.helper.AspectClosure;
import org.velreren.basecard.v3.page.BaseCardPageFragment;
import org.velreren.context.utils.CommonParamsUtil;
import org.velreren.video.homepage.category.utils.CategoryHelper;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.player.exbean.PlayerExBean;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

public class TopicActivity extends BaseActivity {
    static String TAG = "TopicActivity";
    static String KEY_LOCAL_DATA = "KEY_INTENT_LOCAL_DATA";
    static String KEY_STATISTICS = "EXTRA_NAME_FORSTATISTICS";

    /**
     * Defaults to 3 and is read from the "type" extra; the value 6 triggers the player request in
     * onResume.
     */
    int pageType = 3;

    String albumId = "";
    String filterCode = "";
    /**
     * Defaults used when the statistics extras do not supply values.
     */
    String fromType = "19";
    String fromSubType = "0";
    int categoryId;
    int initType;
    PlayExtraObject playExtra;

    /**
     * Expects (playlistId, fromType, fromSubtype) and returns "" when
     * StringUtils.isEmptyArray(replaceContent, 1) reports true. With ("123", "19", "0") and an
     * Activity context, the URL ends
     * "&playlist_id=123&fromtype=19&fromsubtype=0&prev_page=…&prev_card=…".
     */
    private String buildUrl(Context context, Object... replaceContent) {
        boolean isError = StringUtils.isEmptyArray(replaceContent, 1);
        if (isError) {
            return "";
        }
        String playListId = "";
        if (replaceContent[0] != null) {
            playListId = replaceContent[0].toString();
        }

        StringBuffer api = new StringBuffer("http://cards.example/views_general/3.0/play_list?page_t=play_list&card_v=3.0");
        CommonParamsUtil.appendCommonParams(api, context, 3);

        api.append("&");
        api.append("playlist_id");
        api.append("=");
        api.append(playListId);

        // These are locals, separate from the fields of the same name, and default to "19" and
        // "0".
        String fromType = "19";
        String fromSubtype = "0";
        if (!StringUtils.isEmptyArray(replaceContent, 1)) {
            if (replaceContent[1] != null) {
                fromType = replaceContent[1].toString();
            }
        }

        if (!StringUtils.isEmptyArray(replaceContent, 2)) {
            if (replaceContent[2] != null) {
                fromSubtype = replaceContent[2].toString();
            }
        }

        // The fromtype, fromsubtype and prev_* parameters are appended only when the context is an
        // Activity with a non-null intent. An absent prev extra is appended as the text "null" by
        // StringBuffer.append.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.getIntent() != null) {
                api.append("&");
                api.append("fromtype");
                api.append("=");
                api.append(fromType);

                api.append("&");
                api.append("fromsubtype");
                api.append("=");
                api.append(fromSubtype);

                api.append("&");
                api.append("prev_page");
                api.append("=");
                api.append(activity.getIntent().getStringExtra("prev_page"));

                api.append("&");
                api.append("prev_card");
                api.append("=");
                api.append(activity.getIntent().getStringExtra("prev_card"));
            }
        }
        String url = api.toString();
        CoreLog.log(TAG, "getUrl: ", url);
        return url;
    }

    public void loadFragment() {
        // Passes the current field values, so a call after parseIntent carries the intent's album
        // id and from types.
        BaseCardPageFragment cardItemView = AspectClosure.createPage(this, buildUrl(this, albumId, fromType, fromSubType));
        // replace, not add, so each resume swaps out the previous fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, cardItemView).commit();
    }

    void parseIntent() {
        Intent intent = getIntent();
        albumId = IntentUtils.getStringExtra(intent, "AlbumId");
        pageType = IntentUtils.getIntExtra(intent, "type", 3);
        playExtra = (PlayExtraObject) intent.getSerializableExtra(KEY_STATISTICS);
        if (playExtra != null) {
            Object[] extras = playExtra.getExtras();
            // Both from types come from the statistics extras only when at least two entries
            // exist; a null entry keeps the current value.
            if (extras != null && extras.length >= 2) {
                if (extras[0] != null) {
                    fromType = extras[0].toString();
                }
                if (extras[1] != null) {
                    fromSubType = extras[1].toString();
                }
            }
        }

        categoryId = IntentUtils.getIntExtra(intent, "categoryid", -1);
        String sort = IntentUtils.getStringExtra(intent, "sort");
        filterCode = IntentUtils.getStringExtra(intent, "fc");
        initType = IntentUtils.getIntExtra(intent, "KEY_INIT_TYPE", 0);

        // An explicit "sort" extra wins. Without one, category id 1 gets sort "6", id 2 gets "5",
        // id 4 gets "0", and any other id is left unchanged.
        if (-1 != categoryId) {
            Category category = getCategory(categoryId);
            if (category != null) {
                if (StringUtils.isEmpty(sort)) {
                    switch (category._id) {
                        case 1:
                            category.setSort("6");
                            break;
                        case 2:
                            category.setSort("5");
                            break;
                        case 4:
                            category.setSort("0");
                            break;
                        default:
                            break;
                    }
                } else {
                    category.setSort(sort);
                }
            }
        }

        // With no album id the activity finishes, using the same slide-out animation as the back
        // key.
        if (StringUtils.isEmpty(albumId)) {
            finish();
            overridePendingTransition(0, R.anim.out_from_bottom);
        }
    }

    Category getCategory(int id) {
        return CategoryHelper.getInstance().getCategory(id);
    }

    /**
     * Maps an id to its part after the first underscore. An empty input or a split with fewer than
     * two parts gives a fixed fallback id, and an id without "_" is returned as is. For example,
     * "a_b_c" gives "b", while "abc_" splits to ["abc"] and gives the fallback.
     */
    public String parseId(String oldId) {
        if (TextUtils.isEmpty(oldId)) {
            return "9a808e88fbfce5ad";
        }
        if(!oldId.contains("_")){
            return oldId;
        }
        String[] idArray = oldId.split("_");
        if (idArray.length > 1) {
            return idArray[1];
        } else {
            return "9a808e88fbfce5ad";
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_topic_activity_layout);
        setTitle(getString(R.string.title_topic_details));
        parseIntent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Switches on event.getKeyCode() rather than the keyCode parameter.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Only for category 20 with init type 4 and no main activity alive does back first
                // open the main page, flagged single-top and with local data. In every back case
                // the event is consumed.
                if (categoryId == 20 && initType == 4 && MainActivityHolder.getMainActivity() == null) {
                    QYIntent intent = new QYIntent("iqiyi://router/main_page");
                    intent.withParams(KEY_LOCAL_DATA, true);
                    intent.withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    ActivityRouter.getInstance().start(this, intent);
                }
                finish();
                overridePendingTransition(0, R.anim.out_from_bottom);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Requires both type 6 and statistics extras; the bean is built with action code 105 and
        // statistics derived from the same extras.
        if (pageType == 6 && playExtra != null) {

            ICommunication iCommunication = ModuleManager.getInstance().getPlayerModule();
            PlayerExBean bean = PlayerExBean.obtain(105, this, WindowClassLoader.buildStatistics(playExtra.getExtras()));
            _A album = playExtra.getPlayInfo();
            // Album and TV fields are copied only when present, so missing info leaves those bean
            // fields at their obtain() values.
            if (album != null) {
                bean.aid = album._id;
                bean.plist_id = album.plist_id;
                bean.ctype = album.ctype;
                bean._pc = album._pc;
                bean._cid = album._cid;
                bean.load_img = album.load_img;
                bean.isCheckRC = album.isCheckRC();
                bean.plt_episode = album.plt_episode;
            }
            _T tvInfo = playExtra.getTvInfo();
            if (tvInfo != null) {
                bean.tvid = tvInfo._id;
            }
            // The filter code goes through parseId, so an empty "fc" extra becomes the fixed
            // fallback id.
            bean.fc = parseId(filterCode);
            iCommunication.sendDataToModule(bean);
        }
        // Resetting to 3 stops later resumes from sending the player request again.
        pageType = 3;
        loadFragment();
    }
}
