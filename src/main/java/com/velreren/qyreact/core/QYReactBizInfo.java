/*
 * Holds the identity of one React Native business bundle: its id, an optional bundle file path, an
 * optional main component name, and launch parameters attached after construction.
 */
package com.velreren.qyreact.core;

import android.os.Bundle;

import javax.annotation.Nullable;

public class QYReactBizInfo {
    String bizId;
    String filePath;
    /**
     * Both constructors leave this null; only setInitParams fills it, so callers of getInitParams
     * must handle null.
     */
    Bundle initParams;
    String mainComponentName;

    public QYReactBizInfo(String bizId, @Nullable String filePath) {
        this.bizId = bizId;
        this.filePath = filePath;
        this.initParams = null;
    }

    public QYReactBizInfo(String bizId, @Nullable String filePath, String mainComponentName) {
        this.bizId = bizId;
        this.filePath = filePath;
        this.initParams = null;
        this.mainComponentName = mainComponentName;
    }

    public String getBizId() {
        return this.bizId;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public Bundle getInitParams() {
        return this.initParams;
    }

    public String getMainComponentName() {
        return this.mainComponentName;
    }

    public void setInitParams(Bundle bundle) {
        this.initParams = bundle;
    }
}
