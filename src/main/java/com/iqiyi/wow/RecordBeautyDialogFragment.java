/*
 * Dialog for picking a beauty level and tuning single beauty effects on a CameraRecorder. It has
 * two panels, swapped inside rootView by support-library scene transitions and each inflated on
 * first show and then reused. The base panel has mopi and big-eye tabs over a six-item level list.
 * The advance panel has an effect list and a seek bar that writes the chosen effect into the
 * current level's advance config. The config is loaded lazily from UgcPreferences, or a default,
 * and is saved back after each change.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.transition.Scene;
import android.support.transition.Slide;
import android.support.transition.TransitionManager;
import android.support.transition.Visibility;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iqiyi.libraries.utils.SizeUtils;
import com.iqiyi.news.videougc.R;
import com.iqiyi.news.videougc.common.bean.BeautyAdvanceConfigEntity;
import com.iqiyi.news.videougc.common.bean.BeautyBaseConfigEntity;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class RecordBeautyDialogFragment extends BaseOperateDialogFragment implements BeautyConfigProvider {

    public static class BeautyLevelViewHolder extends OperateViewHolder {

        public TextView levelText;

        /**
         * Filled from the layout params the first time this holder is bound at position 0. Later
         * binds add the 5dp to this cached value, so the extra margin does not pile up when the
         * item is rebound.
         */
        private Integer baseLeftMargin;

        public BeautyLevelViewHolder(View itemView) {
            super(itemView);
            levelText = itemView.findViewById(R.id.tv_level);
        }

        public String getLevelText() {
            return levelText != null ? levelText.getText().toString() : "";
        }

        @Override
        public void bindState(boolean selected, int position) {
            super.bindState(selected, position);
            if (levelText == null) {
                return;
            }
            // A selected item at position 0 shows "0", and any other selected position shows the
            // micro-adjust string instead of its number. The level click handler matches that
            // string to open the advance panel. Unselected items show their position number.
            if (selected) {
                levelText.setText(position == 0 ? String.valueOf(position) : levelText.getContext().getResources().getString(R.string.vc_record_beauty_micro_adjust));
                levelText.setTextColor(Color.parseColor("#ffde3b"));
                levelText.setBackgroundResource(R.drawable.vc_bg_circle_level_select);
            } else {
                levelText.setText("" + position);
                levelText.setTextColor(Color.WHITE);
                levelText.setBackgroundResource(R.drawable.vc_bg_circle_level_un_select);
            }
        }
    }

    public static class BeautyLevelAdapter extends BaseOperateAdapter {


        /**
         * Held weakly so the adapter does not keep the dialog alive; shouldShowItem reads the
         * current level through it.
         */
        protected WeakReference<BeautyConfigProvider> hostRef;
        /**
         * 磨皮 | 大眼.
         */
        protected boolean mopiMode;

        public BeautyLevelAdapter(Context context) {
            super(context);
        }

        @NonNull
        public OperateViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.vc_item_record_operater_level, parent, false);
            return new BeautyLevelViewHolder(itemView);
        }

        @Override
        public void bindItem(@NonNull OperateViewHolder holder, int position) {
            super.bindItem(holder, position);
            // The first item gets a little extra left margin
            if (holder instanceof BeautyLevelViewHolder && position == 0) {
                BeautyLevelViewHolder beautyLevelViewHolder = (BeautyLevelViewHolder) holder;
                if (beautyLevelViewHolder.itemView.getLayoutParams() != null) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) beautyLevelViewHolder.itemView.getLayoutParams();
                    if (beautyLevelViewHolder.baseLeftMargin == null) {
                        beautyLevelViewHolder.baseLeftMargin = layoutParams.leftMargin;
                    }
                    // Example: an original margin of 8px always becomes 8 plus dp2px(5), however
                    // often the item is rebound.
                    layoutParams.leftMargin = beautyLevelViewHolder.baseLeftMargin + SizeUtils.dp2px(5);
                    beautyLevelViewHolder.itemView.setLayoutParams(layoutParams);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Fixed at six levels, 0 to 5, the range levelToPercent maps to distinct values.
            return 6;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((OperateViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        protected boolean shouldShowItem(int position) {
            // In mopi mode, the selected item is the config's currentLevel. If the host is
            // missing, gone or throws, level 2 counts as selected. Otherwise the selection is the
            // level saved in UgcPreferences.
            if (mopiMode) {
                BeautyBaseConfigEntity config = null;
                try {
                    config = hostRef != null && hostRef.get() != null ? hostRef.get().getBeautyConfig() : null;
                } catch (Throwable e) {
                }
                return config == null ? position == 2 : position == config.currentLevel;
            } else {
                return UgcPreferences.getInstance(context).getBeautyLevel() == position;
            }
        }

        @Override
        protected void dispatchItemClick(@NonNull OperateViewHolder holder, View view, int position) {
            super.dispatchItemClick(holder, view, position);
            // Rebinds every item so the highlight and label text follow the new selection.
            notifyDataSetChanged();
        }

        public void setHost(BeautyConfigProvider host) {
            // A null host is ignored, so any earlier reference is kept.
            if (host != null) {
                hostRef = new WeakReference<>(host);
            }
        }

        protected void setMopiMode(boolean mopi) {
            mopiMode = mopi;
        }
    }

    public static final String KEY_IS_MOPI = "KEY_IS_MOPI";
    /**
     * Scene root inside the dialog layout; both panels are swapped in and out of it.
     */
    ViewGroup rootView;
    ViewGroup baseLayout;
    ViewGroup advanceLayout;
    Scene baseScene;
    Scene advanceScene;
    Slide baseSlide;
    Slide advanceSlide;
    BeautyBaseConfigEntity config;
    /**
     * Position of the last clicked advance item, used as the effect type by the seek bar listener.
     * 0 is the reset item, 1 and 2 take raw progress, and other types take a 0..1 fraction.
     */
    int selectedType = 0;

    /**
     * Active tab: read from KEY_IS_MOPI in onCreate (false when the key is absent) and changed by
     * setMopi.
     */
    protected boolean mopi;
    protected TextView tabMopi;
    protected TextView tabBigEye;
    protected RecyclerView baseRecycler;
    protected RecyclerView advanceRecycler;

    protected BeautyLevelAdapter levelAdapter;
    protected BeautyAdvanceAdapter advanceAdapter;
    protected CameraRecorder effectApplier;

    SeekBar seekBar;
    TextView seekBarValue;
    View backButton;

    /**
     * Maps level 0..5 to 0..100 in steps of 20; any other level yields 40, the same as level 2.
     */
    public static int levelToPercent(int level) {
        switch (level) {
            case 0:
                return 0;
            case 1:
                return 20;
            case 2:
                return 40;
            case 3:
                return 60;
            case 4:
                return 80;
            case 5:
                return 100;
            default:
                return 40;
        }
    }

    @Override
    public BeautyBaseConfigEntity getBeautyConfig() {
        return getBaseConfig();
    }

    /**
     * Sends a value to the CameraRecorder setter for the given type. Types 1 and 2 are truncated
     * to int, and types 3 to 9 are passed as float. 0 and unknown types do nothing, and so does
     * any call before setEffectApplier.
     */
    void applyEffect(int type, float value) {
        if (effectApplier == null) {
            return;
        }
        switch (type) {
            case 1:
                effectApplier.setWhitening((int) value);
                break;
            case 2:
                effectApplier.setSmoothing((int) value);
                break;
            case 3:
                effectApplier.setBigEye(value);
                break;
            case 4:
                effectApplier.setThinFace(value);
                break;
            case 5:
                effectApplier.setChin(value);
                break;
            case 6:
                effectApplier.setThinNose(value);
                break;
            case 7:
                effectApplier.setCanthus(value);
                break;
            case 8:
                effectApplier.setForehead(value);
                break;
            case 9:
                effectApplier.setNarrowFace(value);
                break;
            default:
                break;
        }
    }

    public void setEffectApplier(CameraRecorder effectApplier) {
        this.effectApplier = effectApplier;
    }

    /**
     * Inflates the base panel on first call, creates its scene and left slide once, then
     * transitions. onCreateView passes false for an instant first show; the back button passes
     * true.
     */
    void showBaseScene(final boolean anim) {
        inflateBaseView();
        if (baseScene == null) {
            baseScene = new Scene(rootView, baseLayout);
        }
        if (baseSlide == null) {
            baseSlide = new Slide(Gravity.LEFT);
            baseSlide.setMode(Visibility.MODE_IN);
        }
        // Set on every call because the slide is reused: 300ms when animated, 0 otherwise.
        baseSlide.setDuration(anim ? 300L : 0L);
        TransitionManager.go(baseScene, baseSlide);
    }


    /**
     * Does nothing until the advance panel has been inflated; seekBarValue is found in the same
     * step and is used without its own null check.
     */
    void showSeekBar(boolean show, int progress) {
        if (seekBar == null) {
            return;
        }
        if (show) {
            seekBar.setVisibility(View.VISIBLE);
            seekBar.setPadding(0, 0, 0, 0);
            seekBar.setThumbOffset(0);
            seekBar.setProgress(progress);
            seekBarValue.setVisibility(View.VISIBLE);
            seekBarValue.setText(String.valueOf(progress));
        } else {
            seekBar.setPadding(0, 0, 0, 0);
            seekBar.setVisibility(View.INVISIBLE);
            seekBarValue.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Inflates the advance panel on first call, and its right slide keeps the 300ms duration set
     * when it was created. Before each transition, the seek bar is hidden and the list selection
     * reset to item 0, so every entry starts with no effect picked.
     */
    void showAdvanceScene() {
        inflateAdvanceView();
        if (advanceScene == null) {
            advanceScene = new Scene(rootView, advanceLayout);
        }
        if (advanceSlide == null) {
            advanceSlide = new Slide(Gravity.RIGHT);
            advanceSlide.setMode(Visibility.MODE_IN);
            advanceSlide.setDuration(300L);
        }
        showSeekBar(false, 0);
        if (advanceAdapter != null) {
            advanceAdapter.selectedPosition = 0;
            advanceAdapter.notifyDataSetChanged();
        }
        TransitionManager.go(advanceScene, advanceSlide);
    }


    /**
     * Uses tabMopi and tabBigEye without null checks, so it may only run after inflateBaseView has
     * found them. initLevelAdapter calls it from inside that inflation.
     */
    protected final void setMopi(boolean mopi) {
        this.mopi = mopi;
        if (mopi) {
            tabMopi.setTextColor(Color.WHITE);
            tabMopi.getPaint().setFakeBoldText(true);

            tabBigEye.setTextColor(Color.parseColor("#afafaf"));
            tabBigEye.getPaint().setFakeBoldText(false);
        } else {
            tabMopi.setTextColor(Color.parseColor("#afafaf"));
            tabMopi.getPaint().setFakeBoldText(false);

            tabBigEye.setTextColor(Color.WHITE);
            tabBigEye.getPaint().setFakeBoldText(true);
        }
        // Switches which selection rule the level list uses and rebinds it so the highlight moves.
        if (levelAdapter != null) {
            levelAdapter.setMopiMode(mopi);
            levelAdapter.notifyDataSetChanged();
        }
    }

    void inflateBaseView() {
        if (baseLayout == null) {
            baseLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.vc_dialog_record_beauty_base, rootView, false);
            // The tabs must be found before initBaseRecycler, which reaches setMopi through
            // initLevelAdapter and styles them.
            tabMopi = baseLayout.findViewById(R.id.tv_mopi);
            tabBigEye = baseLayout.findViewById(R.id.tv_big_eye);
            baseRecycler = baseLayout.findViewById(R.id.recycler_view);
            initBaseRecycler();
            bindTabClicks();
        }
    }

    void inflateAdvanceView() {
        if (advanceLayout == null) {
            advanceLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.vc_dialog_record_beauty_advance, rootView, false);
            seekBar = advanceLayout.findViewById(R.id.record_beauty_seekbar);
            seekBarValue = advanceLayout.findViewById(R.id.record_beauty_seekbar_value);
            advanceRecycler = advanceLayout.findViewById(R.id.record_beauty_advance_lists);
            backButton = advanceLayout.findViewById(R.id.beauty_back_ll);
            initAdvanceRecycler();
            setupSeekBar();
        }
    }

    void setupSeekBar() {
        showSeekBar(false, 0);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekBarValue.setText(String.valueOf(progress));
                // Types 1 and 2 take the raw progress, the others a 0..1 fraction
                if (selectedType == 1 || selectedType == 2) {
                    applyEffect(selectedType, progress);
                } else {
                    // Example: progress 35 is sent as 0.35.
                    applyEffect(selectedType, (float) ((double) seekBar.getProgress() / 100));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Writes the final value into the advance config at currentLevel, reapplies it and
                // saves the whole cached config. get(currentLevel) needs the list to hold an entry
                // at that index, or it throws.
                BeautyBaseConfigEntity config = getBaseConfig();
                BeautyAdvanceConfigEntity entity = config.advanceConfigEntities.get(config.currentLevel);
                float value;
                int type;
                if (selectedType == 1 || selectedType == 2) {
                    value = seekBar.getProgress();
                    type = selectedType;
                } else {
                    value = (float) ((double) seekBar.getProgress() / 100);
                    type = selectedType;
                }
                BeautyAdvanceConfigEntity.updateConfig(entity, type, value);
                applyEffect(selectedType, value);
                UgcPreferences.getInstance(getContext()).saveBeautyConfig(config);
            }
        });
        // The back button returns to the base panel with animation through BackClickListener.
        backButton.setOnClickListener(new BackClickListener(this));
    }

    protected void initAdvanceAdapter() {
        advanceAdapter = new BeautyAdvanceAdapter(getContext());
        advanceAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(@NonNull OperateViewHolder holder, View view, int position) {
                // The clicked position becomes the effect type that the seek bar later edits.
                selectedType = position;
                float progress = 0;
                if (position != 0) {
                    // Reads the stored value for this effect from the current level's advance
                    // config.
                    progress = BeautyPresetViewHolder.getBeautyValue(getCurrentAdvanceConfig(), position);
                }
                // Position 0 hides the seek bar and resets the level's advance config. Positions 1
                // and 2 show the stored value as is. Other positions store a fraction, shown times
                // 100: for example, 0.45 shows as 45.
                if (position == 0) {
                    showSeekBar(false, 0);
                    resetAdvanceConfig();
                } else if (position == 1 || position == 2) {
                    showSeekBar(true, (int) progress);
                } else {
                    showSeekBar(true, (int) (progress * 100));
                }
            }
        });
        advanceAdapter.setBeautyProvider(this);
    }

    /**
     * Restores the current level's advance config to its defaults in place, applies it to the
     * recorder if one is set, and saves the cached config.
     */
    void resetAdvanceConfig() {
        BeautyBaseConfigEntity entity = getBaseConfig();
        BeautyAdvanceConfigEntity advance = entity.advanceConfigEntities.get(entity.currentLevel);
        BeautyBaseConfigEntity.resetAdvanceConfig(entity.currentLevel, advance);
        if (effectApplier != null) {
            effectApplier.applyBeautyConfig(getCurrentAdvanceConfig());
        }
        UgcPreferences.getInstance(getContext()).saveBeautyConfig(entity);
    }

    /**
     * Cached after the first call, which reads UgcPreferences and falls back to genDefault when
     * nothing is stored. Every later call returns the same object, so edits made through it are
     * what saveBeautyConfig writes.
     */
    BeautyBaseConfigEntity getBaseConfig() {
        if (config == null) {
            config = UgcPreferences.getInstance(getContext()).getBeautyConfig();
            if (config == null) {
                config = BeautyBaseConfigEntity.genDefault();
            }
        }
        return config;
    }

    BeautyAdvanceConfigEntity getCurrentAdvanceConfig() {
        BeautyBaseConfigEntity config = getBaseConfig();
        // size >= currentLevel + 1 means index currentLevel exists. For example, with 6 entries,
        // levels 0 to 5 are read from the list. Otherwise a config is built from the level alone
        // and is not added to the list here.
        if (config.advanceConfigEntities.size() >= config.currentLevel + 1) {
            return config.advanceConfigEntities.get(config.currentLevel);
        } else {
            return BeautyBaseConfigEntity.level2AdvanceConfig(config.currentLevel);
        }
    }

    /**
     * The adapter must exist before setMopi, which sets its mode and rebinds it; setHost lets
     * shouldShowItem read the cached config.
     */
    protected void initLevelAdapter() {
        levelAdapter = new BeautyLevelAdapter(getContext());
        levelAdapter.setHost(this);
        setMopi(mopi);
        levelAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(OperateViewHolder holder, View view, int position) {
                // Without a recorder, a level click is neither applied nor saved.
                if (effectApplier == null) {
                    return;
                }
                // Used only by the non-mopi branch, e.g. position 4 sets face lift to 0.8.
                final int value = levelToPercent(position);
                if (mopi) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("position", "" + position);
                    DeprecatedPingbackHelper.sendPingbackWithParams("", "rec_video", "beauty", "change_whitening", params);
                    // This check sees the label from before the click, because the adapter rebinds
                    // only after dispatching. For example, clicking the already selected level 3,
                    // which shows the micro-adjust text, opens the advance panel; clicking level
                    // 2, which shows "2", applies level 2.
                    if (holder instanceof BeautyLevelViewHolder) {
                        String tag = getContext().getResources().getString(R.string.vc_record_beauty_micro_adjust);
                        if (!TextUtils.isEmpty(tag) && tag.equals(((BeautyLevelViewHolder) holder).getLevelText())) {
                            showAdvanceScene();
                            return;
                        }
                    }
                    BeautyBaseConfigEntity config = getBaseConfig();
                    // This changes the cached config, so getCurrentAdvanceConfig on the next line
                    // reads the new level's settings.
                    config.currentLevel = position;
                    effectApplier.applyBeautyConfig(getCurrentAdvanceConfig());
                    UgcPreferences.getInstance(getContext()).saveBeautyConfig(config);
                } else {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("position", "" + position);
                    DeprecatedPingbackHelper.sendPingbackWithParams("", "rec_video", "beauty", "change_facelift", params);
                    effectApplier.setThinFace(value / 100f);
                    UgcPreferences.getInstance(getContext()).setBeautyLevel(position);
                }
                // Rebinds so the label texts and highlight match the new level.
                levelAdapter.notifyDataSetChanged();
            }
        });

    }

    protected void initBaseRecycler() {
        baseRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        initLevelAdapter();
        baseRecycler.setAdapter(levelAdapter);
    }

    protected void initAdvanceRecycler() {
        advanceRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        initAdvanceAdapter();
        advanceRecycler.setAdapter(advanceAdapter);
    }

    protected void bindTabClicks() {
        tabMopi.setOnClickListener(new MopiClickListener(this));


        tabBigEye.setOnClickListener(new BigEyeClickListener(this));

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mopi = arguments.getBoolean(KEY_IS_MOPI);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView must be set before showBaseScene, which builds the base scene on it; the first
        // show is not animated.
        View contentView = inflater.inflate(R.layout.vc_dialog_record_beauty, container, false);
        rootView = contentView.findViewById(R.id.rootView);
        showBaseScene(false);
        setDialogAlpha(0.9f);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sends a page pingback once the dialog's view exists.
        DeprecatedPingbackHelper.sendPingback("", "rec_video", "beauty", "0");
    }

}
