/*
 * Drives AnalysisService on hand-built heap dumps and reads the JSON reports it leaves through
 * ApmReporter. writeHprof writes a minimal HPROF file with 4-byte identifiers. analyse starts the
 * service through its static helper, takes the recorded intent and runs onHandleIntent on the test
 * thread, so the report exists when it is read. The tests cover a dump with no leak record, a
 * larger dump, a dump with a leak record file, a file that is not a dump, and an upload through
 * UploadTask to StandInServer. Each test begins with no active network reported.
 */
package com.velreren.qyapm.agent.android.monitor.oomtracker;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.velreren.qyapm.agent.android.monitor.oomtracker.upload.UploadTask;
import com.velreren.qyapm.agent.android.report.ApmReporter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.net.leakcanary.LeakCanaryAdapter;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnalysisServiceTest {

    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void offline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** A heap of three com.example.Big (16 bytes each), one com.example.Small (8) and a byte[100]. */
    static void writeHprof(File file) throws IOException {
        writeHprof(file, 1);
    }

    /** The heap above with the given number of com.example.Small. */
    static void writeHprof(File file, int smalls) throws IOException {
        ByteArrayOutputStream heap = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(heap);
        // Class dump records (0x20) for classes 100 and 200. Each holds an id, a stack serial, six
        // zero ids from superclass to the reserved pair, an instance size of 16 or 8, then empty
        // constant pool, static field and instance field counts.
        for (int classId : new int[]{100, 200}) {
            h.writeByte(0x20);
            h.writeInt(classId);
            h.writeInt(0);
            for (int i = 0; i < 6; i++) h.writeInt(0);
            h.writeInt(classId == 100 ? 16 : 8);
            h.writeShort(0);
            h.writeShort(0);
            h.writeShort(0);
        }
        int objectId = 1000;
        // Instance dumps (0x21) with ids counting up from 1000: the first three are class 100 with
        // 16 zero bytes each, the rest class 200 with 8. With one small, that gives ids 1000 to
        // 1003.
        for (int n = 0; n < 3 + smalls; n++) {
            int[] inst = n < 3 ? new int[]{100, 16} : new int[]{200, 8};
            h.writeByte(0x21);
            h.writeInt(objectId++);
            h.writeInt(0);
            h.writeInt(inst[0]);
            h.writeInt(inst[1]);
            h.write(new byte[inst[1]]);
        }
        // A primitive array dump (0x23) that takes the next id: 100 elements of type 8, byte, so
        // 100 bytes.
        h.writeByte(0x23);
        h.writeInt(objectId);
        h.writeInt(0);
        h.writeInt(100);
        h.writeByte(8);
        h.write(new byte[100]);

        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            // Header: the format name with a zero terminator, an identifier size of 4 and a zero
            // timestamp.
            out.write("JAVA PROFILE 1.0.3".getBytes("US-ASCII"));
            out.writeByte(0);
            out.writeInt(4);
            out.writeLong(0);
            String[] names = {"com/example/Big", "com/example/Small"};
            for (int i = 0; i < names.length; i++) {
                byte[] utf8 = names[i].getBytes("UTF-8");
                // A string record (0x01) naming id 10+i, then a load-class record (0x02) that ties
                // serial i+1 and class object id 100 or 200 to that name; this is how the class
                // dumps' ids get their names.
                out.writeByte(0x01);
                out.writeInt(0);
                out.writeInt(4 + utf8.length);
                out.writeInt(10 + i);
                out.write(utf8);
                out.writeByte(0x02);
                out.writeInt(0);
                out.writeInt(16);
                out.writeInt(i + 1);
                out.writeInt(100 * (i + 1));
                out.writeInt(0);
                out.writeInt(10 + i);
            }
            // One heap dump segment (0x1C) whose length is the buffered heap's size, so it can
            // only be written after the whole heap is built.
            out.writeByte(0x1C);
            out.writeInt(0);
            out.writeInt(heap.size());
            heap.writeTo(out);
        }
    }

    JSONObject analyse(File hprof) throws Exception {
        AnalysisService.startActionAnalysis(app, hprof.getPath());
        Intent started = shadowOf(app).getNextStartedService();
        // Robolectric records started services instead of running them; calling onHandleIntent
        // directly runs the analysis synchronously.
        Robolectric.buildIntentService(AnalysisService.class, started).create().get().onHandleIntent(started);
        String key = HprofInfo.fromFileName(hprof.getName()).fileKey;
        return new JSONObject(new String(Files.readAllBytes(ApmReporter.getReportFile(app, key).toPath()), "UTF-8"));
    }

    @Test
    public void aDumpWithoutALeakRecordIsReportedByItsBiggestClasses() throws Exception {
        File hprof = new File(app.getCacheDir(), "oom_1.hprof");
        writeHprof(hprof);

        JSONObject report = analyse(hprof);

        assertEquals("bigmem", report.getString("analysis_type"));
        // 3 × 16 + 1 × 8 + 100 = 156 bytes over 5 objects; the 100-byte array outranks
        // com.example.Big's 48.
        assertEquals(156, report.getLong("total_bytes"));
        assertEquals(5, report.getLong("total_objects"));
        JSONArray top = report.getJSONArray("top");
        assertEquals("byte[]", top.getJSONObject(0).getString("class"));
        assertEquals("com.example.Big", top.getJSONObject(1).getString("class"));
        assertEquals(3, top.getJSONObject(1).getLong("count"));
        assertEquals(48, top.getJSONObject(1).getLong("bytes"));
    }

    @Test
    public void aDumpOfManyObjectsIsCountedWhole() throws Exception {
        File hprof = new File(app.getCacheDir(), "oom_4.hprof");
        writeHprof(hprof, 40);

        JSONObject report = analyse(hprof);

        assertEquals(44, report.getLong("total_objects"));
        // With 40 smalls there are 3 + 40 + 1 = 44 objects and 48 + 320 + 100 = 468 bytes.
        assertEquals(468, report.getLong("total_bytes"));
    }

    @Test
    public void aRecordedLeakIsCountedInTheHeapAndItsRecordCleared() throws Exception {
        File hprof = new File(app.getCacheDir(), "leak_2.hprof");
        writeHprof(hprof);
        File leak = LeakCanaryAdapter.getLeakFile(app, "leak_2");
        leak.getParentFile().mkdirs();
        // The leak record for the dump's base name holds the leaking class name on one line.
        Files.write(leak.toPath(), "com.example.Big\n".getBytes("UTF-8"));

        JSONObject report = analyse(hprof);

        assertEquals("leak", report.getString("analysis_type"));
        assertEquals("com.example.Big", report.getString("leak_class"));
        // The leak is counted in the heap, giving the three Big instances and their 48 bytes; the
        // record file is then deleted.
        assertEquals(3, report.getLong("instance_count"));
        assertEquals(48, report.getLong("bytes"));
        assertFalse(leak.exists());
    }

    @Test
    public void aFileThatIsNoHeapDumpIsReportedAsAnError() throws Exception {
        File hprof = new File(app.getCacheDir(), "broken.hprof");
        Files.write(hprof.toPath(), "not a dump".getBytes("UTF-8"));

        JSONObject report = analyse(hprof);

        assertTrue(report.has("error"));
        assertFalse(report.has("top"));
    }

    @Test
    public void aSampledDumpIsUploadedToThePerformanceServerWhichKeepsIt() throws Exception {
        StandInServer.shared().pointAppAt(app);
        // What the application's attach does (App.sContext), until the start chain is in the build.
        Field context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        context.set(null, app);
        File hprof = new File(app.getCacheDir(), "up_3.hprof");
        writeHprof(hprof);
        byte[] dump = Files.readAllBytes(hprof.toPath());

        // The report is read straight after start() returns, so the test needs the upload finished
        // by then.
        new UploadTask(hprof.getParentFile(), HprofInfo.fromFileName(hprof.getName())).start();

        JSONObject report = new JSONObject(new String(Files.readAllBytes(
                ApmReporter.getReportFile(app, "up_3").toPath()), "UTF-8"));
        assertTrue(report.getBoolean("uploaded"));
        JSONObject kept = report.getJSONObject("server");
        assertEquals("up_3", kept.getString("file_key"));
        assertEquals(dump.length, kept.getInt("size"));
        // MD5 of the dump as 32 lowercase hex digits, zero-padded by %032x.
        assertEquals(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(dump))),
                kept.getString("md5"));
    }
}
