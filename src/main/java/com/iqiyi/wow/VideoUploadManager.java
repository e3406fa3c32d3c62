/*
 * Tracks a user's video upload tasks: it creates task entities, stores and reloads them through
 * UploadDao, starts and cancels the running upload chain, and turns status changes into store
 * writes and event-bus posts. Only one chain is tracked at a time, through uploadDisposable, and
 * several methods read a null field as idle. Most store writes run asynchronously on the io
 * scheduler and then post an UploadProgressHolder; status 8 deletes the task instead. The single
 * instance is created lazily by its holder class and subscribes to event-bus network events in its
 * constructor.
 */
package com.iqiyi.wow;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.iqiyi.App;
import com.iqiyi.libraries.utils.NetworkUtils;
import com.iqiyi.upload.bridge.UGCPublicVideoDraftEvent;
import com.iqiyi.upload.bridge.UGCPublicVideoUploadResultEvent;
import com.iqiyi.upload.entity.UserVideoUploadProgressEntity;
import com.iqiyi.upload.event.NetworkPluginEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.android.widgets.TextToast;

import venus.ImageItemEntity;

/// 入口类
///     1.创建上传任务
///     2.任务存储和恢复
///     3.启动上传
///
public class VideoUploadManager {
    private UploadDao taskStore = new UploadDao();
    /**
     * Non-null while an upload chain is running. It is cleared when status 7 or 8 is pushed or the
     * upload is cancelled, and
     * several checks read it to mean "an upload is in progress".
     */
    private Disposable uploadDisposable;

    private VideoUploadManager() {
        EventBusHelper.register(this);
        // Starts true when the device is not on wifi, so no mobile-data toast appears until an
        // event with data 3 first resets it.
        mobileNoticeShown = NetworkUtils.getNetworkType() != NetworkUtils.NetworkType.NETWORK_WIFI;
    }

    public static VideoUploadManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class defers construction, and with it the event-bus registration, until the
     * first getInstance call.
     */
    static class SingletonHolder {
        public static VideoUploadManager instance = new VideoUploadManager();
    }


    /**
     * Refreshes a task's source fields from a newly picked item and stamps the current time. A
     * null argument leaves everything unchanged.
     */
    public static void fillTaskFromImage(UserVideoUploadProgressEntity entity, ImageItemEntity imageEntity) {
        if (entity == null || imageEntity == null) {
            return;
        }
        entity.videoPath = imageEntity.path;
        entity.duration = imageEntity.duration;
        entity.fileSize = imageEntity.size;
        entity.timeStamp = System.currentTimeMillis();
    }

    /**
     * Builds a new task with a random UUID id and status 2, ready for startUpload. Returns null
     * when info is null.
     */
    public static UserVideoUploadProgressEntity createTask(ImageItemEntity info, String userId) {
        if (info == null) {
            return null;
        }
        UserVideoUploadProgressEntity taskInfo = new UserVideoUploadProgressEntity(info.path);
        taskInfo.id = UUID.randomUUID().toString();
        taskInfo.userId = userId;

        taskInfo.timeStamp = System.currentTimeMillis();
        taskInfo.status = 2;

        taskInfo.duration = info.duration;
        taskInfo.fileSize = info.size;
        return taskInfo;
    }

    /**
     * Like createTask, but keeps the caller's id and returns null when that id is empty, so no
     * task is created without one.
     */
    public static UserVideoUploadProgressEntity createTaskWithId(String taskId,
                                                                 ImageItemEntity info,
                                                                 String userId) {
        if (info == null || TextUtils.isEmpty(taskId)) {
            return null;
        }
        UserVideoUploadProgressEntity taskInfo = new UserVideoUploadProgressEntity(info.path);
        taskInfo.id = taskId;
        taskInfo.userId = userId;

        taskInfo.timeStamp = System.currentTimeMillis();
        taskInfo.status = 2;
        taskInfo.duration = info.duration;
        taskInfo.fileSize = info.size;
        return taskInfo;
    }

    public UserVideoUploadProgressEntity findTask(String userId, String taskId) {
        if (taskStore != null) {
            return taskStore.queryDraft(userId, taskId);
        }
        return null;
    }

    /**
     * Clears progress, file id, upload URL and cover result so the flow uploads both files again.
     * Writes the task synchronously on the calling thread, then starts the chain and keeps its
     * disposable.
     */
    public void startUpload(final UserVideoUploadProgressEntity entity) {
        if (entity == null) {
            return;
        }
        entity.timeStamp = System.currentTimeMillis();
        entity.status = 2;
        entity.currentIndex = 0L;
        entity.file_id = null;
        entity.upload_url = null;
        entity.uploadImageEntity = null;
        taskStore.insertOrReplace(entity);

        uploadDisposable = VideoUploadFlow.startUpload(entity);
    }

