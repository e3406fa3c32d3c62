// Stand-in for Tinker's ShareTinkerInternals (com.tencent.tinker, not served): the meta that a
// patch package carries (assets/package_meta.txt, properties), which Bugly's patch listener reads.
package com.tencent.tinker.loader.shareutil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ShareTinkerInternals {

    /** The patch's meta, or null when the file is no patch package. */
    public static Properties fastGetPatchPackageMeta(File patchFile) {
        if (patchFile == null || !patchFile.isFile()) {
            return null;
        }
        try (ZipFile zip = new ZipFile(patchFile)) {
            ZipEntry entry = zip.getEntry("assets/package_meta.txt");
            if (entry == null) {
                return null;
            }
            Properties meta = new Properties();
            try (InputStream in = zip.getInputStream(entry)) {
                meta.load(in);
            }
            return meta;
        } catch (IOException e) {
            return null;
        }
    }
}
