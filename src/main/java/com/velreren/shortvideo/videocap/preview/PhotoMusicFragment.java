/*
 * Lets the user pick a background track from a hot-music JSON array passed in the arguments, plus
 * a leading no-music row, and set the clip and music volumes. A tap on a track downloads it
 * through MaterialFetcher. Then, on the UI thread, the host's music info is filled and applyMusic
 * runs, which writes the host's musicInfo and refreshes its audio. The no-music row clears the
 * host's audio material and applies an empty path. Volumes live in VideoEffectShareData as 0 to 1
 * floats and are pushed to EditEngineManager on every bar change; the host must be
 * SVVideoPreviewActivity, the type host() casts to.
 */
package com.velreren.shortvideo.videocap.preview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iqiyi.reactnative.callback.DownloadCallback;
import com.velreren.shortvideo.R;
import com.velreren.shortvideo.videocap.entity.MusicInfo;
import com.velreren.shortvideo.videocap.utils.EditEngineManager;
import com.velreren.shortvideo.videocap.utils.MaterialFetcher;
import com.velreren.shortvideo.videocap.utils.SVToastUtils;
import com.velreren.shortvideo.videocap.utils.VideoEffectShareData;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The music panel of the edit page: the hot tracks (and "no music") to pick from, and the
 * volumes of the clip's own sound and of the music. A picked track is fetched, then played with
 * the clip through the page.
 */
public class PhotoMusicFragment extends Fragment {
    /**
     * Starts empty, so it is non-null even before onCreateView parses the arguments.
     */
    JSONArray musics = new JSONArray();
    /**
     * Set only by bind; until then updateState marks no row.
     */
    MusicInfo musicInfo;
    View listPanel;
    View volumePanel;
    View loading;
    LinearLayout musicList;

    public static PhotoMusicFragment newInstance(String hotMusics, boolean fromLocalStation) {
        PhotoMusicFragment fragment = new PhotoMusicFragment();
        Bundle args = new Bundle();
        args.putString("hot_musics", hotMusics);
        args.putBoolean("key_from_local_station", fromLocalStation);
        fragment.setArguments(args);
        return fragment;
    }

