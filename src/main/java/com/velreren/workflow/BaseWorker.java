package com.velreren.workflow;

import android.content.Context;

import com.velreren.workflow.data.Data;

/**
 * One step of a work chain. doWork runs on the chain's thread and tells mWorkFinishListener its
 * result once, now or later; what it sets with setOutputData is the next step's input.
 */
public abstract class BaseWorker {
    public enum Result {
        SUCCESS, FAILURE
    }

    public interface WorkFinishListener {
        void onWorkFinish(Result result);
    }

    protected Context mContext;
    protected WorkFinishListener mWorkFinishListener;
    /** The id of the chain this step runs in. */
    protected java.util.UUID mChainId;
    Data inputData;
    Data outputData;

    public abstract void doWork();

    public Data getInputData() {
        return inputData;
    }

    public void setOutputData(Data data) {
        outputData = data;
    }
}
