package com.iqiyi.downloadgo.event;

/**
 * A download's change of state inside the download process: 0 started, 1 downloading, 2 paused,
 * 4 failed, 5 done (with its file), 7 cancelled.
 */
public class GoMsgEvent {
    public final String taskId;
    public final int event;
    public final String filePath;
    public final int taskType;

    public GoMsgEvent(String taskId, int event, int taskType) {
        this(taskId, event, null, taskType);
    }

    public GoMsgEvent(String taskId, int event, String filePath, int taskType) {
        this.taskId = taskId;
        this.event = event;
        this.filePath = filePath;
        this.taskType = taskType;
    }
}