    SVVideoPreviewActivity host() {
        return (SVVideoPreviewActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any exception while parsing leaves an empty array, so the list shows just the no-music
        // row.
        try {
            musics = new JSONArray(getArguments().getString("hot_musics"));
        } catch (Exception e) {
            musics = new JSONArray();
        }
        View root = inflater.inflate(R.layout.sv_photo_music_fragment, container, false);
        listPanel = root.findViewById(R.id.music_list_panel);
        volumePanel = root.findViewById(R.id.music_volume_panel);
        loading = root.findViewById(R.id.music_loading);
        musicList = (LinearLayout) root.findViewById(R.id.music_list);
        root.findViewById(R.id.music_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackPress();
            }
        });
        // The no-music row goes first, at index 0, before the tracks in array order.
        addRow(null);
        for (int i = 0; i < musics.length(); i++) {
            addRow(musics.optJSONObject(i));
        }
        volumeBar((SeekBar) root.findViewById(R.id.music_video_volume), true);
        volumeBar((SeekBar) root.findViewById(R.id.music_music_volume), false);
        updateState(false, true);
        return root;
    }

    /** A track to pick (null: no music). */
    void addRow(final JSONObject music) {
        TextView row = new TextView(getActivity());
        // The tag holds the track id as a Long, 0 for no music; updateState compares it with
        // musicInfo.id to colour the picked row.
        row.setTag(music == null ? 0L : music.optLong("id"));
        row.setText(music == null ? getString(R.string.sv_music_none) : music.optString("musicName"));
        row.setGravity(Gravity.CENTER);
        row.setPadding(24, 0, 24, 0);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (music == null) {
                    // No download is needed: the host's audio material is cleared, and applyMusic
                    // gets id 0 and an empty path, which sets isNoMusic.
                    host().musicInfo.digestSVAudioMaterialEntity(null);
                    applyMusic(0L, "", "", "");
                    updateState(false, true);
                } else {
                    pick(music);
                }
            }
        });
        musicList.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    void pick(final JSONObject music) {
        // Shows the spinner without re-marking rows; the old mark stays until the fetch ends.
        updateState(true, false);
        // Captured now, so the callback can still post to the UI thread if the fragment is
        // detached by then.
        final SVVideoPreviewActivity host = host();
        MaterialFetcher.download(getActivity(), music.optString("musicUrl"), true, new DownloadCallback() {
            @Override
            public void onFail(String reason) {
                host.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A detached fragment has no activity, so the UI work is skipped.
                        if (getActivity() == null) {
                            return;
                        }
                        // Hides the spinner and keeps the earlier pick marked, since refresh is
                        // false.
                        updateState(false, false);
                        SVToastUtils.showToast(host(), "音乐下载失败");
                    }
                });
            }

            @Override
            public void onSuccess(final String localPath) {
                host.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        // The host fills its music info from the JSON before applyMusic writes the
                        // id and path and refreshes playback.
                        host().fillMusicInfo(music, localPath);
                        applyMusic(music.optLong("id"), music.optString("musicName"), music.optString("picUrl"), localPath);
                        updateState(false, true);
                    }
                });
            }
        });
    }

    void volumeBar(SeekBar bar, final boolean video) {
        VideoEffectShareData data = VideoEffectShareData.getInstance();
        // Set before the listener is attached, so restoring the stored level does not push it back
        // to the engine; a stored 0.75 shows as 75.
        bar.setProgress((int) ((video ? data.getVideoVolume() : data.getMusicVolume()) * 100));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (video) {
                    // Stores progress as a fraction, so 40 becomes 0.4f.
                    VideoEffectShareData.getInstance().setVideoVolume(progress / 100f);
                } else {
                    VideoEffectShareData.getInstance().setMusicVolume(progress / 100f);
                }
                // Both volumes are sent together, each turned back into 0 to 100, so moving one
                // bar resends the other unchanged.
                EditEngineManager.getInstance().setVolumes((int) (VideoEffectShareData.getInstance().getVideoVolume() * 100),
                        (int) (VideoEffectShareData.getInstance().getMusicVolume() * 100));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /** The page's music, shown as picked whenever the panel opens. */
    public void bind(MusicInfo musicInfo, boolean isDraft, boolean hasMusicPlayback, String voiceChange) {
        this.musicInfo = musicInfo;
        // Rows are re-marked only after onCreateView has built the list.
        if (musicList != null) {
            updateState(false, true);
        }
    }

    /** The tab bar (its views name the page's onTabClick): the track list or the volumes. */
    public void onTabClick(View view) {
        // A view with neither id hides both panels.
        listPanel.setVisibility(view.getId() == R.id.music_tab_list ? View.VISIBLE : View.GONE);
        volumePanel.setVisibility(view.getId() == R.id.music_tab_volume ? View.VISIBLE : View.GONE);
    }

    /** The track now picked (id 0, empty path: none) plays with the clip and shows on the page. */
    public void applyMusic(long id, String name, String picUrl, String musicPath) {
        SVVideoPreviewActivity host = host();
        host.musicInfo.id = id;
        host.musicInfo.musicPath = musicPath;
        // A null or empty path means no music; any other path turns music on.
        host.isNoMusic = musicPath == null || musicPath.isEmpty();
        host.updateMusicIcon(name, picUrl);
        host.musicNameText.setText(host.musicInfo.name);
        host.refreshAudioParams();
        host.refreshAudioPlayback();
        host.syncMusicTrack();
    }

    /** loading: a track is being fetched; refresh: mark the picked track in the list. */
    public void updateState(boolean loading, boolean refresh) {
        this.loading.setVisibility(loading ? View.VISIBLE : View.GONE);
        // Without a bound musicInfo, refresh only toggles the spinner.
        if (refresh && musicInfo != null) {
            for (int i = 0; i < musicList.getChildCount(); i++) {
                TextView row = (TextView) musicList.getChildAt(i);
                // Pink for the row whose tag equals the picked id, white for the rest; the Long
                // tag is unboxed for the compare.
                row.setTextColor(((Long) row.getTag()) == musicInfo.id ? 0xFFFF4F6B : 0xFFFFFFFF);
            }
        }
    }

    public void handleBackPress() {
        // Closing goes through the host; a tap on the blank area takes this same path.
        host().hideMusicFragment();
    }
}
