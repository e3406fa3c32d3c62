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
    final Map<String, Chain> chains = new ConcurrentHashMap<>();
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

    /**
     * Runs the failed step of the chain with this id again, with the input it had, and the steps
     * after it; false when no chain of that id has failed.
     */
    public boolean retry(String chainId) {
        Chain chain = chainId == null ? null : chains.get(chainId);
        if (chain == null || chain.failedAt < 0) {
            return false;
        }
        chain.run(chain.failedAt, chain.failedInput);
        return true;
    }

    /** Whether the chain with this id is waiting or running (not ended, nor failed). */
    public boolean isActive(String chainId) {
        Chain chain = chainId == null ? null : chains.get(chainId);
        return chain != null && chain.active;
    }

    public class Chain {
        final List<WorkRequest> requests = new ArrayList<>();
        /** The chain's id, handed to its workers (mChainId), by which it is retried. */
        public final java.util.UUID id = java.util.UUID.randomUUID();
        volatile int failedAt = -1;
        volatile boolean active;
        Data failedInput;

        public Chain then(WorkRequest request) {
            requests.add(request);
            return this;
        }

        public void enqueue() {
            enqueue(requests.get(0).inputData);
        }

        /** Starts the chain with this input for its first step. */
        public void enqueue(Data input) {
            chains.put(id.toString(), this);
            run(0, input);
        }

        void run(final int from, final Data input) {
            failedAt = -1;
            active = true;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    Data data = input;
                    for (int i = from; i < requests.size(); i++) {
                        WorkRequest request = requests.get(i);
                        if (request.inputData != null && i > 0) {
                            data = request.inputData;
                        }
                        Data output = runStep(request, data, id);
                        if (output == null) {
                            failedInput = data;
                            failedAt = i;
                            break;
                        }
                        data = output;
                    }
                    if (failedAt < 0) {
                        chains.remove(id.toString());
                    }
                    active = false;
                }
            });
        }
    }

    /** The step's output, or null when it failed. */
    Data runStep(WorkRequest request, Data input, java.util.UUID chainId) {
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
            worker.mChainId = chainId;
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
