/*
 * Shows a full-screen looping preview of a video given by URL, with an optional cover image and a
 * clickable overlay that closes the host activity. onCreate reads both URLs from the arguments
 * and, when the video URL is missing, shows an error toast and finishes the activity.
 * onViewCreated sets up the player and the overlay listener. Playback starts once the surface
 * texture is available and on each resume, and pauses on pause. Overlay clicks go through
 * ClickAspect: the listener wraps its body in FinishClickClosure, and the aspect's after advice
 * runs in a finally block.
 */
package com.iqiyi.wow;

import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import org.teldetix.android.widgets.FastVideoView;

public class VideoPreviewFragment2 extends BaseFragment implements TextureView.SurfaceTextureListener {

    /**
     * Toast duration used by showLoadErrorToast; it is static and not final, so one value is
     * shared by every instance.
     */
    static int LOAD_FAIL_TOAST_LENGTH = Toast.LENGTH_LONG;

    /**
     * Argument keys read by readArguments.
     */
    static final String KEY_HTTP_URL = "key_http_url";
    static final String KEY_COVER_IMAGE_URL = "key_cover_image_url";

    @BindView(R.id.sdv_video_preview_cover_image)
    SimpleDraweeView coverImage;

    @BindView(R.id.video_preview)
    FastVideoView videoView;

    @BindView(R.id.preview_overlay)
    View overlayView;

    View rootView;

    String httpUrl;
    String coverImageUrl;

    public VideoPreviewFragment2() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Passes attachToRoot as false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_video_preview_player2, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses with the fragment; onResume starts playback again.
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoView.start();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Playback starts here, and the overlay becomes visible only once a surface exists to draw
        // into.
        videoView.start();
        overlayView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true tells the TextureView it may release the SurfaceTexture, since nothing
        // renders into it after this call.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        LevelLogger.b("nolan","onSurfaceTextureSizeChanged = " + surface.toString());
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        LevelLogger.b("nolan","onSurfaceTextureUpdated = " + surface.toString());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBarFontStyle(false);
        setupVideoPlayer();
        overlayView.setOnClickListener(new OverlayClickListener(this));
    }

    /**
     * Without arguments, both URLs stay null and nothing finishes here; setupVideoPlayer later
     * skips setup. With a bundle, only a null video URL finishes the activity, while an empty
     * string passes here and is skipped later.
     */
    void readArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        httpUrl = bundle.getString(KEY_HTTP_URL);
        coverImageUrl = bundle.getString(KEY_COVER_IMAGE_URL);
        if (httpUrl == null) {
            finishWithError();
        }
    }

    void finishWithError() {
        showLoadErrorToast();
        // Called from onCreate, when the fragment is attached and getActivity is set.
        getActivity().finish();
    }

    void showLoadErrorToast() {
        Toast.makeText(getActivity(), getResources().getString(R.string.load_error_note), LOAD_FAIL_TOAST_LENGTH).show();
    }

    void setupVideoPlayer() {
        // An empty URL skips all setup, including the surface listener, so
        // onSurfaceTextureAvailable never starts the video.
        if (TextUtils.isEmpty(httpUrl)) {
            return;
        }
        if (!TextUtils.isEmpty(coverImageUrl)) {
          coverImage.setImageURI(coverImageUrl);
        }
        // Makes the texture view non-opaque so views beneath it can show through.
        videoView.setOpaque(false);
        videoView.setVideoURI(Uri.parse(httpUrl));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                LevelLogger.b("nolan","onPrepared = " + mp.toString());
                // Looping is set once the player is prepared, so the preview replays without end.
                mp.setLooping(true);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false reports the error as not handled by this listener.
                return false;
            }
        });
        // Registers this fragment so that the surface callbacks above control playback.
        videoView.setSurfaceTextureListener(this);
    }

    /**
     * Click listener for the overlay; it keeps the fragment so the click body can reach its
     * activity.
     */
    static class OverlayClickListener implements View.OnClickListener {
        // join point describing the execution of onClick
        private static JoinPoint.StaticPart onClickStaticPart = null;
        final VideoPreviewFragment2 fragment;

        static {
            // Builds the static join point once, when the class loads, before any click can
            // happen.
            initJoinPoints();
        }

        OverlayClickListener(VideoPreviewFragment2 fragment) {
            this.fragment = fragment;
        }

        /**
         * Describes the execution of onClick for the aspect. The signature strings and the
         * trailing number are passed as they stand.
         */
        private static void initJoinPoints() {
            Factory factory;
            onClickStaticPart = (factory = new Factory("VideoPreviewFragment.java", OverlayClickListener.class))
                    .makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.iqiyi.wow.video.ui.preview.VideoPreviewFragment$1", "android.view.View",
                    "v", "", "void"), 67);
        }

        // original click body; the aspect's after advice always runs
        static final void onClickBody(OverlayClickListener listener, View v, JoinPoint joinPoint) {
            // The try/finally makes the after advice run even if finishing the activity throws.
            try {
                // getActivity is null once the fragment is detached, and finishing is then
                // skipped.
                if (listener.fragment.getActivity() != null) {
                    listener.fragment.getActivity().finish();
                }
            } finally {
                ClickAspect.aspectOf().afterOnClick(joinPoint);
            }
        }

        @Override
        public void onClick(View v) {
            // A new join point is built for each click, with this listener as both this and target
            // and the clicked view as its argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            // The aspect receives the closure, and the click body runs only if the aspect proceeds
            // through it.
            aspect.aroundOnClick(new FinishClickClosure(state).linkClosureAndJoinPoint(69648));
        }
    }
}