    /// push status change
    public void updateStatus(UserVideoUploadProgressEntity task, int status) {
        // The single point through which the flow reports progress. Status 8 deletes the row, and
        // every other status updates it. Statuses 7 and 8 then clear uploadDisposable and post a
        // result event to the default process; 8 also shows a toast and reports a user action. A
        // holder is always posted last, even for a deleted task.
        task.status = status;
        if (task.status == 8) {
            deleteTask(task);
        } else {
            updateTask(task);
        }
        if (status == 7) {
            uploadDisposable = null;
            UGCPublicVideoUploadResultEvent uploadResultEvent = new UGCPublicVideoUploadResultEvent();
            uploadResultEvent.success = false;
            ProcessEventBusHelper.postToProcess(ApmqProcessUtils.getDefaultProcess(), uploadResultEvent);
        } else if (status == 8) {
            // The toast goes through the main looper because status 8 arrives from the flow's
            // subscriber on an io thread.
            new Handler(Looper.getMainLooper()).post(
                    new Runnable() {
                        @Override
                        public void run() {
                            TextToast.makeText(App.get(), "上传成功，已提交审核", Toast.LENGTH_SHORT).show();
                        }
                    }
            );
            uploadDisposable = null;
            UGCPublicVideoUploadResultEvent uploadResultEvent = new UGCPublicVideoUploadResultEvent();
            uploadResultEvent.success = true;
            ProcessEventBusHelper.postToProcess(ApmqProcessUtils.getDefaultProcess(), uploadResultEvent);

            UserLevelRequests.reportUserAction2(task.userId, 6);
        }
        EventBusHelper.post(new UploadProgressHolder(task));
    }

    /// from dao
    public void loadDrafts(final String userId) {
        // On an io thread, turns the stored tasks into an UploadItemList and posts it in a draft
        // event to the default process. With no tasks the event carries null data; with no store,
        // nothing is posted at all.
        Observable.create(new ObservableOnSubscribe<Object>() {
                              @Override
                              public void subscribe(ObservableEmitter<Object> e)
                                      throws Exception {
                                  if (taskStore == null) {
                                      return;
                                  }
                                  List<UserVideoUploadProgressEntity> taskList = taskStore.queryList(userId);
                                  UGCPublicVideoDraftEvent event;
                                  UploadItemList uilist = null;

                                  if (taskList != null && !taskList.isEmpty()) {
                                      //convert to uploadItems
                                      event = new UGCPublicVideoDraftEvent();
                                      uilist = new UploadItemList();
                                      uilist.items = new ArrayList<>();
                                      UploadItem item;
                                      for (UserVideoUploadProgressEntity task : taskList) {
                                          item = new UploadItem();
                                          item.title = task.videoPath;
                                          // Progress is taken from the stored status before
                                          // failTaskIfIdle may change it. With no chain running, a
                                          // stored status 4 shows as uploading while the row
                                          // itself is rewritten to 7.
                                          item.progress = ((task.status == 7
                                                  || task.status == 1)
                                          ) ? UploadItem.STATUS_STOPPED : UploadItem.STATUS_UPLOADING;
                                          failTaskIfIdle(task);
                                          item.entity = task;
                                          uilist.items.add(item);
                                      }
                                  } else {
                                      event = new UGCPublicVideoDraftEvent();
                                  }
                                  event.data = uilist;
                                  ProcessEventBusHelper.postToProcess(ApmqProcessUtils.getDefaultProcess(), event);
                              }
                          }
        ).subscribeOn(Schedulers.io()).subscribe();
    }


    void saveTasks(List<UserVideoUploadProgressEntity> taskList) {
        saveTaskList(taskList);
    }

