package com.velreren.workflow;

import android.content.Context;
import android.util.Log;

import com.velreren.workflow.data.Data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work chains one step after another on its own thread: a step that succeeds hands its
 * output (or, with none, its input) to the next one; a step that fails ends the chain.
 */
public class UploadManager {
    static final String TAG = "UploadManager";
    static final UploadManager INSTANCE = new UploadManager();

    final ExecutorService executor = Executors.newSingleThreadExecutor();
    final Map<String, UploadStateListener> observers = new ConcurrentHashMap<>();
    final Set<String> cancelled = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    Context context;

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        INSTANCE.context = context.getApplicationContext();
    }

    /** Tells the listener how the steps with this tag go. */
    public void observe(String tag, UploadStateListener listener) {
        observers.put(tag, listener);
    }

    /** A request not started yet is skipped, and its chain ends there. */
    public void cancelById(String id) {
        if (id != null) {
            cancelled.add(id);
        }
    }

    void notifyState(WorkRequest request, String status) {
        UploadStateListener listener = request.tag == null ? null : observers.get(request.tag);
        if (listener != null) {
            listener.onStateChanged(request.tag, status, "", false);
        }
    }

    public Chain begin(WorkRequest request) {
        return new Chain().then(request);
    }

    public class Chain {
        final List<WorkRequest> requests = new ArrayList<>();

        public Chain then(WorkRequest request) {
            requests.add(request);
            return this;
        }

        public void enqueue() {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    Data data = requests.get(0).inputData;
                    for (WorkRequest request : requests) {
                        if (request.inputData != null) {
                            data = request.inputData;
                        }
                        data = runStep(request, data);
                        if (data == null) {
                            return;
                        }
                    }
                }
            });
        }
    }

    /** The step's output, or null when it failed. */
    Data runStep(WorkRequest request, Data input) {
        if (cancelled.remove(request.spec.id)) {
            notifyState(request, "CANCELLED");
            return null;
        }
        notifyState(request, "RUNNING");
        final BaseWorker.Result[] result = new BaseWorker.Result[1];
        final CountDownLatch done = new CountDownLatch(1);
        try {
            BaseWorker worker = request.workerClass.newInstance();
            worker.mContext = context;
            worker.inputData = input;
            worker.mWorkFinishListener = new BaseWorker.WorkFinishListener() {
                @Override
                public void onWorkFinish(BaseWorker.Result r) {
                    result[0] = r;
                    done.countDown();
                }
            };
            worker.doWork();
            done.await();
            Log.d(TAG, request.tag + " " + result[0]);
            notifyState(request, result[0] == BaseWorker.Result.SUCCESS ? "SUCCEEDED" : "FAILED");
            if (result[0] != BaseWorker.Result.SUCCESS) {
                return null;
            }
            return worker.outputData != null ? worker.outputData : input;
        } catch (Exception e) {
            Log.e(TAG, request.tag + " failed", e);
            return null;
        }
    }
}
