/*
 * Uploads the dump file as a raw octet-stream POST to the API host. The dump's key goes into the
 * query string. The call blocks until the response is back. Its outcome is then written as a
 * report under the same key through ApmReporter.
 */
package com.velreren.qyapm.agent.android.monitor.oomtracker.upload;

import com.iqiyi.wow.ApiHostConfig;
import com.velreren.qyapm.agent.android.logging.ApmLog;
import com.velreren.qyapm.agent.android.monitor.oomtracker.HprofInfo;
import com.velreren.qyapm.agent.android.report.ApmReporter;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.net.Request;
import org.velreren.net.Response;
import org.velreren.net.entity.IBody;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Sends a heap dump to the performance server (the app's API host, path "/apm/hprof/upload"),
 * as the raw file with its key in the query, and reports what the server answered.
 */
public class UploadTask {

    /**
     * The path appended to the configured API host.
     */
    static final String UPLOAD_PATH = "/apm/hprof/upload";

    final File dir;
    final HprofInfo hprofInfo;

    public UploadTask(File dir, HprofInfo hprofInfo) {
        this.dir = dir;
        this.hprofInfo = hprofInfo;
    }

    public void start() {
        // The dump is taken from dir by its full file name. The key, which has no ".hprof", is
        // sent in the query.
        final File hprof = new File(dir, hprofInfo.fileName);
        String url = ApiHostConfig.getConfig().apiHost + UPLOAD_PATH + "?file_key=" + hprofInfo.fileKey;
        Response<JSONObject> response = new Request.Builder<JSONObject>()
                .url(url)
                .method(Request.Method.POST)
                .setBody(new IBody() {
                    @Override
                    public void setParamsEncoding(String paramsEncoding) {
                    }

                    @Override
                    public String getParamsEncoding() {
                        return "UTF-8";
                    }

                    @Override
                    public String getContentType() {
                        return "application/octet-stream";
                    }

                    @Override
                    public void setContentType(String contentType) {
                    }

                    @Override
                    public RequestBody create() {
                        return RequestBody.create(MediaType.parse(getContentType()), hprof);
                    }
                })
                .disableAutoAddParams()
                .maxRetry(1)
                .build(JSONObject.class)
                .execute();
        JSONObject result = new JSONObject();
        try {
            // A transport error records "uploaded" as false along with the error's message.
            if (response.error != null) {
                ApmLog.log("upload failed: " + response.error);
                result.put("uploaded", false).put("error", String.valueOf(response.error.getMessage()));
            } else {
                // The upload counts as successful only when the server's "code" is "A00000".
                // optString gives "" for a missing code, so a missing code counts as failure.
                // optJSONObject gives null for a missing "data", and putting null leaves "server"
                // out.
                result.put("uploaded", "A00000".equals(response.result.optString("code")))
                        .put("server", response.result.optJSONObject("data"));
            }
        } catch (JSONException e) {
            ApmLog.log("upload report failed: " + e);
        }
        // The report is written for failures too, and its result is ignored.
        ApmReporter.report(hprofInfo.fileKey, result);
    }
}
