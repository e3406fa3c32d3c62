package com.iqiyi.channels.videoComment.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.iqiyi.App;
import com.iqiyi.channels.videoComment.activity.PhotoCropActivity;

import org.json.JSONArray;
import org.velreren.video.router.registry.RouteResult;
import org.velreren.video.router.registry.RouterManager;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Map;

/**
 * The cover pages' files and hand-overs: the folder the cropped covers are saved in, the routed
 * parameters as extras, and the start of the crop page.
 */
public class CoverImageHelper {
    /** The folder of the cropped covers, with a trailing separator. */
    public static String getTempDirectory() {
        File dir = new File(App.get().getCacheDir(), "video_comment_cover");
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }

    /** Deletes the saved covers whose names start with the prefix and end with the extension. */
    public static void deleteFiles(String prefix, String extension) {
        File[] files = new File(getTempDirectory()).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().startsWith(prefix) && file.getName().endsWith(extension)) {
                file.delete();
            }
        }
    }

    /** The routed page's parameters as extras; the recommended pictures come as a JSON list. */
    public static Bundle getBundle(String regKey) {
        RouteResult result = RouterManager.parse(regKey);
        if (result == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> param : result.params.entrySet()) {
            try {
                String value = URLDecoder.decode(param.getValue(), "UTF-8");
                if ("key_recommend_picture_path".equals(param.getKey())) {
                    JSONArray paths = new JSONArray(value);
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < paths.length(); i++) {
                        list.add(paths.optString(i));
                    }
                    bundle.putStringArrayList(param.getKey(), list);
                } else {
                    bundle.putString(param.getKey(), value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bundle;
    }

    public static void startCrop(Activity activity, String imagePath, String prefix, float aspectRatio) {
        Intent intent = new Intent(activity, PhotoCropActivity.class);
        intent.putExtra("key_image_path", imagePath);
        intent.putExtra("key_recommend_picture_prefix", prefix);
        intent.putExtra("key_recommend_picture_prefix_cutproportion", aspectRatio);
        activity.startActivity(intent);
    }
}
