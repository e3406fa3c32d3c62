package com.iqiyi.downloadgo;

import android.content.Context;

import com.iqiyi.downloadgo.reporter.TaskReporter;
import com.iqiyi.downloadgo.task.DGoTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The download engine of the download process: runs each task on its own thread, one task per
 * id, and answers for the tasks it holds.
 */
public class DGoService {

    public static Context goserviceContext;

    private static final Map<String, GoTaskImpl> tasks = new ConcurrentHashMap<>();
    private static final TaskReporter reporter = new TaskReporter();
    static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * A task already running is not started twice.
     */
    public static synchronized MsgSnapshot startTask(DGoTask task) {
        GoTaskImpl running = tasks.get(task.goTaskId);
        if (running != null && running.isActive) {
            return new MsgSnapshot(task.goTaskId, running.getStatus(), "");
        }
        final GoTaskImpl goTask = new GoTaskImpl(task, reporter);
        goTask.isActive = true;
        tasks.put(task.goTaskId, goTask);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                goTask.onStart();
            }
        });
        return new MsgSnapshot(task.goTaskId, 1, task.taskType == 0 ? "开始下载" : "");
    }

    public static MsgSnapshot getTask(String taskId) {
        GoTaskImpl task = tasks.get(taskId);
        return task == null ? null : new MsgSnapshot(taskId, task.getStatus(), "");
    }

    public static void pauseTask(String taskId) {
        GoTaskImpl task = tasks.get(taskId);
        if (task != null) {
            task.onPause();
        }
    }

    public static void resumeTask(String taskId) {
        GoTaskImpl task = tasks.get(taskId);
        if (task != null) {
            task.resumeTask();
        }
    }

    public static void cancelTask(String taskId) {
        GoTaskImpl task = tasks.get(taskId);
        if (task != null) {
            task.onCancel();
        }
    }
}
