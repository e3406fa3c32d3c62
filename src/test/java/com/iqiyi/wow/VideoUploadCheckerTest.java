/*
 * Checks VideoUploadChecker as a function over the upload response wrapper. With code A00000 and a
 * data entity it returns the very same wrapper; otherwise it throws UploadException carrying the
 * type given to its constructor.
 */
package com.iqiyi.wow;

import com.iqiyi.upload.entity.QichuanSingleUploadEntity;
import com.iqiyi.upload.entity.QichuanSingleUploadEntityWrapper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

/** The video file step of an upload goes on only with a stored file to publish. */
public class VideoUploadCheckerTest {

    @Test
    public void storedFileGoesOnAndAnythingElseFailsTheUploadStep() throws Exception {
        VideoUploadChecker checker = new VideoUploadChecker(UploadException.UPLOAD_FAIL);
        QichuanSingleUploadEntityWrapper ok = new QichuanSingleUploadEntityWrapper();
        ok.code = "A00000";
        ok.data = new QichuanSingleUploadEntity();
        assertSame(ok, checker.apply(ok));

        QichuanSingleUploadEntityWrapper refused = new QichuanSingleUploadEntityWrapper();
        refused.code = "E00001";
        refused.msg = "quota";
        try {
            checker.apply(refused);
            fail();
        } catch (UploadException e) {
            assertEquals(UploadException.UPLOAD_FAIL, e.type);
            // A refused answer keeps the server's code in netCode, so a caller can tell why the
            // step failed.
            assertEquals("E00001", e.netCode);
        }

        // The success code without data still fails: the step needs the stored file entity, not
        // just the code.
        QichuanSingleUploadEntityWrapper noFile = new QichuanSingleUploadEntityWrapper();
        noFile.code = "A00000";
        try {
            checker.apply(noFile);
            fail();
        } catch (UploadException e) {
            assertEquals(UploadException.UPLOAD_FAIL, e.type);
        }
    }
}
