package com.velreren.workflow;

import com.velreren.workflow.data.Data;

/**
 * A step to run in a chain: the worker class to make, a tag, and for the first step its input.
 */
public class WorkRequest {
    final Class<? extends BaseWorker> workerClass;
    final String tag;
    final Data inputData;
    final Spec spec = new Spec();

    /** The request's identity: its id, by which it can be cancelled. */
    public static class Spec {
        public final String id = java.util.UUID.randomUUID().toString();
    }

    public Spec getSpec() {
        return spec;
    }

    WorkRequest(Builder<?> builder) {
        workerClass = builder.workerClass;
        tag = builder.tag;
        inputData = builder.inputData;
    }

    public static class Builder<W extends BaseWorker> {
        final Class<W> workerClass;
        String tag;
        Data inputData;

        public Builder(Class<W> workerClass) {
            this.workerClass = workerClass;
        }

        public Builder<W> addTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder<W> setInputData(Data data) {
            inputData = data;
            return this;
        }

        public WorkRequest build() {
            return new WorkRequest(this);
        }
    }
}
