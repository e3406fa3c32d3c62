package com.iqiyi.webcontainer.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The web panel's chrome client: it moves the panel's loading bar and title, and lets a page's
 * file input pick a file (the pick comes back through the host's onActivityResult).
 */
public class QYWebviewCoreChromeClient extends WebChromeClient {
    static final int REQUEST_FILE = 0x3c1;

    private final QYWebviewCorePanel panel;
    private ValueCallback<Uri[]> filePathCallback;

    public QYWebviewCoreChromeClient(QYWebviewCorePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        panel.updateProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        panel.onTitleChange(title);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        try {
            panel.mHostActivity.startActivityForResult(params.createIntent(), REQUEST_FILE);
        } catch (RuntimeException e) {
            filePathCallback = null;
            return false;
        }
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE || filePathCallback == null) {
            return;
        }
        Uri[] picked = resultCode == Activity.RESULT_OK && data != null && data.getData() != null
                ? new Uri[]{data.getData()} : null;
        filePathCallback.onReceiveValue(picked);
        filePathCallback = null;
    }

    /** The chrome client asks for no permission itself; the panel handles the answers. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
