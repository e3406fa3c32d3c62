package com.iqiyi.hotfix.patchreporter;

/**
 * The parameters that a patch report is sent with.
 */
public interface ReportParams {
}
