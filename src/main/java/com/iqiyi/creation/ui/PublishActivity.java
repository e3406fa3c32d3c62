/*
 * Runs the final publish screen of a video editing flow. It previews the clips passed in the
 * Intent and lets the user write a title (publish needs at least 5 trimmed characters, and typing
 * stops at 30) and a description (up to 200). The user can pick at most one recommended topic,
 * then publish or save a draft. initData reads the clips and draft id, asks the server for topics
 * related to the clips' topic names, and restores a stored title and description. Publishing first
 * runs a server word check and goes ahead only when the spam label is acceptable and the
 * sensitive-word code is "0". Back, the back button and save-draft all build a Draft from the
 * current state and compare it with the stored one before saving or leaving.
 */
package com.iqiyi.creation.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.iqiyi.creation.adapter.ListBaseAdapter;
import com.iqiyi.creation.draft.Draft;
import com.iqiyi.creation.draft.DraftManager;
import com.iqiyi.creation.model.Clip;
import com.iqiyi.creation.entity.TopicEntity;
import com.iqiyi.creation.event.PublishSuccessEvent;
import com.iqiyi.creation.pingback.DraftAnalytics;
import com.iqiyi.creation.utils.DraftFileUtils;
import com.iqiyi.mp.R;
import com.iqiyi.mp.http.MPHttpRequests;
import com.iqiyi.reactnative.reflectmodule.PGCReactCommonModule;
import com.iqiyi.reactnative.reflectmodule.PGCReactVideoModule;
import com.velreren.baselib.utils.app.IntentUtils;
import com.velreren.workflow.UploadManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.teldetix.video.screen.ScreenUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.log.CoreLog;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.context.QyContext;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;
import org.velreren.video.router.router.ActivityRouter;

public class PublishActivity extends Activity implements View.OnClickListener {
    private final static String TAG = "PublishActivity";

    ImageButton backButton;
    TextView saveDraftButton;
    TextView publishButton;
    NLEVideoPlayer player;

    EditText titleEdit;
    TextView titleCounter;
    EditText descriptionEdit;
    TextView descriptionCounter;

    String draftId;         //草稿id
    List<Clip> videoEntities; //发布的视频列表
    /**
     * Clips as copied into draft storage by buildDraft. saveDraft passes them with videoEntities
     * to syncClipFiles, so buildDraft must run before saveDraft.
     */
    List<Clip> draftEntities;
    List<TopicEntity> relatedTopics; //推荐话题
    AutoFlowLayout topicLayout;         //推荐话题layout
    AutoFlowLayout choosedTopicLayout; //已选择的话题layout
    TextView addTopicButton;            //添加话题按钮

    LayoutInflater inflater;
    /**
     * Holds at most one topic, because the click handler clears it before adding a new one.
     * Publishing reads only its first element.
     */
    List<TopicEntity> chosenTopics;

    /**
     * Created in initData just before joinTopicNames, which appends to it.
     */
    List<String> topicNames;
    /**
     * Position in topicLayout of the chosen topic. It is used to reset that item's background when
     * another topic replaces it, and is set back to 0 on deselect.
     */
    int selectedTopicIndex = 0;
    /**
     * Time of the last accepted publish click, and 0 before the first one. isRapidClick reads and
     * updates it.
     */
    long lastPublishClickTime = 0;

