/*
 * Built through newInstance, which packs the screen's launch settings into the fragment's
 * arguments. onCreateView reads the track back and makes a SurfaceView whose callbacks drive the
 * camera through CaptureManager's shared instance: the camera opens when the surface appears and
 * is released when it goes. onPermissionGranted can also be called from outside and starts the
 * preview only once both the surface and the camera permissions exist, so whichever of the two
 * comes last starts it. The music can later be replaced directly or by a music panel's JSON
 * answer, and a sticker goes into the field and into VideoEffectShareData's shared sticker id.
 */
package com.velreren.shortvideo.videocap.capture;

import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.shortvideo.videocap.entity.NewStickerEntity;
import com.velreren.shortvideo.videocap.entity.SVAudioMaterialEntity;
import com.velreren.shortvideo.videocap.manager.CaptureManager;
import com.velreren.shortvideo.videocap.utils.PermissionUtils;
import com.velreren.shortvideo.videocap.utils.VideoEffectShareData;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The video tab of the capture screen: the camera's preview, with the settings the screen was
 * opened with (music, topic, the draft being redone) and the music and sticker applied to it.
 * While touchEnabled is false the screen takes no touches.
 */
public class WindowClassLoader extends Fragment {
    public boolean touchEnabled = true;
    /**
     * Set from the arguments in onCreateView, then replaced by setAudioMaterial or an OK music
     * answer; null when the screen was opened without a track.
     */
    SVAudioMaterialEntity audioMaterial;
    NewStickerEntity sticker;
    SurfaceView preview;

    /**
     * Each value is stored under a key spelled like its parameter, so it outlives the fragment
     * being recreated; onCreateView reads the track back under the same "audioMaterial" key, so
     * the two strings must match.
     */
    public static WindowClassLoader newInstance(String musicInfo, String hashTag, String fromType, String sourceFromType,
                                                String useType, boolean isFromDraft, ArrayList<String> originVideoPaths,
                                                String shortVideoId, SVAudioMaterialEntity audioMaterial, String coverPath,
                                                String videoTitle, String videoCurPosition, String jpInfo) {
        Bundle args = new Bundle();
        args.putString("musicInfo", musicInfo);
        args.putString("hashTag", hashTag);
        args.putString("fromType", fromType);
        args.putString("sourceFromType", sourceFromType);
        args.putString("useType", useType);
        args.putBoolean("isFromDraft", isFromDraft);
        args.putStringArrayList("originVideoPaths", originVideoPaths);
        args.putString("shortVideoId", shortVideoId);
        args.putParcelable("audioMaterial", audioMaterial);
        args.putString("coverPath", coverPath);
        args.putString("videoTitle", videoTitle);
        args.putString("videoCurPosition", videoCurPosition);
        args.putString("jpInfo", jpInfo);
        WindowClassLoader fragment = new WindowClassLoader();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read on every view creation, so after a recreation the field holds the launch track
        // again, not one set later.
        audioMaterial = getArguments().getParcelable("audioMaterial");
        preview = new SurfaceView(inflater.getContext());
        preview.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The surface is one of the two conditions onPermissionGranted waits for; without
                // permission yet, this call does nothing.
                onPermissionGranted();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Frees the camera together with the surface; the next surfaceCreated opens it
                // again.
                CaptureManager.getInstance().release();
            }
        });
        return preview;
    }

    /** Starts the camera's preview once both the permissions and the preview surface are there. */
    public void onPermissionGranted() {
        // Each case returns early: no view yet, a surface not created or already destroyed, or
        // camera permissions not all granted.
        if (preview == null || preview.getHolder().getSurface() == null || !preview.getHolder().getSurface().isValid()
                || !PermissionUtils.hasPermissions(getActivity(), PermissionUtils.CAMERA_PERMISSIONS)) {
            return;
        }
        // A null camera leaves the preview blank without an error.
        Camera camera = CaptureManager.getInstance().open();
        if (camera != null) {
            try {
                // The display has to be set before startPreview, or the camera has nowhere to
                // draw.
                camera.setPreviewDisplay(preview.getHolder());
                camera.startPreview();
            } catch (IOException e) {
                // A surface that cannot take the preview gets the camera released rather than left
                // open without a display.
                CaptureManager.getInstance().release();
            }
        }
    }

    public void setAudioMaterial(SVAudioMaterialEntity audioMaterial) {
        this.audioMaterial = audioMaterial;
    }

    public void applySticker(NewStickerEntity sticker, boolean fromLink) {
        this.sticker = sticker;
        // The id is narrowed from long to int, so ids above Integer.MAX_VALUE wrap; a null sticker
        // throws NullPointerException here.
        VideoEffectShareData.getInstance().setStickerId((int) sticker.id);
    }

    /** A panel of this tab answered: an OK music panel's JSON ({id, name, musicUrl}) becomes the music. */
    public void handleFragmentResult(String fragmentTag, int resultCode, String jsonString) {
        // A cancelled or other non-OK answer leaves the music as it was.
        if (resultCode != android.app.Activity.RESULT_OK) {
            return;
        }
        try {
            // Text that is no JSON object ends in the empty catch and changes nothing; a missing
            // id reads as 0 and a missing name as "" through optLong and optString.
            JSONObject json = new JSONObject(jsonString);
            if (json.has("musicUrl")) {
                // A new track is built, so an entity handed in earlier through setAudioMaterial is
                // not changed.
                SVAudioMaterialEntity audio = new SVAudioMaterialEntity();
                audio.id = json.optLong("id");
                audio.name = json.optString("name");
                audio.setMusicUrl(json.optString("musicUrl"));
                audioMaterial = audio;
            }
        } catch (Exception ignored) {
        }
    }
}
