package org.velreren.android.corejar.deliver.miui;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The system's build properties, as listed in /system/build.prop.
 */
public class BuildProperties {

    static final File BUILD_PROP = new File("/system/build.prop");

    final Properties properties = new Properties();

    BuildProperties() throws IOException {
        try (InputStream in = new FileInputStream(BUILD_PROP)) {
            properties.load(in);
        }
    }

    /** Reads the file anew; throws when it cannot be read. */
    public static BuildProperties newInstance() throws IOException {
        return new BuildProperties();
    }

    public String getProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }
}
