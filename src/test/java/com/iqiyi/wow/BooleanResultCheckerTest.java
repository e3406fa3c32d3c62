/*
 * Checks BooleanResultChecker.apply on upload answers. The same bean comes back when data is
 * Boolean.TRUE. For data false, null or the string true, it throws an UploadException that carries
 * the type and content id given to the constructor and the answer's code and message.
 */
package com.iqiyi.wow;

import com.iqiyi.upload.entity.BaseUploadDataBean;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

public class BooleanResultCheckerTest {

    private static BaseUploadDataBean<Object> answer(String code, String msg, Object data) {
        BaseUploadDataBean<Object> bean = new BaseUploadDataBean<>();
        bean.code = code;
        bean.msg = msg;
        bean.data = data;
        return bean;
    }

    @Test
    public void onlyATrueAnswerPassesAndAnyOtherFailsWithTheServersWords() throws Exception {
        BooleanResultChecker<BaseUploadDataBean<Object>> checker =
                new BooleanResultChecker<>(UploadException.PUBLISH_INFO_FAIL, "file-7");
        BaseUploadDataBean<Object> ok = answer("A00000", "", Boolean.TRUE);
        assertSame(ok, checker.apply(ok));

        // The string "true" is not a Boolean, so it must fail just like false and null.
        for (Object data : new Object[]{Boolean.FALSE, null, "true"}) {
            try {
                checker.apply(answer("E0001", "publish refused", data));
                // fail throws an AssertionError, which the UploadException catch does not take, so
                // an answer that passes ends the test.
                fail("data " + data + " passed");
            } catch (UploadException e) {
                assertEquals(UploadException.PUBLISH_INFO_FAIL, e.type);
                assertEquals("E0001", e.netCode);
                assertEquals("publish refused", e.netMsg);
                assertEquals("file-7", e.contentId);
            }
        }
    }
}
