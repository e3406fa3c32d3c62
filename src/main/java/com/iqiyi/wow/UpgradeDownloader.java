/*
 * Offers an app upgrade in a dialog and, once the user confirms, downloads the package into the
 * cache folder and opens the system installer on it. doUpgrade prepares the temp file, registers
 * on the event bus and shows the dialog. onSubmit starts an OkHttp download whose callback posts
 * ProgressEvents from the network thread. onApkDownloaded receives them on the main thread: it
 * moves the progress bar, closes the dialog on failure, or launches the installer once downloaded
 * equals total. onDestroy cancels the call, closes the dialog, clears the context and unregisters.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import venus.UpgradeEntity;

public class UpgradeDownloader extends BaseUpgrade implements UpgradeDialog.SubmitListener {

    UpgradeDialog dialog;
    UpgradeEntity entity;
    Context context;
    File downloadTemp;
    Call downloadCall;

    /**
     * Static, so it holds no reference to the downloader. It reports only through ProgressEvents,
     * where -1 for both values means failure.
     */
    static class DownloadCallback implements Callback {
        long contentLength;
        File file;

        public DownloadCallback(File file, long contentLength) {
            this.file = file;
            this.contentLength = contentLength;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            Log.e("UpgradeDownload", "download error", e);
            EventBusHelper.post(new ProgressEvent(-1.0F, -1.0F));
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // Starts at -1 so that an absent or unusable header falls through to the fallbacks
            // below.
            float progressTotal = -1.0F;
            float progressDownloaded = 0.0F;
            InputStream inputStream = null;
            BufferedOutputStream output = null;
            ResponseBody body = response.body();
            if (!response.isSuccessful()) {
                Log.e("UpgradeDownload", "download failed, code: " + response.code());
                response.close();
                EventBusHelper.post(new ProgressEvent(-1.0F, -1.0F));
                return;
            }
            if (body == null) {
                Log.e("UpgradeDownload", "response has no body");
                return;
            }
            String header = response.header("Content-Length");
            // A missing header or one that is not all digits leaves the total at -1.
            if (!TextUtils.isEmpty(header) && TextUtils.isDigitsOnly(header)) {
                progressTotal = Float.valueOf(header);
            }
            // The total comes from the header first, then from the entity's contentLength, then
            // from 1e8. Example: with no header and a contentLength of 5,000,000, the total is
            // 5,000,000.
            if (progressTotal <= 0) {
                if (contentLength > 0) {
                    progressTotal = contentLength;
                } else {
                    // total not available and no default value
                    progressTotal = 1e8f;
                }
            }

            inputStream = body.byteStream();
            try {
                output = new BufferedOutputStream(new FileOutputStream(file, false));
                byte[] buffer = new byte[8 * 1024];
                int len;
                while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
                    output.write(buffer, 0, len);
                    progressDownloaded += len;

                    // When the count meets the total exactly, the buffer is flushed before that
                    // event, so the file is complete when the listener sees downloaded equal to
                    // total and starts the installer.
                    if (progressDownloaded == progressTotal) {
                        output.flush();
                    }
                    // One event is posted per chunk of up to 8 KB.
                    EventBusHelper.post(new ProgressEvent(progressTotal, progressDownloaded));
                }

                output.flush();
                // If the total was a fallback or a wrong header, the counts never match, so a
                // closing event with downloaded equal to total is posted after the flush to still
                // trigger the install.
                if (progressDownloaded != progressTotal) {
                    // update last
                    EventBusHelper.post(new ProgressEvent(progressTotal, progressTotal));
                }

            } catch (IOException e) {
                // A read or write error goes through onFailure, which posts the failure event.
                onFailure(call, e);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {

                    }
                }

                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException ignored) {

                    }
                }
            }
        }
    }

    @Override
    protected boolean shouldUpgrade(Activity activity, UpgradeEntity entity) {
        // Offers every entity it is given.
        return true;
    }

    @Override
    protected boolean doUpgrade(Activity activity, UpgradeEntity entity) {
        // Returns true on every path. With no activity or no usable temp file, no dialog is shown
        // and nothing registers.
        if(activity == null){
            return true;
        }
        prepareTempFile(activity);
        if (downloadTemp == null || !downloadTemp.isFile() || !downloadTemp.exists()) {
            return true;
        }

        EventBusHelper.register(this);

        context = activity.getApplicationContext();
        this.entity = entity;
        dialog = new UpgradeDialog(activity);
        dialog.setTitle(entity.title);
        dialog.setDesc(entity.desc);
        dialog.setSubmitListener(this);
        dialog.show();

        return true;
    }

    private void prepareTempFile(Context context) {
        // downloadTemp stays null unless a fresh, readable and writable .temp file exists. Any
        // earlier download is deleted first, and a createNewFile failure is only logged.
        downloadTemp = null;
        // the app's own folder: no other app can replace the package before it is installed
        File root = context.getCacheDir();
        if (!root.exists()) {
            root.mkdirs();
        }

        File temp = new File(root, ".temp");
        if (temp.exists()) {
            temp.delete();
        }
        try {
            temp.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (temp.canWrite() && temp.canRead()) {
            downloadTemp = temp;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (downloadCall != null && !downloadCall.isCanceled()) {
            downloadCall.cancel();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // The dialog is cleared so that onApkDownloaded stops before installing after destruction.
        dialog = null;
        context = null;

        EventBusHelper.unregister(this);
    }

    @Override
    public void onSubmit() {
        // The dialog switches to progress before the request is sent.
        dialog.showProgress();
        startDownload();
    }

    private void startDownload() {
        // entity and downloadTemp come from doUpgrade, so without a successful doUpgrade this only
        // logs.
        if (entity == null || TextUtils.isEmpty(entity.archive) || downloadTemp == null) {
            Log.e("UpgradeDownload", "mEntity: " + entity + ", mDownloadTemp: " + downloadTemp);
            return;
        }

        long contentLength = entity.contentLength;

        Request.Builder builder = new Request.Builder()
                .header("Connection", "Keep-Alive");
        builder.url(entity.archive);
        Request request = builder.build();
        downloadCall = NetworkClient.getDefaultClient().newCall(request);
        // The entity's contentLength is the fallback total for responses without a usable
        // Content-Length.
        downloadCall.enqueue(new DownloadCallback(downloadTemp, entity.contentLength));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApkDownloaded(ProgressEvent event) {
        // Negative values are the failure event.
        if (event.downloaded < 0 || event.total < 0) {
            //failed
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            return;
        }

        // Progress is a fraction. Example: total 5,000,000 and downloaded 1,250,000 give 0.25. A
        // zero total is skipped.
        if (event.downloaded != event.total) {
            if (event.total > 0 && dialog != null) {
                dialog.setProgress(event.downloaded / event.total);
            }

            return;
        }


        // dialog is null after onDestroy, which also clears context, so no install starts from a
        // destroyed downloader.
        if (dialog == null || downloadTemp == null || !downloadTemp.exists()) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because context is the application context, not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri data;
        // 判断版本大于等于7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 参数三是文件的路径
            data = FileProvider.getUriForFile(context, context.getPackageName()+".upgrade.fileprovider", downloadTemp);
            // 给目标应用一个临时授权
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // the installer of older versions reads the file itself
            downloadTemp.setReadable(true, false);
            data = Uri.fromFile(downloadTemp);
        }

        // The package MIME type lets the system route the intent to its installer.
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        try {
            // If no activity handles the intent, or it fails, the error is only printed and the
            // dialog is still dismissed.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Byte counts as floats, which the listener divides directly for the progress fraction; (-1,
     * -1) marks failure.
     */
    public static class ProgressEvent {
        float total;
        float downloaded;

        public ProgressEvent(float total, float downloaded) {
            this.total = total;
            this.downloaded = downloaded;
        }
    }
}
