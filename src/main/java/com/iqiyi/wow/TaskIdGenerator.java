package com.iqiyi.wow;

import java.util.concurrent.atomic.AtomicInteger;

/** Hands out task ids, one per asker, that match answers (events) to the view that asked. */
public class TaskIdGenerator {
    static final TaskIdGenerator INSTANCE = new TaskIdGenerator();
    final AtomicInteger last = new AtomicInteger();

    public static TaskIdGenerator getInstance() {
        return INSTANCE;
    }

    public int nextId() {
        return last.incrementAndGet();
    }
}
