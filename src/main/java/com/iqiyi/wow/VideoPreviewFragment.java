/*
 * Plays a single local video on a loop inside a FastVideoView and scales the texture so the video
 * fits the view. onCreate reads the path and its metadata from the arguments, and onViewCreated
 * configures the player and registers this fragment as the surface listener. Once the surface
 * exists, applyTransform computes a scale-and-center matrix from the width, height and angle in
 * mediaInfo, and starts playback. onResume and onPause start and pause the player, and a
 * configuration change recomputes the matrix.
 */
package com.iqiyi.wow;

import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.iqiyi.news.videougc.R;
import com.iqiyi.news.videougc.common.bean.MediaInfo;

import java.util.HashSet;
import java.util.Set;

import org.teldetix.android.widgets.FastVideoView;

public class VideoPreviewFragment extends BaseStatusBarFragment implements TextureView.SurfaceTextureListener {
    static Set<String> visitedPaths = new HashSet<>();
    String videoPath;

    MediaInfo mediaInfo;

    /**
     * With value 1, fitTransform stretches any fitted size that is taller than wide to the full
     * view height.
     */
    int fitMode = 1;

    FastVideoView videoView;

    DraftRepository draftManager;

    View rootView;

    void showNoDataToast() {
        Toast.makeText(getActivity(), getResources().getString(R.string.vc_edit_page_no_data), Toast.LENGTH_LONG)
                .show();
    }

    void applyTransform(TextureView textureView) {
        //如果metadata读取异常,为了不使得后续流程异常,默认设置为720x1280
        if (mediaInfo == null) {
            // Metadata is looked up again only when readArguments could not get it; whatever ends
            // up in mediaInfo, including the fallback below, is kept, so later calls skip this
            // lookup.
            mediaInfo = MediaUtils.getMediaInfo(videoPath);
        }

        if (mediaInfo == null) {
            mediaInfo = new MediaInfo(720, 1280, 0, 15);
            LevelLogger.error("VideoRotateFragment", "get video metadata error!!!");
        }

        fitTransform(textureView, mediaInfo.width, mediaInfo.height, mediaInfo.angle);
    }


    /**
     * Scales the texture to keep the video's aspect ratio and centers it. Example: a 400x800 clip
     * at angle 0 swaps to w=800, h=400, so the ratio is 2.0; in a 1000x1500 view newHeight=2000
     * does not fit, so newWidth=750 and newHeight=1500, giving left=125, top=0, scaleX=0.75,
     * scaleY=1.0.
     */
    void fitTransform(TextureView textureView, int w, int h, int rotation) {
        int viewWidth = textureView.getWidth();
        int viewHeight = textureView.getHeight();
        // after this, w / h is the displayed height / width ratio of the video
        if ((rotation % 360) != 90 && (rotation % 360) != 270) {
            int tmp = w;
            w = h;
            h = tmp;
        }

        double videoRatio = (double) w / h;
        int left = 0;
        int top = 0;

        int newHeight;
        int newWidth;

        // Tries full view width first; if the resulting height overflows the view, the else branch
        // fits to full height instead.
        newHeight = (int) (viewWidth * videoRatio);
        if (viewHeight > newHeight) {
            newWidth = viewWidth;
        } else {
            newWidth = (int) (viewHeight / videoRatio);
            newHeight = viewHeight;
        }

        // Only affects the width-fitted branch: in a 1000x1500 view with ratio 1.2, newHeight=1200
        // exceeds newWidth=1000, so it becomes 1500 and the picture is stretched vertically to
        // fill the view.
        if (fitMode == 1 && newHeight > newWidth) {
            newHeight = viewHeight;
        }

        left = (viewWidth - newWidth) / 2;
        top = (viewHeight - newHeight) / 2;

        Matrix matrix = new Matrix();
        textureView.getTransform(matrix);

        float scaleX = (float) newWidth / viewWidth;
        float scaleY = (float) newHeight / viewHeight;
        // setScale scales about the origin, so the postTranslate below shifts the shrunken picture
        // into the center of the view.
        matrix.setScale(scaleX, scaleY);

        matrix.postTranslate(left, top);

        textureView.setTransform(matrix);
    }


    void showErrorAndFinish() {
        showNoDataToast();
        getActivity().finish();
    }

    /**
     * Without arguments nothing is set, so videoPath stays null and setupVideoView then does
     * nothing; a path that does not exist shows the toast and finishes the host activity.
     */
    void readArguments() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }

        videoPath = args.getString("key_video_path");
        if (!FileUtil.pathExists(videoPath)) {
            showErrorAndFinish();
            return;
        }

        mediaInfo = MediaUtils.getMediaInfo(videoPath);

    }

    void setupVideoView() {
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }

        videoView.setOpaque(false);
        videoView.setVideoPath(videoPath);
        // Looping is set on the MediaPlayer once it is prepared, so the preview repeats until the
        // fragment pauses.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setLooping(true);
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false means, per MediaPlayer's contract, that the error is not handled
                // here and the completion listener is invoked.
                return false;
            }
        });

        // Registering this fragment makes onSurfaceTextureAvailable apply the transform and start
        // playback once the surface exists.
        videoView.setSurfaceTextureListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyTransform(videoView);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        visitedPaths.clear();
        draftManager = new DraftRepository(getContext());
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.vc_fragment_video_preview, container, false);

        videoView = (FastVideoView) rootView.findViewById(R.id.vc_fragment_preview_video);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoView.start();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The view has its laid-out size by now, which fitTransform needs for its width and
        // height.
        applyTransform(videoView);

        videoView.start();
    }


    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupVideoView();
    }
}
