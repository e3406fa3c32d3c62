/*
 * Entry point for download tasks. One shared instance forwards start, pause, resume and cancel
 * requests to the DGo service looked up for the process with suffix ":dgo", and passes task result
 * events on to registered listeners. Each forwarding call fetches the service again, and does
 * nothing or returns null when the service is unavailable. Ad starts also keep a string per task
 * id, which taskSuccForAD reads back later.
 */
package com.iqiyi.downloadgo;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.iqiyi.downloadgo.reporter.ContentType;
import com.iqiyi.downloadgo.reporter.FileStrategy;
import com.iqiyi.downloadgo.task.DGoTask;
import com.iqiyi.news.downloadgo.DGo;
import com.iqiyi.wow.ApmqContext;
import com.iqiyi.wow.ApmqProcessUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadGo {
    private volatile static DownloadGo instance;
    /**
     * Maps a task id from DGoTask.getGoTaskId to the ad data passed to addTaskForAD; a later add
     * with the same id overwrites the earlier value.
     */
    private HashMap<String, String> adTunnelDataMap = new HashMap<>();

    public interface DownloadGoListener {
        void onTaskEvent(GoEvent event);
    }

    /**
     * Listeners are notified in registration order; registerDownloadListener uses contains, so an
     * equal listener is not added twice.
     */
    private final List<DownloadGoListener> listenerList = new ArrayList<>();

    private void cancelTask(String taskId) {
        DGo dGo = ApmqContext.getService(DGo.class, ApmqProcessUtils.getProcessWithSuffix(":dgo"));
        if (dGo != null) {
            dGo.cancelTask(taskId);
        }
    }

    /**
     * Double-checked locking: the volatile field makes the fully built instance visible to other
     * threads, and the second null check inside the lock stops two threads that both saw null from
     * each creating an instance.
     */
    public static DownloadGo getInstance() {
        if (instance == null) {
            synchronized (DownloadGo.class) {
                if (instance == null) {
                    instance = new DownloadGo();
                }
            }
        }
        return instance;
    }

    private MsgSnapshot getTask(String taskId) {
        DGo dGo = ApmqContext.getService(DGo.class, ApmqProcessUtils.getProcessWithSuffix(":dgo"));
        if (dGo != null) {
            // The service returns an untyped result that is cast to MsgSnapshot; null comes back
            // when no service is found.
            return ((MsgSnapshot) dGo.getTask(taskId));
        }
        return null;
    }

    /**
     * Returns the start message of the new task, or null when the service is missing or returned
     * no snapshot.
     */
    @Deprecated
    public String addTask(Context context, DGoTask dogTag) {
        MsgSnapshot snapshot = startTask(dogTag);
        if (snapshot != null) {
            return snapshot.startMsg;
        }
        return null;
    }

    /**
     * Returns true only when dogTag is non-null and the service returned a snapshot. A toast is
     * shown only for taskType 0 with a non-empty start message, and ad data is stored only when it
     * is non-null.
     */
    public boolean addTaskForAD(Context context, DGoTask dogTag, String adTunnelData) {

        if (dogTag != null) {
            MsgSnapshot snapshot = startTask(dogTag);
            if (snapshot != null) {
                String startMsg = snapshot.startMsg;
                if (dogTag.taskType == 0 && !TextUtils.isEmpty(startMsg)) {
                    Toast.makeText(context, startMsg, Toast.LENGTH_SHORT).show();
                }

                if (adTunnelData != null) {
                    adTunnelDataMap.put(dogTag.getGoTaskId(), adTunnelData);
                }
                return true;
            }
        }

        return false;
    }

    public String getDGOPath(Context context) {
        return getDGoPath(context, null);
    }

    /**
     * A null or empty contentType selects the default download directory; any other value selects
     * the directory FileStrategy resolves for that type. In both cases a null File gives null.
     */
    public String getDGoPath(Context context, @Nullable @ContentType String contentType) {
        if (TextUtils.isEmpty(contentType)) {
            File filePath = FileStrategy.getDownloadGo(context);
            return filePath != null ? filePath.getAbsolutePath() : null;
        }
        File filePath = FileStrategy.getDownloadGo(context, contentType);
        return filePath != null ? filePath.getAbsolutePath() : null;
    }

    public void onNetWorkChange() {
    }

    public void pauseTask(String taskId) {
        DGo dGo = ApmqContext.getService(DGo.class, ApmqProcessUtils.getProcessWithSuffix(":dgo"));
        if (dGo != null) {
            dGo.pauseTask(taskId);
        }
    }

    public void registerDownloadListener(DownloadGoListener downloadListener) {
        if (!listenerList.contains(downloadListener)) {
            listenerList.add(downloadListener);
        }
    }

    public void resumeTask(String taskId) {
        DGo dGo = ApmqContext.getService(DGo.class, ApmqProcessUtils.getProcessWithSuffix(":dgo"));
        if (dGo != null) {
            dGo.resumeTask(taskId);
        }
    }

    /**
     * Returns the service's snapshot for the started task, or null when no service is found.
     */
    public MsgSnapshot startTask(DGoTask task) {
        DGo dGo = ApmqContext.getService(DGo.class, ApmqProcessUtils.getProcessWithSuffix(":dgo"));
        if (dGo != null) {
            return ((MsgSnapshot) dGo.startTask(task));
        }
        return null;
    }

    public void taskFailed(GoEvent event) {
        // Failed and successful events reach the same onTaskEvent callback, so listeners must tell
        // them apart by the event's fields.
        for (DownloadGoListener listener : listenerList) {
            listener.onTaskEvent(event);
        }
    }

    public void taskSucc(GoEvent event) {
        // Writes to standard output before dispatch and once per listener.
        System.out.println("downloadgo succ event:" + event.toString());
        for (DownloadGoListener listener : listenerList) {
            System.out.println("downloadgo succ list:" + listener);
            listener.onTaskEvent(event);
        }
    }

    public String taskSuccForAD(String taskId) {
        // Returns the ad data stored for this id by addTaskForAD, or null if none was stored.
        return adTunnelDataMap.get(taskId);
    }

    public void unregisterDownloadListener(DownloadGoListener downloadListener) {
        listenerList.remove(downloadListener);
    }

}
