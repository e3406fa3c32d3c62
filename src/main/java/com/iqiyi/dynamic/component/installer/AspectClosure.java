/*
 * Turns a component description into an installed component. It marks the install as running in
 * InstallRegistry, checks that the file exists, and copies the description's fields. It then marks
 * the install finished, telling waiting listeners whether it succeeded.
 */
package com.iqiyi.dynamic.component.installer;

import com.iqiyi.dynamic.component.bean.Component;
import com.iqiyi.dynamic.component.bean.ComponentInfo;
import com.iqiyi.dynamic.component.exception.ComponentInstallException;

import java.io.File;

/**
 * Installs a component from its file: the file must be there before its code can be loaded.
 */
class AspectClosure {

    private static final AspectClosure INSTANCE = new AspectClosure();

    static AspectClosure getInstance() {
        return INSTANCE;
    }

    Component install(ComponentInfo info) throws ComponentInstallException {
        InstallRegistry.start(info.getName());
        boolean success = false;
        try {
            // A null path skips the check, so a component without a file still installs; a path
            // that is not a regular file fails.
            if (info.filePath != null && !new File(info.filePath).isFile()) {
                throw new ComponentInstallException("component file missing: " + info.filePath);
            }
            Component component = new Component();
            component.pkgName = info.getName();
            component.version = info.version;
            component.filePath = info.filePath;
            component.activities.addAll(info.activities);
            success = true;
            return component;
        } finally {
            // Runs on both return and exception, so waiters always hear the outcome; success stays
            // false unless the copy completed.
            InstallRegistry.finish(info.getName(), success);
        }
    }
}
