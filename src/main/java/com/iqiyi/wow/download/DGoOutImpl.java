/*
 * Receives callbacks from the download engine through the DGoOut interface and forwards them to
 * the DownloadGo singleton. A network change passes straight through to DownloadGo. Each task
 * event is logged and then dispatched on its numeric event code: code 4 goes to taskFailed and
 * code 5 goes to one of two success paths, chosen by taskType. @Keep stops the code shrinker from
 * removing or renaming the class.
 */
package com.iqiyi.wow.download;

import android.support.annotation.Keep;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.iqiyi.App;
import com.iqiyi.downloadgo.DownloadGo;
import com.iqiyi.downloadgo.DownloadUtils;
import com.iqiyi.downloadgo.GoEvent;
import com.iqiyi.downloadgo.GoMsg;
import com.iqiyi.downloadgo.apmq.DGoOut;
import com.iqiyi.wow.ScrollTaskScheduler;

import org.teldetix.android.widgets.TextToast;

@Keep
public class DGoOutImpl implements DGoOut {

    @Override
    public void onNetWorkChange() {
        DownloadGo.getInstance().onNetWorkChange();
    }

    @Override
    public void onTaskStatusChange(final GoEvent goEvent) {
        // Every event is printed to standard output before the switch, including codes the switch
        // then ignores.
        System.out.println("downloadgo taskStatusChange:" + goEvent.toString());
        switch (goEvent.event) {
            case 0:
            case 1:
            case 2: {
                int taskType = goEvent.taskType;
                break;
            }
            case 4: {
                // The whole event is handed over, not just its id.
                DownloadGo.getInstance().taskFailed(goEvent);
                break;
            }

            case 5: {
                int taskType = goEvent.taskType;
                // For taskType 0, only the task id is reported, through taskSuccForAD, and a short
                // toast follows. Any other taskType passes the full event to taskSucc.
                if (taskType == 0) {
                    DownloadGo.getInstance().taskSuccForAD(goEvent.taskId);
                    // The toast is posted to ScrollTaskScheduler rather than shown inline. The
                    // anonymous Runnable reads goEvent later, which is why the parameter is final.
                    ScrollTaskScheduler.post(new Runnable() {
                        @Override
                        public void run() {
                            TextToast.makeText(App.get(), "已下载完成，请安装", Toast.LENGTH_SHORT).show();

                            String type = null;
                            if (!TextUtils.isEmpty(goEvent.filePath)) {
                                String extension = MimeTypeMap.getFileExtensionFromUrl(goEvent.filePath);
                                MimeTypeMap mime = MimeTypeMap.getSingleton();
                                type = mime.getMimeTypeFromExtension(extension);
                            }
                        }
                    });
                } else {
                    DownloadGo.getInstance().taskSucc(goEvent);
                }
                break;
            }
            // Any other event code, 3 for example, does nothing beyond the log line above.
            default:
                break;
        }
    }

    @Override
    public void onUpdateTaskProgress(GoMsg msg) {
        int progress = msg.progress;
        long downnum = msg.downloaded;
        String downloadedSize = DownloadUtils.formatSize(downnum);

        long totalSize = msg.taskSize;
        String sizeStr = DownloadUtils.formatSize(totalSize);

        long speed = msg.downloadSpeed;
        String netSpeed = DownloadUtils.formatSize(speed) + "/s";

        String taskName = msg.taskName;
    }
}
