package com.iqiyi.downloadgo.reporter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The reports of the downloads of this process, by task id.
 */
public class TaskReporter {

    private final Map<String, ReporterEntity> reports = new ConcurrentHashMap<>();

    public ReporterEntity getTaskReport(String taskId) {
        return reports.get(taskId);
    }

    public void addTaskReport(String taskId, ReporterEntity reporter) {
        reports.put(taskId, reporter);
    }

    public void deleteTaskReport(String taskId) {
        reports.remove(taskId);
    }
}
