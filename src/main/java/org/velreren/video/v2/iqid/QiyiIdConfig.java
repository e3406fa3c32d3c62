package org.velreren.video.v2.iqid;

/**
 * Settings of the id parts. apply takes the settings that a config sets and leaves the others,
 * so a later config overrides only what it names.
 */
public class QiyiIdConfig {
    /** Whether imei and mac address may be read; null leaves it as it is. */
    public Boolean hardwareIdAllowed;

    static volatile boolean sHardwareIdAllowed = true;

    public static void apply(QiyiIdConfig config) {
        if (config.hardwareIdAllowed != null) {
            sHardwareIdAllowed = config.hardwareIdAllowed;
        }
    }

    public static boolean isHardwareIdAllowed() {
        return sHardwareIdAllowed;
    }
}
