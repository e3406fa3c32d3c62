/*
 * Shows a program list loaded by DataLoader, with a loading dialog, an empty-state label that
 * retries on tap, and item taps that start playback through the player module. onCreate sets the
 * layout, reads the title, wires the title bar and list, then starts loading. The load callback
 * parses the response into a ViewObject, which showData hands to the adapter and which the
 * item-click handler later searches for the card that owns the tapped album. A null or non-string
 * result shows the empty view instead of the list.
 */
package org.velreren.android.video.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.ui.UIUtils;
import com.velreren.qypage.R;
import com.velreren.video.base.BaseActivity;

import hessian.AlbumTag;
import hessian.ViewObject;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.model.Card;
import org.velreren.android.corejar.utils.ViewObjectParser;
import org.velreren.android.video.adapters.program.ProgramAdapter;
import org.velreren.context.QyContext;
import org.velreren.context.utils.CommonParamsUtil;
import org.velreren.video.cardmap.CardMapProvider;
import org.velreren.video.homepage.loader.DataLoader;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.player.exbean.PlayerExBean;

public class ProgramActivity extends BaseActivity {
    static String TAG = "ProgramActivity";
    TextView titleView = null;
    /**
     * Filled from the Title extra; getStringExtra leaves it null when that extra is absent.
     */
    String title = "";
    ListView listView = null;
    ProgramAdapter adapter = null;
    TextView emptyView;
    /**
     * Holds the last parsed response. It is shared between showData and the item-click handler,
     * which builds its card map from it.
     */
    ViewObject viewObject;
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.phone_programlis_activity);
        readTitleFromIntent();
        initTitleBar();
        // Copies the title view's text into the activity title, so it must follow initTitleBar.
        // That method runs initListView, which overwrites the intent title with the fixed
        // program-list string, so the fixed string is what gets copied.
        setTitle(titleView.getText());
        loadData();
        super.onCreate(savedInstanceState);
    }

    /**
     * 获取从上一级页面传递过来的参数
     */
    void readTitleFromIntent() {
        Intent intent = getIntent();
        title = intent.getStringExtra("Title");
    }

    /**
     * 初始化标题bar
     */
    void initTitleBar() {
        titleView = (TextView) findViewById(R.id.title_msg);
        titleView.setText(title);
        ImageView backButton = (ImageView) findViewById(R.id.title_qiyi_image);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Finishes with the out_from_bottom animation instead of the default close
                // transition.
                ProgramActivity.this.overridePendingTransition(0, R.anim.out_from_bottom);
            }
        });

        initListView();

    }

    /**
     * 初始化剧集列表及空数据提示
     *@return
     */
    public boolean initListView() {
        listView = (ListView) findViewById(R.id.adlist);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Built lazily on the first tap from viewObject and then cached, so a later reload
            // does not rebuild it. If the first build returns null, the next tap tries again.
            Map<Integer, Card> cards;

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (cards == null) {
                    cards = CardMapProvider.buildCardMap(viewObject);
                }
                // Only rows tagged with an AlbumTag start playback; taps on any other row are
                // ignored.
                if (view.getTag() == null || !(view.getTag() instanceof AlbumTag)) {
                    return;
                }
                Card ad = null;
                AlbumTag item = (AlbumTag) view.getTag();
                if (cards != null) {
                    // Takes the first card whose album id list contains the tapped album. If
                    // several cards list it, the map's iteration order decides which one is used.
                    for (Map.Entry<Integer, Card> entry : cards.entrySet()) {
                        if (entry.getValue().albumIdList.contains(item._id)) {
                            ad = entry.getValue();
                            break;
                        }
                    }
                }
                // When no card owns the album, the tap does nothing.
                if (ad != null) {
                    String _pos = ad._pos;
                    String card_id = ad.card_id;
                    int ad_show_type = ad.show_type;
                    String pingback = buildPingbackJson(ad.from_type, String.valueOf(ad.from_subtype),
                            String.valueOf(item._cid), (_pos + "," + card_id + "," + ad_show_type));
                    ICommunication playerModule = ModuleManager.getInstance().getPlayerModule();
                    PlayerExBean bean = PlayerExBean.obtain(105, ProgramActivity.this, pingback);
                    bean.fc = "";
                    bean.aid = item._id;
                    bean.plist_id = item.plist_id;
                    bean.ctype = item.ctype;
                    bean._pc = item._pc;
                    bean._cid = item._cid;
                    bean.load_img = item.load_img;
                    bean.isCheckRC = item.isCheckRC();
                    bean.plt_episode = item.plt_episode;
                    playerModule.sendDataToModule(bean);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });
        ((TextView) findViewById(R.id.title_msg)).setText(getResources().getString(
                R.string.phone_programlist_title));
        emptyView = (TextView) findViewById(R.id.phoneADEmptyText);
        // The error string is parsed as HTML so its markup shows as styled text in the empty
        // label.
        Spanned htmlContent = Html.fromHtml(QyContext.getAppContext().getString(R.string.phone_ad_nodata_error));
        SpannableString messageStyle = new SpannableString(htmlContent);
        emptyView.setText(messageStyle);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the empty label retries the whole load and shows the dialog again.
                loadData();
            }
        });
        return true;
    }

    /**
     * 加载数据 调用dataloader
     */
    void loadData() {
        showLoadingDialog();
        // onResult drives the rest of the flow. A String result is passed to CommonParamsUtil,
        // parsed into viewObject and shown, anything else shows the empty view, and the dialog is
        // dismissed in both cases.
        new DataLoader().load(this, TAG, new DataLoader.DataLoadCallback() {
            @Override
            public void onResults(Object... results) {
                super.onResults(results);
            }

            @Override
            public void onResult(Object loadResult) {
                if (loadResult instanceof String) {
                    String data = (String) loadResult;
                    CommonParamsUtil.handleResponse(ProgramActivity.this, data);
                    viewObject = (ViewObject) ViewObjectParser.parse(ProgramActivity.this, data);
                    showData(viewObject);
                } else {
                    showEmptyView();
                }
                dismissLoading();
            }
        });
    }

    /**
     * 展示空数据
     */
    void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }

    }

    /**
     * 展示网络错误
     */
    void showNetError() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(R.string.phone_adui_neterror);
        }

    }

    /**
     * 显示progress dialog
     */
    public void showLoadingDialog() {
        // The dialog is created once and reused; each call re-applies its settings and shows it
        // again.
        if (null == progressDialog) {
            progressDialog = new LoadingDialog(this);
        }
        progressDialog.getWindow().setGravity(Gravity.CENTER);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.loading_data));
        // Neither touches nor the cancel action can close the dialog, so only the key listener
        // below lets back dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissLoading();
                    // Returning true consumes the back press so it does not also reach the
                    // activity.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Replaces the standard progress layout with the lab_footer view, inflated when the dialog is
     * created.
     */
    public class LoadingDialog extends ProgressDialog {
        View footerView;
        Context context = null;
        ProgramActivity owner = null;

        public LoadingDialog(Context context) {
            super(context);
            owner = ProgramActivity.this;
            this.context = context;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            footerView = UIUtils.inflateView(owner, R.layout.lab_footer, null);
            footerView.setVisibility(View.VISIBLE);
            setContentView(footerView);
        }

        @Override
        public void dismiss() {
            super.dismiss();
            // Releases the footer view reference once the dialog closes.
            footerView = null;
        }
    }

    @Override
    public void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Closes a dialog that is still showing before the activity is destroyed.
        dismissLoading();
        super.onDestroy();
    }

    /**
     * 构建播放 pingback 的 json 串
     *@param fromType
     *@param fromSubType
     *@param _cid
     *@param cardInfo
     *@return
     */
    public String buildPingbackJson(int fromType, String fromSubType, String _cid, String cardInfo) {
        JSONObject root = new JSONObject();
        // The sub type and category id fall back to 0, the default passed to StringUtils.toInt.
        // leafCategoryId is always an empty string.
        try {
            root.put("fromType", fromType);
            root.put("fromSubType", StringUtils.toInt(fromSubType, 0));
            root.put("categoryId", StringUtils.toInt(_cid, 0));
            root.put("leafCategoryId", "");
            root.put("cardInfo", cardInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON error the partly built object is still returned, so callers always get a
            // string.
            return root.toString();
        }
        return root.toString();
    }

    void showData(ViewObject rootView) {
        // A null parse result gets the same display as showEmptyView.
        if (rootView == null) {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
            if (listView != null) {
                listView.setVisibility(View.GONE);
            }
            return;
        }
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // One adapter, created with the arguments null and 20, is kept across reloads. Each load
        // sets it on the list again and replaces its data with the new ViewObject.
        if (adapter == null) {
            adapter = new ProgramAdapter(ProgramActivity.this, null, 20);
        }
        listView.setAdapter(adapter);
        adapter.setData(new Object[]{rootView});
    }
}