    /**
     * Collects the non-empty topic names of the clips into topicNames and joins them with commas;
     * with no names it returns "". Example: clips named "a", "" and "b" give "a,b". A single name
     * is returned as is. topicNames must already exist.
     */
    public String joinTopicNames(List<Clip> videos) {

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < videos.size(); i++) {
            String topicName = videos.get(i).getTopicName();
            if(!TextUtils.isEmpty(topicName)) {
                topicNames.add(topicName);
            }
        }
        if (topicNames.size() > 0) {
            if(topicNames.size() == 1) {
                return String.valueOf(topicNames.get(0));
            } else {
                for (int i = 0; i < topicNames.size() - 1; i++) {
                    sb.append(topicNames.get(i));
                    sb.append(",");
                }
                sb.append(topicNames.get(topicNames.size() - 1));
                return sb.toString();
            }
        }
        return "";
    }

    //初始化布局
    public void initViews() {
        backButton = findViewById(R.id.back_btn);
        saveDraftButton = findViewById(R.id.save_draft);
        publishButton = findViewById(R.id.go_publish);
        backButton.setOnClickListener(this);
        saveDraftButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        player = findViewById(R.id.publish_player);

        titleEdit = findViewById(R.id.edit_title);
        titleCounter = findViewById(R.id.title_current_number);
        descriptionEdit = findViewById(R.id.edit_description);
        descriptionCounter = findViewById(R.id.description_current_number);

        topicLayout = findViewById(R.id.topic_layout);
        topicLayout.setHorizontalSpace(ScreenUtils.dpToPx(8));
        topicLayout.setMultiChecked(true);
        choosedTopicLayout = findViewById(R.id.choosed_topic_layout);
        addTopicButton = findViewById(R.id.add_topic);

        inflater = LayoutInflater.from(this);

        // Keeps titleCounter in step with the title length, tints the publish button and cuts
        // input past 30 characters.
        titleEdit.addTextChangedListener(new TextWatcher() {
            CharSequence lastText;

            private int selStart;
            private int selEnd;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A title made only of spaces counts as empty, so the counter shows 0 and the
                // length cap is not applied.
                if (titleEdit.getText().toString().trim().length() > 0) {
                    selStart = titleEdit.getSelectionStart();
                    selEnd = titleEdit.getSelectionEnd();
                    titleCounter.setText(s.length() + "");
                    // Green once the raw text reaches 5 characters, grey below. The publish check
                    // in onClick counts trimmed length instead.
                    publishButton.setTextColor(lastText.length() >= 5 ? Color.parseColor("#23D41E") : Color.parseColor("#666666"));
                    // On the 31st character it deletes the range from just before the selection
                    // start up to the selection end, then writes the text back and restores the
                    // cursor. Example: typing at cursor 31 deletes range 30..31.
                    if (lastText.length() > 30) {
                        s.delete(selStart - 1, selEnd);
                        int tempSelection = selEnd;
                        titleEdit.setText(s);
                        titleEdit.setSelection(tempSelection);
                    }
                } else {
                    titleCounter.setText("0");
                }
            }
        });
        // Sends a click pingback each time the title field gains focus.
        titleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        CoreLog.log(TAG, "edit focus");
                        DraftAnalytics.sendClickPingback("hjbj", "edit", "title");
                    }
            }
        });
        // Same scheme as the title watcher, with a 200-character cap and no button tint.
        descriptionEdit.addTextChangedListener(new TextWatcher() {
            CharSequence lastText;

            private int selStart;
            private int selEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (descriptionEdit.getText().toString().trim().length() > 0) {
                    selStart = descriptionEdit.getSelectionStart();
                    selEnd = descriptionEdit.getSelectionEnd();
                    descriptionCounter.setText(s.length() + "");
                    // Past 200 characters it removes the text just before the cursor, the same way
                    // as the title cap.
                    if (lastText.length() > 200) {
                        s.delete(selStart - 1, selEnd);
                        int tempSelection = selEnd;
                        descriptionEdit.setText(s);
                        descriptionEdit.setSelection(tempSelection);
                    }
                } else {
                    descriptionCounter.setText("0");
                }
            }
        });
        descriptionEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    CoreLog.log(TAG, "description focus");
                    DraftAnalytics.sendClickPingback("hjbj", "edit", "description");
                }
            }
        });
    }

    /**
     * 保存草稿
     * @param draft 草稿信息
     */
    void saveDraft(Draft draft) {
        // The stored result decides which toast is shown and which block name the pingback gets.
        // syncClipFiles needs draftEntities, which buildDraft fills.
        boolean result = DraftManager.getInstance().saveDraft(draft, false);
        DraftFileUtils.syncClipFiles(videoEntities, draftEntities);
        String blk;
        if(result) {
            ToastUtils.defaultToast(this, R.string.mp_creation_collection_saved_draft_success_tips);
            blk = "save";
        } else {
            ToastUtils.defaultToast(this, R.string.mp_creation_collection_saved_draft_failed_tips);
            blk = "save_fail";
        }
        DraftAnalytics.sendClickPingback("hjbj", "topbar", blk);
    }

    //初始化数据
    public void initData() {
        // Must be created before any topic click, since the click handler and buildPublishParams
        // read it.
        chosenTopics = new ArrayList<TopicEntity>();

        // The clip list must be non-empty: the cover and later the publish params read element 0.
        videoEntities = (List) getIntent().getSerializableExtra("VIDEO_ENTITY_LIST"); //获取视频列表
        draftId = IntentUtils.getStringExtra(getIntent(), "draft_id"); //获取草稿id
        //配置播放器
        player.setStatsInfo("hjbj", "preview");
        player.setThumbnailImage(videoEntities.get(0).getCoverPath());
        player.setClips(videoEntities);
        player.setLoop(false);
        // Total length is the sum of end minus start per clip. Example: clips 0–3000 and 1000–4000
        // give 6000.
        int duration = 0;
        for (Clip entity : videoEntities) {
            duration += entity.getEndTime() - entity.getStartTime();
        }
        player.setDurationText(duration);
        //获取视频推荐话题返回数据
        relatedTopics = new ArrayList<TopicEntity>();
        topicNames = new ArrayList<String>();

        // The request carries the comma-joined topic names of the clips. The response only fills
        // relatedTopics and shows them; errors are just logged.
        MPHttpRequests.getVideoRelatedTopics(joinTopicNames(videoEntities), new IHttpCallback<JSONObject>() {
            @Override
            public void onErrorResponse(HttpException e) {
                CoreLog.log(TAG, "getVideoRelatedTopics, onErrorResponse");
            }

            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            // Each entry of topicList becomes a TopicEntity from its topicName and topicQipuId.
            // Nothing is shown when the code is not "0" or the list is empty, and parse errors are
            // printed and dropped.
            public void handleResponse(JSONObject response) {
                try {
                    String code = String.valueOf(response.optString("code"));
                    if ("0".equals(code)) {
                        JSONArray dataArray = response.optJSONArray("topicList");
                        if (dataArray != null && dataArray.length() > 0) {
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject topicJson = dataArray.optJSONObject(i);
                                TopicEntity entity = new TopicEntity();
                                entity.topicName = topicJson.optString("topicName");
                                entity.topicId = topicJson.optString("topicQipuId");
                                relatedTopics.add(entity);
                            }
                            // Views may only be changed on the main thread, so the topic list is
                            // drawn through runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showRelatedTopics();
                                }
                            });
                        }
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }

            }
        });

        //显示编辑过的草稿
        Draft editDraft = DraftManager.getInstance().getDraft(draftId);
        // Restoring the text fires the watchers, so the counters and the publish button colour
        // match the stored draft.
        if(editDraft != null) {
            titleEdit.setText(editDraft.getTitle());
            descriptionEdit.setText(editDraft.getDescription());
        }
    }

    public void showRelatedTopics() {
        // The add-topic button shows as soon as topics arrive. The click handler hides it while a
        // topic is chosen.
        addTopicButton.setVisibility(View.VISIBLE);
        // Each recommended topic is drawn as "#name#" from relatedTopics by index.
        topicLayout.setAdapter(new ListBaseAdapter(relatedTopics) {
            @Override
            public View getView(int index) {
                View view = inflater.inflate(R.layout.mp_topic_item_layout, null);
                TextView topicText = view.findViewById(R.id.tv_attr_tag);
                TopicEntity topic = relatedTopics.get(index);
                topicText.setText("#" + topic.topicName + "#");
                return view;
            }
        });
        // Makes the topic choice single-select: a click on an unchosen topic becomes the only
        // choice, and a click on the chosen one clears it.
        topicLayout.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int index, View v) {
                TopicEntity topic = relatedTopics.get(index);
                choosedTopicLayout.setSingleLine(false);
                // Membership is decided by List.contains, so it depends on how TopicEntity
                // compares.
                if(!chosenTopics.contains(topic)) {
                    // First choice: highlight the clicked item and add its "#name#" chip to
                    // choosedTopicLayout.
                    if(chosenTopics.size() == 0) {
                        selectedTopicIndex = index;
                        chosenTopics.add(topic);
                        choosedTopicLayout.setVisibility(View.VISIBLE);
                        TextView topicText = v.findViewById(R.id.tv_attr_tag);
                        topicText.setBackgroundDrawable(getResources().getDrawable(R.drawable.mp_topic_rec_choosed));
                        View view = inflater.inflate(R.layout.mp_topic_choosed_item_layout, null);
                        TextView choosedTopicText = view.findViewById(R.id.tv_attr_tag);
                        choosedTopicText.setText("#" + topic.topicName + "#");
                        choosedTopicLayout.addView(view);
                    } else {
                        // Replacing a choice: drop the single chip at position 0, reset the old
                        // item's background through selectedTopicIndex, then add the new chip and
                        // highlight the new item.
                        int originIndex = 0;
                        choosedTopicLayout.removeItem(originIndex);
                        View originView = topicLayout.getItemView(selectedTopicIndex);
                        TextView topicText = originView.findViewById(R.id.tv_attr_tag);
                        topicText.setBackgroundDrawable(getResources().getDrawable(R.drawable.mp_topic_rec));
                        selectedTopicIndex = index;
                        chosenTopics.clear();
                        chosenTopics.add(topic);
                        choosedTopicLayout.setVisibility(View.VISIBLE);
                        topicText = v.findViewById(R.id.tv_attr_tag);
                        topicText.setBackgroundDrawable(getResources().getDrawable(R.drawable.mp_topic_rec_choosed));
                        View view = inflater.inflate(R.layout.mp_topic_choosed_item_layout, null);
                        TextView choosedTopicText = view.findViewById(R.id.tv_attr_tag);
                        choosedTopicText.setText("#" + topic.topicName + "#");
                        choosedTopicLayout.addView(view);
                    }
                } else {
                    // Deselect: clear the highlight, remove the chip at the topic's position in
                    // chosenTopics, and reset selectedTopicIndex.
                    TextView topicText = v.findViewById(R.id.tv_attr_tag);
                    topicText.setBackgroundDrawable(getResources().getDrawable(R.drawable.mp_topic_rec));
                    int removeIndex = chosenTopics.indexOf(topic);
                    choosedTopicLayout.removeItem(removeIndex);
                    chosenTopics.remove(topic);
                    selectedTopicIndex = 0;
                }
                // The chosen row is visible only while a topic is chosen; the add-topic button
                // shows in the opposite case.
                choosedTopicLayout.setVisibility(chosenTopics.size() > 0 ? View.VISIBLE : View.GONE);
                addTopicButton.setVisibility(chosenTopics.size() > 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Builds {"feed":{...},"fromSource":""}. feed holds one entry per clip (path, start, end,
     * tvid, transition) plus title, description, topic, duration and the first clip's cover. Any
     * JSON error is printed and "" is returned.
     */
    public String buildPublishParams() {
        try {
            JSONObject outJson = new JSONObject();
            JSONArray videoArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            for(Clip entity : videoEntities) {
                JSONObject videoJson = new JSONObject();
                videoJson.put("videoPath", entity.getVideoPath());
                videoJson.put("start", entity.getStartTime());
                videoJson.put("end", entity.getEndTime());
                videoJson.put("tvid", entity.getTvid());
                videoJson.put("transitionType", entity.getTransitionType());
                videoArray.put(videoJson);
            }
            jsonObject.put("videoInfo", videoArray);
            jsonObject.put("feedTitle", titleEdit.getText());
            jsonObject.put("description", descriptionEdit.getText());
            // Topic id and name come only from the first chosen topic, or "" when none is chosen.
            jsonObject.put("topicIds", chosenTopics.size() == 0 ? "" : chosenTopics.get(0).topicId);
            jsonObject.put("topicName", chosenTopics.size() == 0 ? "" : chosenTopics.get(0).topicName);
            // Integer division, so 6500 becomes 6.
            jsonObject.put("duration", player.getDuration() / 1000);
            jsonObject.put("coverUrl", videoEntities.get(0).getCoverPath());      //首视频封面
            jsonObject.put("thumbnail", videoEntities.get(0).getCoverPath());    //首视频封面
            // Prefixes the current time, so each call yields a new item id.
            jsonObject.put("feedItemId", "feedItem_" + System.currentTimeMillis());
            outJson.put("feed", jsonObject);
            outJson.put("fromSource", "");
            CoreLog.log(TAG, "buildPublishParams: " + outJson.toString());
            return outJson.toString();
        } catch(Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Copies the current clips into storage for draftId and keeps the copies in draftEntities. It
     * takes the cover from the first copy and the text from both editors. The update time is
     * always now.
     */
    Draft buildDraft() {
        Draft draft = new Draft();
        draftEntities = DraftFileUtils.copyClipsToDraft(this, videoEntities, draftId);
        draft.setClips(draftEntities);
        draft.setUpdateTime(System.currentTimeMillis());
        draft.setDraftId(draftId);
        draft.setCover(draftEntities.get(0).getCoverPath());
        draft.setTitle(titleEdit.getText().toString());
        draft.setDescription(descriptionEdit.getText().toString());
        return draft;
    }

    /**
     * Returns true for a click less than 3 seconds after the last accepted one, without moving the
     * timestamp. Otherwise it records now and returns false. Example: accepted at 10000, clicks at
     * 11500 and 12900 are rejected, and the one at 13000 is accepted.
     */
    public boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        long publishTimeSpan = currentTime - lastPublishClickTime;
        if (0 < publishTimeSpan && publishTimeSpan < 3 * 1000) {
            return true;
        }
        lastPublishClickTime = currentTime;
        return false;
    }

    /**
     * Builds the draft once and reuses it inside the dialog, so a save stores the state from when
     * back was pressed.
     */
    void handleBack() {
        final Draft draft = buildDraft();
        // An unchanged draft closes the screen with no prompt.
        if(!DraftManager.getInstance().isModified(draft)) {
            DraftAnalytics.sendClickPingback("hjbj", "topbar", "back_cut");
            finish();
            return;
        }
        ExitConfirmDialog dlg = new ExitConfirmDialog(this).setListener(new ExitConfirmDialog.ExitConfirmListener() {
            @Override
            public void onOptionSelected(int operation) {
                String rseat;
                // Option 0 saves and closes, 1 closes without saving, and any other value keeps
                // the screen open. Each choice sends its own pingback.
                if(operation == 0) {
                    saveDraft(draft);
                    finish();
                    rseat = "save";
                } else if(operation == 1) {
                    finish();
                    rseat = "not_save";
                } else {
                    rseat = "cancel";
                }
                DraftAnalytics.sendClickPingback("hjbj", "fhtc", rseat);
            }
        });
        dlg.show();
    }

    /**
     * Sends the title and description for a server word check; publishing happens only inside the
     * response handler.
     */
    public void checkAndPublish() {
        MPHttpRequests.checkCollectionWords(titleEdit.getText().toString(), descriptionEdit.getText().toString(), new IHttpCallback<JSONObject>() {
            @Override
            public void onErrorResponse(HttpException e) {
                CoreLog.log(TAG, "checkCollectionWords, onErrorResponse");
                // The failure callback shows its toast through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.makeText(QyContext.sAppContext, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            public void handleResponse(JSONObject response) {
                // Any response code other than "0" does nothing.
                if("0".equals(response.optString("code"))) {
                    JSONObject sensitiveData = response.optJSONObject("sensitiveCheck");
                    JSONObject spamObject = response.optJSONObject("antispamCheck");
                    JSONObject spamData = spamObject.optJSONObject("data");
                    String spamLabel = spamData.optString("label");
                    // A spam label of "bad" or "unknown" blocks publishing before the
                    // sensitive-word code is read.
                    if("bad".equals(spamLabel) || "unknown".equals(spamLabel)) {
                        DraftAnalytics.sendClickPingback("hjbj", "topbar", "spam");
                        ToastUtils.makeText(QyContext.sAppContext, "标题/描述内容涉嫌违规，再修改一下吧", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Code "0" publishes, 1, 2 and 3 flag the title, the description or both, and
                    // other codes do nothing.
                    String code = sensitiveData.optString("code");
                    if ("0".equals(code)) {
                        try {
                            // The draft is deleted before the params are built and handed off.
                            DraftManager.getInstance().deleteDraft(draftId, false);
                            String paramString = buildPublishParams();
                            JSONObject param = new JSONObject(paramString);
                            DraftAnalytics.sendClickPingback("hjbj", "topbar", "send");
                            // Starts with "zc" and appends the transition type of every clip after
                            // the first. Example: three clips with types 1 and 2 on the second and
                            // third give "zc,1,2".
                            String transitionInfo = "zc";
                            for (int i = 0; i < videoEntities.size(); i++) {
                                if (i != 0) {
                                    transitionInfo += "," + videoEntities.get(i).getTransitionType();
                                }
                            }
                            DraftAnalytics.sendClickPingback("spbj", "transition", transitionInfo);
                            // After handing off the publish, it opens the collection page and
                            // closes this screen.
                            PGCReactVideoModule.doFragmentPublish(QyContext.sAppContext, param);
                            openCollectionRouter();
                            finishAfterPublish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ("1".equals(code)) {
                        ToastUtils.makeText(QyContext.sAppContext, "标题内容涉嫌违规，再修改一下吧", Toast.LENGTH_SHORT).show();
                        DraftAnalytics.sendClickPingback("hjbj", "topbar", "sensitive");
                    } else if ("2".equals(code)) {
                        ToastUtils.makeText(QyContext.sAppContext, "描述内容涉嫌违规，再修改一下吧", Toast.LENGTH_SHORT).show();
                        DraftAnalytics.sendClickPingback("hjbj", "topbar", "sensitive");
                    } else if ("3".equals(code)) {
                        ToastUtils.makeText(QyContext.sAppContext, "标题描述涉嫌违规，再修改一下吧", Toast.LENGTH_SHORT).show();
                        DraftAnalytics.sendClickPingback("hjbj", "topbar", "sensitive");
                    }
                }
            }
        });
    }

    /**
     * Builds a router JSON with biz_id, biz_plugin and nested biz_params and starts it with the
     * application context. JSON errors are printed only.
     */
    public void openCollectionRouter() {
        try {
            JSONObject routerObject = new JSONObject();
            routerObject.put("biz_id", "113");
            routerObject.put("biz_plugin", "qiyimp");
            JSONObject params = new JSONObject();
            params.put("biz_sub_id", "14");
            params.put("biz_dynamic_params", "type=collection");
            routerObject.put("biz_params", params);
            ActivityRouter.getInstance().start(QyContext.sAppContext, routerObject.toString());
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * doPopUpActivities runs first, then PublishSuccessEvent goes out on the default EventBus for
     * its subscribers, then this screen closes.
     */
    public void finishAfterPublish() {
        PGCReactCommonModule.doPopUpActivities();
        EventBus.getDefault().post(new PublishSuccessEvent());
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView. setContentView must come
        // before initViews, whose findViewById calls need the layout. initViews must come before
        // initData, which uses the player and editors.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mp_publish_activity);
        initViews();
        initData();

        UploadManager.init(this);
    }

    @Override
    public void onResume() {
        // Resuming calls playNext on the player and sends the page pingback.
        super.onResume();
        CoreLog.log(TAG, "onResume");
        player.playNext();
        DraftAnalytics.sendPagePingback("hjbj");
    }

    @Override
    public void onPause() {
        CoreLog.log(TAG, "onPause");
        super.onPause();
        player.play();
        player.refresh();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Stopping stops the player, and onDestroy releases it.
     */
    @Override
    public void onStop() {
        CoreLog.log(TAG, "onStop");
        player.stopPlayer();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        CoreLog.log(TAG, "onDestroy");
        player.release();
        super.onDestroy();
    }

    /**
     * System back follows the same path as the back button.
     */
    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.back_btn) {
            handleBack();
        } else if(id == R.id.go_publish) {
            // The publish rule counts trimmed length, so "  abc  " is rejected.
            if(titleEdit.getText().toString().trim().length() < 5) {
                DraftAnalytics.sendClickPingback("hjbj", "topbar", "publish_grey");
                ToastUtils.makeText(QyContext.sAppContext, "标题至少5个字哦~", Toast.LENGTH_SHORT).show();
            } else {
                // Clicks within 3 seconds of an accepted one are dropped silently.
                if(!isRapidClick()) {
                    checkAndPublish();
                }
            }
        } else if(id == saveDraftButton.getId()) {
            Draft draft = buildDraft();
            if(DraftManager.getInstance().isModified(draft)) {
                saveDraft(draft);
            } else {
                ToastUtils.defaultToast(this, R.string.mp_creation_collection_have_saved_draft_tips);
            }
        }
    }
}
