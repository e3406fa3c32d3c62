/*
 * Starts a native executable from the app's lib directory, passing app details and paths as
 * command-line arguments, and runs it on a background job. initObserver builds the paths from the
 * package name and creates an empty lock file in the app's files directory. It then stores the
 * full command in the static cmd field and posts a runnable that hands cmd to execCmd. execCmd
 * launches the process, writes "exit" and a newline to its standard input, and blocks until the
 * process ends. Failures are only logged.
 */
package org.velreren.android.corejar.deliver.uninstall;

import android.content.Context;
import android.os.Build;

import java.io.DataOutputStream;
import java.io.IOException;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.io.IoUtils;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.basecore.utils.ExceptionUtils;

public class UninstallObserver {
    public static String TAG = "uninstallBin";
    /**
     * Shared between initObserver and the posted runnable. The runnable reads this field when it
     * runs, not when it is posted, so a second initObserver call made before the job runs replaces
     * the command the first job executes.
     */
    static String cmd;

    public static void createLockFile(Context context, String lockfileName) {
        try {
            // Mode 0 is Context.MODE_PRIVATE. Opening and immediately closing the stream creates
            // the file empty, or truncates an existing one.
            context.openFileOutput(lockfileName, 0).close();
        } catch (IOException e) {
            DebugLog.log("uninstallBin", new Object[]{"can't create lockfile:", e.getMessage()});
            ExceptionUtils.printStackTrace(e);
        }
    }

    private static void execCmd(String command) {
        Process process;
        DataOutputStream dataoutputstream = null;
        try {
            // Runtime.exec(String) splits the command on whitespace, so each argument built in
            // initObserver must contain no spaces to stay a single argument.
            process = Runtime.getRuntime().exec(command);
            dataoutputstream = new DataOutputStream(process.getOutputStream());
            dataoutputstream.writeBytes("exit\n");
            dataoutputstream.flush();
            // Blocks the job thread until the launched process exits.
            process.waitFor();
        } catch (IOException ioException) {
            ExceptionUtils.printStackTrace(ioException);
        } catch (InterruptedException interruptedException) {
            ExceptionUtils.printStackTrace(interruptedException);
            // Restores the interrupt flag that InterruptedException cleared, so the job thread
            // still sees the interruption.
            Thread.currentThread().interrupt();
        } finally {
            if (dataoutputstream != null) {
                IoUtils.closeSafely(dataoutputstream);
            }
        }
    }

    public static void initObserver(final Context context, String channel, String packageVersion) {
        String corePath = "/data/data/" + context.getPackageName();
        /**
         * obFile用作文件锁
         */
        String obFile = context.getFilesDir().toString() + "/observ.o";
        String uninstallRemovePath = corePath + "/" + "libuninstall.o";
        //uninstall lib dir
        String newLibPath = corePath + "/lib/";
        int phoneSystemVersion = Build.VERSION.SDK_INT;
        String binPath = corePath + "/lib/" + "libuninstall.so";
        DebugLog.log("uninstallBin", new Object[]{"binPath:", binPath});
        createLockFile(context, "observ.o");
        // Argument order: binary path, channel, package version, the literal "log.example", lock
        // file path, removal path, lib directory, then the SDK level (for example, 28 on SDK 28).
        cmd = binPath + " " + channel + " " + packageVersion + " log.example" + " " + obFile + " " + uninstallRemovePath + " " + newLibPath + " " + phoneSystemVersion;
        JobManagerUtils.postRunnable(new Runnable() {
            @Override
            public void run() {
                UninstallObserver.execCmd(UninstallObserver.cmd);
            }
        }, "UninstallObserver");
    }
}
