/*
 * Shows an invite poster holding the code and a link made of the share URL plus "?code=" and the
 * code, and saves a drawing of that poster as a PNG under the public Pictures folder. The save
 * button saves at once below API 23 or when write-storage permission is already held. Otherwise it
 * asks the activity for the permission with request code 1, and the activity has to pass the
 * answer to setPermissionGranted, which saves or shows a toast.
 */
package com.iqiyi.setting.invitecode;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iqiyi.setting.R;

import org.velreren.basecore.widget.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The invite poster: the code and its link, with a button that saves the poster as a picture.
 * Saving needs the storage permission; the page asks for it (request code 1) and hands the
 * answer back through setPermissionGranted.
 */
public class ShareInviteCodeDialog extends Dialog {

    final Activity activity;
    final String inviteCode;
    final String shareUrl;
    View poster;

    public ShareInviteCodeDialog(Activity activity, String inviteCode, String shareUrl) {
        super(activity);
        this.activity = activity;
        this.inviteCode = inviteCode;
        this.shareUrl = shareUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_invite_code);
        // savePoster reads this view's width and height, so it has to be set before the save
        // button can be pressed.
        poster = findViewById(R.id.invite_poster);
        ((TextView) findViewById(R.id.invite_poster_code)).setText(inviteCode);
        ((TextView) findViewById(R.id.invite_poster_url)).setText(shareUrl + "?code=" + inviteCode);
        findViewById(R.id.invite_poster_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runtime permissions exist only from API 23, so older devices save directly.
                if (Build.VERSION.SDK_INT < 23 || activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    savePoster();
                } else {
                    // The answer goes to the activity's onRequestPermissionsResult, not to this
                    // dialog.
                    activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            }
        });
    }

    public void setPermissionGranted(boolean granted) {
        if (granted) {
            savePoster();
        } else {
            ToastUtils.makeText(activity, "没有存储权限，无法保存", Toast.LENGTH_SHORT).show();
        }
    }

    /** Draws the poster into a picture under Pictures, named after the code. */
    File savePoster() {
        // Math.max(1, ...) keeps createBitmap from getting a zero size, which it rejects. That
        // happens when the poster has not been laid out yet, and then a blank 1x1 image is saved.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, poster.getWidth()), Math.max(1, poster.getHeight()), Bitmap.Config.ARGB_8888);
        poster.draw(new Canvas(bitmap));
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The file name depends only on the code, so saving the same code again overwrites the
        // earlier file.
        File file = new File(dir, "invite_" + inviteCode + ".png");
        try {
            // The result of mkdirs is ignored. If the folder can't be made, the FileOutputStream
            // throws and the catch below reports the failure.
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ToastUtils.makeText(activity, "已保存到 " + file.getPath(), Toast.LENGTH_SHORT).show();
            return file;
        } catch (Exception e) {
            ToastUtils.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
            return null;
        }
    }
}
