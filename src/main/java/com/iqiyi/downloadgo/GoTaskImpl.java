/*
 * Runs one download task as the implementation of GoTask.Stub and posts each step as a GoMsgEvent
 * on the default event bus. onStart posts a start event, builds the DownloadImpl once and calls
 * onResume, which runs doDownload and then onFinish. onFinish chooses cancel, onSucc or onFail
 * from the cancel flag and the reporter's status, and onFail goes back into onStart until the
 * retry budget is used up. The inherited status field, the pause flag and the reporter are shared
 * with the download through a DownloadCallback, and every terminal path ends in recycleTask.
 */
package com.iqiyi.downloadgo;

import android.util.Log;

import com.iqiyi.downloadgo.download.DownloadCallback;
import com.iqiyi.downloadgo.download.DownloadImpl;
import com.iqiyi.downloadgo.event.GoMsgEvent;
import com.iqiyi.downloadgo.networkdirector.NetworkDetective;
import com.iqiyi.downloadgo.reporter.ReporterEntity;
import com.iqiyi.downloadgo.reporter.TaskReporter;
import com.iqiyi.downloadgo.task.DGoTask;
import com.iqiyi.downloadgo.task.GoTask;
import com.iqiyi.wow.DefaultEventBus;

import java.util.concurrent.atomic.AtomicBoolean;

public class GoTaskImpl extends GoTask.Stub {
    private TaskReporter reportProvider;
    private ReporterEntity reporter;
    private DGoTask dogTag;
    private DownloadImpl downloadImpl;
    /**
     * Atomic because the download reads it through DownloadCallback.readPauseFlag; onPause sets
     * it, while onResume and resumeTask clear it.
     */
    private AtomicBoolean mPauseFlag = new AtomicBoolean(false);

    boolean isActive = false;

    private int retryCount = 0;
    private final int MAX_RETRY;

    GoTaskImpl(DGoTask dogTag, TaskReporter reportProvider) {
        this.dogTag = dogTag;
        this.reportProvider = reportProvider;
        // use the task's retry count if set, otherwise default to 3
        MAX_RETRY = this.dogTag.retryTime > 0 ? this.dogTag.retryTime : 3;
        // Every instance registers itself with NetworkDetective when created, and recycleTask
        // removes it again.
        NetworkDetective.getInstance().addTask(this);
    }

    /**
     * Loads only once per task: a report stored under the task id is reused, otherwise an empty
     * ReporterEntity is used.
     */
    private void loadTaskReporter() {
        if (reporter == null) {
            reporter = reportProvider.getTaskReport(dogTag.goTaskId);
            if (reporter == null) {
                reporter = new ReporterEntity();
            }
        }
    }


    /**
     * True while retries remain. With MAX_RETRY 3, onFail retries at retryCount 0, 1 and 2 and
     * fails for good at 3, so up to three retries follow the first attempt.
     */
    private boolean readRetryStrategy() {
        return (MAX_RETRY - retryCount) > 0;
    }

