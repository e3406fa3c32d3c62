/*
 * Transcodes the feed's videoUrl with TranscodeManager and passes the feed on to the next worker.
 * doWork parses the "feed" input, attaches a progress listener and starts the transcode. The
 * listener posts throttled progress events keyed by feedItemId. When progress reaches 1, it
 * rewrites videoUrl to the output path in the output data and finishes with SUCCESS. A decoder
 * error and a JSON parse failure also finish with SUCCESS without the new path, and only an empty
 * feed ends with FAILURE.
 */
package com.iqiyi.reactnative.reflectmodule.workers;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.share.camera.transcode.TranscodeManager;
import com.iqiyi.commlib.utils.CommonUtils;
import com.iqiyi.mp.event.bus.MpEvent;
import com.iqiyi.reactnative.utils.RnUtils;
import com.iqiyi.video.ppq.camcorder.IVideoProgressListener;
import com.velreren.workflow.BaseWorker;
import com.velreren.workflow.data.Data;
import com.velreren.workflow.log.PublishLog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;

public class TranscodeWorker extends BaseWorker {

    boolean mWait = true;

    @Override
    public void doWork() {
        CommonUtils.log("MPRN", "TranscodeWorker dowork!");
        PublishLog.record("MPRN", new Object[]{mChainId.toString(), "TranscodeWorker dowork!"});
        final Data inputData = getInputData();
        String feedString = inputData.getString("feed");
        if (TextUtils.isEmpty(feedString)) {
            CommonUtils.log("MPRN", "feed should not be empty!");
            RnUtils.notifyPublishResult(false);
            mWorkFinishListener.onWorkFinish(Result.FAILURE);
            PublishLog.record("MPRN", new Object[]{mChainId.toString(), "feed should not be empty!"});
            return;
        }
        try {
            final JSONObject feed = new JSONObject(feedString);
            String videoUrl = feed.optString("videoUrl", "");
            final String feedItemId = feed.optString("feedItemId", "");

            final TranscodeManager mTransCodeManager = new TranscodeManager(QyContext.sAppContext, videoUrl);
            // lastV and lastTime hold the progress value and time of the last posted event. They
            // live in the listener, so each transcode starts from 0.
            mTransCodeManager.setProgressListener(new IVideoProgressListener() {
                double lastV = 0;
                long lastTime = 0L;

                @Override
                public void onVideoProgress(double v) {
                    long currentTime = System.currentTimeMillis();
                    // Progress of 1 or more is treated as completion. It posts a final progress
                    // event, replaces videoUrl with the output path and finishes with SUCCESS.
                    if (v >= 1) {
                        final Bundle bundle = new Bundle();
                        bundle.putString("status", "transferCoding");
                        bundle.putString("name", "QYPGCPublishStatusChange");
                        bundle.putString("transferPercent", "" + v);
                        bundle.putString("id",  "" + feedItemId);
                        EventBus.getDefault().post(new MpEvent(200096).setBundle(bundle));
                        try {
                            feed.put("videoUrl", mTransCodeManager.getOutputPath());
                            // The output copies every input entry and overrides only "feed", so
                            // later workers read the transcoded path. If the put fails, no output
                            // data is set here, but the work still succeeds.
                            TranscodeWorker.this.setOutputData(new Data.Builder().from(inputData).putString("feed", feed.toString()).build());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        CommonUtils.log("MPRN", "TranscodeWorker success!");
                        PublishLog.record("MPRN", new Object[]{mChainId.toString(), "TranscodeWorker success!"});
                        mWorkFinishListener.onWorkFinish(Result.SUCCESS);
                    } else if (v - lastV > 0.1 || currentTime - lastTime >= 1000L) {
                        lastV = v;
                        lastTime = currentTime;
                        final Bundle bundle = new Bundle();
                        bundle.putString("status", "transferCoding");
                        bundle.putString("name", "QYPGCPublishStatusChange");
                        bundle.putString("transferPercent", "" + v);
                        bundle.putString("id", "" + feedItemId);
                        CommonUtils.log("MPRN", "TranscodeWorker progress!" + "" + v);
                        EventBus.getDefault().post(new MpEvent(200096).setBundle(bundle));
                    }
                }

                @Override
                public void onDecoderError(int errCode) {
                    // A decoder error passes the input through unchanged and still finishes with
                    // SUCCESS, so later workers continue with the original videoUrl.
                    TranscodeWorker.this.setOutputData(new Data.Builder().from(inputData).build());
                    CommonUtils.log("MPRN", "TranscodeWorker fail!");
                    PublishLog.record("MPRN", new Object[]{mChainId.toString(), "TranscodeWorker fail!"});
                    mWorkFinishListener.onWorkFinish(Result.SUCCESS);
                }
            });
            mTransCodeManager.start();

        } catch (JSONException e) {
            e.printStackTrace();
            PublishLog.record("MPRN", new Object[]{mChainId.toString(), "TranscodeWorker fail because Exception!"});
            // An unparsable feed also finishes with SUCCESS, but without setting output data.
            mWorkFinishListener.onWorkFinish(Result.SUCCESS);
        }
    }

}
