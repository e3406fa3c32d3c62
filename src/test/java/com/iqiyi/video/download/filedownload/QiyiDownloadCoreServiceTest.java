/*
 * Runs FileDownloadAgent against a QiyiDownloadCoreService that Robolectric builds and the shadow
 * application binds, downloading local file: URLs so no network is involved. Each task gets its
 * own Recorder, which stores the callbacks in order, and await runs the main looper until the
 * recorder's last event is final. The single test covers four tasks in order: a success, a failed
 * verification, a missing source, and a task refused on a mobile network. It then queries the
 * service over its AIDL interface for the first task.
 */
package com.iqiyi.video.download.filedownload;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.iqiyi.video.download.filedownload.api.FileDownloadAgent;
import com.iqiyi.video.download.filedownload.bean.FileDownloadExBean;
import com.iqiyi.video.download.filedownload.callback.FileDownloadCallback;
import com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreAidl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.velreren.video.module.download.exbean.FileDownloadObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QiyiDownloadCoreServiceTest {

    /**
     * Records each callback as a string; errors carry the object's errorCode, so assertions can
     * compare exact texts such as error verify failed.
     */
    static class Recorder implements FileDownloadCallback {
        final List<String> events = new ArrayList<>();

        public void onStart(FileDownloadObject o) { events.add("start"); }
        public void onDownloading(FileDownloadObject o) { events.add("downloading"); }
        public void onComplete(FileDownloadObject o) { events.add("complete"); }
        public void onError(FileDownloadObject o) { events.add("error " + o.errorCode); }
        public void onAbort(FileDownloadObject o) { events.add("abort"); }

        /**
         * The latest event, or an empty string before any event, which await treats as not
         * finished.
         */
        String last() {
            return events.isEmpty() ? "" : events.get(events.size() - 1);
        }
    }

    QiyiDownloadCoreService service;
    /**
     * ids and recorders are parallel lists: index i of one belongs with index i of the other, and
     * tearDown relies on this to unregister each pair.
     */
    final List<String> ids = new ArrayList<>();
    final List<Recorder> recorders = new ArrayList<>();

    /** The agent and the download core are app-wide: let the agent drop this service and its listeners, and the core go. */
    @After
    public void tearDown() {
        for (ServiceConnection connection : shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()) {
            // Each bound connection is told it was disconnected, with null as the component name,
            // so the agent drops its binding.
            connection.onServiceDisconnected(null);
        }
        for (int i = 0; i < ids.size(); i++) {
            FileDownloadAgent.unregisterDownloadCallback(ids.get(i), recorders.get(i));
        }
        if (service != null) {
            service.onDestroy();
        }
        // Clearing the static instance makes the next test build a new manager.
        FileDownloadManager.instance = null;
    }

    @Test
    public void agentDownloadsThroughTheServiceAndTheServiceKeepsItsRules() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(QiyiDownloadCoreService.class).create().get();
        // Any bindService for this component gets the service's own binder, so the agent talks to
        // the same instance the test holds.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, QiyiDownloadCoreService.class), service.onBind(new Intent()));

        File source = new File(app.getCacheDir(), "bundle.zip");
        // 100 × 1024 = 102,400 bytes, each the low eight bits of its index, so a complete copy has
        // exactly this length.
        byte[] bytes = new byte[100 * 1024];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) i;
        try (FileOutputStream out = new FileOutputStream(source)) { out.write(bytes); }
        String url = source.toURI().toString();

        File good = new File(app.getFilesDir(), "rn/good.zip");
        FileDownloadObject ok = new FileDownloadObject(url, "good", good.getPath());
        Recorder okRecorder = new Recorder();
        add(app, ok, okRecorder);
        // The success path must begin with start, report progress at least once, end with complete
        // and write the full size.
        await(okRecorder);
        assertEquals("start", okRecorder.events.get(0));
        assertTrue(okRecorder.events.contains("downloading"));
        assertEquals("complete", okRecorder.last());
        assertEquals(bytes.length, good.length());

        File bad = new File(app.getFilesDir(), "rn/bad.zip");
        // The query suffix gives this task a URL of its own; the query at the end finds the first
        // task by its URL.
        FileDownloadObject signed = new FileDownloadObject(url + "?v=2", "bad", bad.getPath());
        // Verification is turned on for this task; the test expects it to fail and the target file
        // to be gone.
        signed.mDownloadConfig.needVerify = true;
        signed.mDownloadConfig.verifyWay = 1;
        signed.mDownloadConfig.verifySign = "00000000000000000000000000000000";
        Recorder badRecorder = new Recorder();
        add(app, signed, badRecorder);
        await(badRecorder);
        assertEquals("error verify failed", badRecorder.last());
        assertFalse(bad.exists());

        File lost = new File(app.getFilesDir(), "rn/lost.zip");
        Recorder lostRecorder = new Recorder();
        // gone.zip is never created, so the source cannot be read; only the error prefix is
        // checked, not the code.
        add(app, new FileDownloadObject(new File(app.getCacheDir(), "gone.zip").toURI().toString(), "lost", lost.getPath()), lostRecorder);
        await(lostRecorder);
        assertTrue(lostRecorder.last().startsWith("error "));
        assertFalse(lost.exists());

        // From here on, the active network is a connected mobile network.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        File wifiOnly = new File(app.getFilesDir(), "rn/wifi.zip");
        FileDownloadObject noMobile = new FileDownloadObject(url + "?v=3", "wifi", wifiOnly.getPath());
        // This task forbids mobile data, so it must fail with the mobile network error without
        // creating its file.
        noMobile.mDownloadConfig.allowMobileNetwork = false;
        Recorder mobileRecorder = new Recorder();
        add(app, noMobile, mobileRecorder);
        await(mobileRecorder);
        assertEquals("error mobile network not allowed", mobileRecorder.last());
        assertFalse(wifiOnly.exists());

        FileDownloadExBean query = new FileDownloadExBean(FileDownloadManager.ACTION_QUERY_TASK);
        query.setsValue1(url);
        // A proxy built from the service's binder finds the first task by its URL, still kept as
        // finished with its full size.
        FileDownloadObject known = IDownloadCoreAidl.Stub.asInterface(service.onBind(new Intent())).queryTask(query).getFileObject();
        assertEquals(FileDownloadObject.STATUS_FINISHED, known.status);
        assertEquals(bytes.length, known.completeSize);
    }

    /**
     * Records the id and recorder before adding the task, so tearDown can unregister them even if
     * the test fails later.
     */
    void add(Application app, FileDownloadObject object, Recorder recorder) {
        ids.add(object.getId());
        recorders.add(recorder);
        FileDownloadAgent.addDownloadTask(app, object, recorder);
    }

    /**
     * Polls every 10 ms for up to ten seconds, running the main looper so callbacks posted to it
     * are delivered; complete, any error or abort ends the wait. On timeout it returns without
     * failing, leaving the assertions to catch it.
     */
    static void await(Recorder recorder) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            String last = recorder.last();
            if (last.equals("complete") || last.startsWith("error") || last.equals("abort")) {
                return;
            }
            Thread.sleep(10);
        }
    }
}