    /**
     * Runs on each terminal path only after that path's event is posted, because building the
     * event reads dogTag, which is nulled here.
     */
    private void recycleTask() {
        NetworkDetective.getInstance().removeTask(this);
        isActive = false;
        downloadImpl = null;
        reportProvider = null;
        reporter = null;
        dogTag = null;
        retryCount = 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof GoTaskImpl)) return false;
        GoTaskImpl goTask = (GoTaskImpl) obj;
        // Equality and hashCode both delegate to dogTag, so two instances built from equal DGoTask
        // values count as the same task.
        return this.dogTag.equals(goTask.dogTag);
    }

    @Override
    public String getTaskId() {
        return dogTag.goTaskId;
    }

    public int getTaskType() {
        return dogTag.taskType;
    }

    @Override
    public int hashCode() {
        return dogTag.hashCode();
    }

    @Override
    public synchronized void onCancel() {
        // Only acts on the running download; onFinish later checks getCancelFlag to take the
        // cancel path.
        if (downloadImpl != null) {
            downloadImpl.cancel();
        }
    }

    @Override
    public void onFail() {
        status = 5;
        isActive = false;
        Log.d("DGO", "status>>Failed");
        // The retry runs as a nested call through onRetry and onStart, so the whole new attempt
        // finishes inside this call.
        if (readRetryStrategy()) {
            onRetry();
        } else {
            isActive = false;
            Log.d("DGO", "status>>final Failed");

            // Final failure posts event code 4 with the task id and type, then recycles.
            GoMsgEvent goMsgEvent = new GoMsgEvent(dogTag.goTaskId,
                    4,
                    getTaskType());
            DefaultEventBus.getInstance().post(goMsgEvent);
            recycleTask();
        }
    }

    /**
     * 可能是成功、失败、取消的结束
     */
    @Override
    public void onFinish() {
        Log.d("DGO", "status>>Finished");
        status = 4;
        isActive = true;
        // The cancel check comes first, so a cancelled download posts code 7 even if the reporter
        // says it finished. Otherwise reporter.status equal to the string "true" means success,
        // and anything else, null included, fails.
        if (downloadImpl != null && downloadImpl.getCancelFlag()) {
            isActive = false;

            GoMsgEvent succMsgEvent = new GoMsgEvent(dogTag.goTaskId,
                    7, getTaskType());

            DefaultEventBus.getInstance().post(succMsgEvent);
            Log.d("DGO", "status>>cancel");
            recycleTask();
        } else if ("true".equals(reporter.status)) {
            onSucc();
        } else {
            onFail();
        }
    }

    @Override
    public void onPause() {
        // The download sees this flag through readPauseFlag in the callback set in onStart.
        mPauseFlag.set(true);
        //静置
        this.isActive = false;
    }

    @Override
    public void onResume() {
        Log.d("DGO", "status>>Resumed");
        this.mPauseFlag.set(false);
        //复活
        this.isActive = true;
        downloadImpl.resume();
        downloadImpl.doDownload();
        // onFinish runs as soon as doDownload returns, so the result is judged from the reporter
        // at that moment.
        onFinish();  //调了doDownload
    }

    @Override
    public void onRetry() {
        Log.d("DGO", "retry task");
        // Counted before restarting, so readRetryStrategy already includes this attempt.
        retryCount += 1;
        onStart();
    }

    @Override
    public void onStart() {
        status = 1;
        isActive = true;
        Log.d("DGO", "status>>started");
        GoMsgEvent startMsgEvent = new GoMsgEvent(dogTag.goTaskId,
                0,
                getTaskType());

        DefaultEventBus.getInstance().post(startMsgEvent);


        loadTaskReporter();
        // Built only once per task, so retries reuse the same DownloadImpl, reporter and callback.
        if (downloadImpl == null) {
            downloadImpl = new DownloadImpl(dogTag, reporter);
            downloadImpl.setCallback(new DownloadCallback() {
                @Override
                public boolean readPauseFlag() {
                    return mPauseFlag.get();
                }

                @Override
                public void updateStatus(int status) {
                    // post an event only when the status actually changes
                    if (GoTaskImpl.this.status != status) {
                        // Status 3 posts event code 1 and status 2 posts event code 2; other
                        // values are stored without an event. Example: the sequence 3, 3, 2 posts
                        // code 1 and then code 2, because the second 3 equals the stored status.
                        if (status == 3) {
                            GoMsgEvent downMsgEvent = new GoMsgEvent(dogTag.goTaskId,
                                    1, getTaskType());
                            DefaultEventBus.getInstance().post(downMsgEvent);
                        } else if (status == 2) {
                            GoMsgEvent pauseMsgEvent = new GoMsgEvent(dogTag.goTaskId,
                                    2,
                                    getTaskType());
                            DefaultEventBus.getInstance().post(pauseMsgEvent);
                        }
                    }
                    GoTaskImpl.this.status = status;
                }

                @Override
                public void updateTaskReport(ReporterEntity reporter) {
                    // A null report deletes the stored one for this task id; otherwise it replaces
                    // it, and this stored report is what loadTaskReporter reads back.
                    if (reporter == null) {
                        reportProvider.deleteTaskReport(dogTag.goTaskId);
                    } else {
                        reportProvider.addTaskReport(dogTag.goTaskId, reporter);
                    }
                }
            });
        }
        onResume();

    }

    @Override
    public void onSucc() {
        /**
         * 最终文件去掉.gemp的后缀
         */
        reporter.filePath = DGOUtils.cutFileGempSuffix(reporter.filePath);
        // Saved after the suffix is cut, so the stored path and the path carried by event code 5
        // both name the final file.
        reportProvider.addTaskReport(dogTag.goTaskId, reporter);
        status = 6;
        isActive = false;
        Log.d("DGO", "status>>succed");
        GoMsgEvent succMsgEvent = new GoMsgEvent(dogTag.goTaskId,
                5,
                reporter.filePath, getTaskType());
        DefaultEventBus.getInstance().post(succMsgEvent);
        recycleTask();
    }

    public void resumeTask() {
        mPauseFlag.set(false);
        // Unlike onResume, this only clears the flag and resumes a download that is still alive;
        // it does not call doDownload or onFinish.
        if (downloadImpl != null && downloadImpl.isAlive) {
            downloadImpl.resume();
        }
    }
}
