package com.iqiyi.datasource.event.base;

/**
 * The answer to a request made for a task: its task id, a code (0 when it succeeded) and the
 * answer's data.
 */
public class BaseDataEvent {
    public int taskId;
    public int code;
    public Object data;

    public BaseDataEvent(int taskId, int code, Object data) {
        this.taskId = taskId;
        this.code = code;
        this.data = data;
    }
}
