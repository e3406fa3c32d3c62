/*
 * Debug screen for video playback settings. initSwitches shows the player version and sets three
 * switches from boolean preferences in DefaultSPKit, defaulting to off, and registers this
 * fragment as their listener. onStateSwitched writes each toggle back under the same key, so the
 * state is restored the next time the view is created. Turning on player log output also asks for
 * external storage write permission if it has not been granted.
 */
package com.iqiyi.wow;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.iqiyi.debugdog.components.IOSSwitchView;
import com.iqiyi.spkit.DefaultSPKit;
import com.iqiyi.wow.debug.R;
import com.norvabex.player.mctoplayer.PumaPlayer;

public class VideoDebugFragment extends Fragment implements IOSSwitchView.OnSwitchStateChangeListener {
    @BindView(R.id.debug_video_soft)
    IOSSwitchView videoSoft;
    @BindView(R.id.debug_texture_matrix)
    IOSSwitchView debugMatrix;
    @BindView(R.id.debug_puma_log_output)
    IOSSwitchView debugPumaLog;
    @BindView(R.id.debug_player_type)
    IOSSwitchView debugPlayerType;
    @BindView(R.id.debug_touch_bound)
    IOSSwitchView debugTouchBound;
    @BindView(R.id.pumainfo)
    TextView pumaInfo;
    @BindView(R.id.debug_water_mark_text)
    TextView waterMarkInfo;
    @BindView(R.id.debug_water_mark)
    IOSSwitchView debugWaterMark;
    @BindView(R.id.debug_puma_preload)
    IOSSwitchView debugPumaPreload;

    @BindView(R.id.debug_continuous_play_auto)
    IOSSwitchView debugContinuousPlayAuto;

    @BindView(R.id.debug_allow_video_zoom)
    IOSSwitchView debugAllowVideoZoom;


    Unbinder unbinder;

    void initSwitches() {
        DefaultSPKit prefs = DefaultSPKit.getInstance();

        // The version string is read from the player library each time the view is built.
        pumaInfo.setText("PUMA:  " + PumaPlayer.GetMctoPlayerVersion());

        // Each switch is set from its stored value before this fragment is attached as its
        // listener.
        boolean isSoft = prefs.getBoolean("BOOL_KEY_VIDEO_SOFT", false);
        videoSoft.setOn(isSoft);
        videoSoft.setOnSwitchStateChangeListener(this);

        boolean toOutput = prefs.getBoolean("BOOL_PUMA_LOG_OUTPUT", false);
        debugPumaLog.setOn(toOutput);
        debugPumaLog.setOnSwitchStateChangeListener(this);

        boolean showPlayerType = prefs.getBoolean("BOOL_SHOW_PLAYER_TYPE", false);
        debugPlayerType.setOn(showPlayerType);
        debugPlayerType.setOnSwitchStateChangeListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.p_debug_debug_video_fragment, container, false);
        // Binding must come first because initSwitches dereferences the bound views.
        unbinder = ButterKnife.bind(this, root);

        initSwitches();

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onStateSwitched(View button, boolean toggle) {
        // Each case writes the key that initSwitches reads for the same switch.
        switch (button.getId()) {
            case R.id.debug_player_type: {
                DefaultSPKit.getInstance().putBoolean("BOOL_SHOW_PLAYER_TYPE", toggle);
            }
            break;
            case R.id.debug_puma_log_output: {
                DefaultSPKit.getInstance().putBoolean("BOOL_PUMA_LOG_OUTPUT", toggle);
                // Permission is checked only when logging is switched on, and requested with
                // request code 111 if not yet granted.
                if (toggle) {
                    int permission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 111);
                    }
                }
            }
            break;
            case R.id.debug_video_soft: {
                DefaultSPKit.getInstance().putBoolean("BOOL_KEY_VIDEO_SOFT", toggle);
            }
            break;
        }
    }
}