    /**
     * Sets status 1, which canStartUpload excludes and loadDrafts shows as stopped. It then writes
     * the task and posts a holder on an io thread.
     */
    public void saveTask(final UserVideoUploadProgressEntity entity) {
        if (entity == null) {
            return;
        }
        entity.status = 1;
        entity.timeStamp = System.currentTimeMillis();

        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e)
                    throws Exception {
                if (taskStore != null) {
                    taskStore.insertOrReplace(entity);
                }
                EventBusHelper.post(new UploadProgressHolder(entity));
            }
        }).subscribeOn(Schedulers.io()).subscribe();

    }

    public void saveTaskList(List<UserVideoUploadProgressEntity> taskList) {
        if (taskStore != null) {
            taskStore.updateAll(taskList);
        }
    }

    /**
     * True only when the store has no unfinished rows for the user and no chain is running.
     * Without a store, the result depends on the chain alone.
     */
    public boolean hasNoTask(String userId) {
        if (taskStore != null) {
            List<UserVideoUploadProgressEntity> remainTasks = taskStore.queryUnfinished(userId);
            return (remainTasks == null || remainTasks.isEmpty()) && uploadDisposable == null;
        }
        // no tasks
        return uploadDisposable == null;
    }

    /**
     * Writes the row and posts a holder asynchronously, so callers return before the store is
     * updated.
     */
    public void updateTask(final UserVideoUploadProgressEntity entity) {
        if (entity == null) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<Object>() {
                              @Override
                              public void subscribe(ObservableEmitter<Object> e)
                                      throws Exception {
                                  if (taskStore != null) {
                                      taskStore.update(entity);
                                  }
                                  EventBusHelper.post(new UploadProgressHolder(entity));
                              }
                          }
        ).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Starts no upload. When no chain is running, every stored task whose status is not 8 or 1 is
     * set to 7, and all of them are saved in one bulk write.
     */
    public void resumeTasks(String userId) {
        if (uploadDisposable != null) {
            return;
        }
        ArrayList<UserVideoUploadProgressEntity> resumeTask = new ArrayList<>();
        //update tasks in dao
        List<UserVideoUploadProgressEntity> existedTasks = taskStore.queryList(userId);

        if (existedTasks != null && !existedTasks.isEmpty()) {
            for (UserVideoUploadProgressEntity entity : existedTasks) {
                if (canStartUpload(entity)) {
                    entity.status = 7;
                    resumeTask.add(entity);
                }
            }
        }
        if (resumeTask.size() > 0) {
            saveTasks(resumeTask);
        }
    }

    /**
     * Rejects null tasks and tasks with status 8 or 1, and rejects every task while a chain is
     * running.
     */
    boolean canStartUpload(UserVideoUploadProgressEntity entity) {
        return (entity != null
                && entity.status != 8
                && entity.status != 1
                && uploadDisposable == null);
    }

    /**
     * Marks an idle, unfinished task as failed with status 7 and stores it asynchronously.
     */
    void failTaskIfIdle(UserVideoUploadProgressEntity entity) {
        if (canStartUpload(entity)) {
            entity.status = 7;
            updateTask(entity);
        }
    }

    /**
     * Deletes asynchronously and, unlike updateTask, posts no holder; updateStatus posts one
     * itself for status 8.
     */
    public void deleteTask(final UserVideoUploadProgressEntity entity) {
        if (entity == null) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<Object>() {
                              @Override
                              public void subscribe(ObservableEmitter<Object> e)
                                      throws Exception {
                                  if (taskStore != null) {
                                      taskStore.delete(entity);
                                  }
                              }
                          }
        ).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Restarts a stored task. If today's and the task's TimeUtils.toYymmdd values differ by more
     * than 3, the upload results are cleared and both files upload again. Otherwise the cover
     * result is kept, and uploadCoverImage skips the image upload. The row is not written here;
     * the flow's first status push updates it.
     */
    public void restoreTask(UserVideoUploadProgressEntity entity) {
        if (entity == null) {
            return;
        }
        long today = System.currentTimeMillis();
        long start = TimeUtils.toYymmdd(today);
        long taskTime = TimeUtils.toYymmdd(entity.timeStamp);
        //阈值为3天
        if (start - taskTime > 3) {
            entity.uploadImageEntity = null;
            entity.upload_url = null;
            entity.file_id = null;
            entity.currentIndex = 0L;
        }
        uploadDisposable = VideoUploadFlow.startUpload(entity);
    }

    /**
     * Stops the chain only for tasks whose status is not 1 or 7. Disposing does not run the flow's
     * error callback, so no status 7 is pushed and the stored status keeps its last value.
     */
    public void cancelUpload(UserVideoUploadProgressEntity entity) {
        if (uploadDisposable == null || entity == null) {
            return;
        }
        if (entity.status != 1 &&
                entity.status != 7) {
            if (!uploadDisposable.isDisposed()) {
                uploadDisposable.dispose();
            }
            uploadDisposable = null;
        }
    }


    //监听网络变化
    private boolean mobileNoticeShown;

    /**
     * Runs on the main thread and acts only while a chain is active. Data values 1, 2 and 5 show
     * the mobile-data toast once, until a 3 clears mobileNoticeShown; null and every other value
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveNeworkEvent(NetworkPluginEvent event) {
        if (uploadDisposable == null) // no active task
        {
            return;
        }
        if (event.data != null) {
            if (event.data == 2
                    || event.data == 1
                    || event.data == 5) {
                if (mobileNoticeShown) {
                    return;
                }
                mobileNoticeShown = true;
                TextToast.makeText(App.get(), "网络由wifi转为流量，正在继续上传视频", Toast.LENGTH_SHORT).show();
            } else if (event.data == 3) {
                mobileNoticeShown = false;
            }
        }

    }

}
