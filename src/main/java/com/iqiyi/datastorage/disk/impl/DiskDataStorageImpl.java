package com.iqiyi.datastorage.disk.impl;

import com.iqiyi.datastorage.StorageCore;
import com.iqiyi.datastorage.disk.DiskDataStorage;
import com.iqiyi.datastorage.disk.io.ReadCallback;
import com.iqiyi.datastorage.disk.io.WriteQueue;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * A disk block: one file per key in the block's folder. Reads and writes go through the write
 * queue, so a read sees every write queued before it.
 */
public class DiskDataStorageImpl implements DiskDataStorage {
    final File dir;
    volatile Future<?> lastWrite;

    public DiskDataStorageImpl(String blockName) {
        dir = new File(new File(StorageCore.getRootDir(), "disk"), blockName);
    }

    File fileOf(String key) {
        try {
            return new File(dir, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void get(final String key, final ReadCallback callback) {
        WriteQueue.post(new Runnable() {
            @Override
            public void run() {
                String data = null;
                File file = fileOf(key);
                if (file.exists()) {
                    byte[] bytes = new byte[(int) file.length()];
                    try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                        in.readFully(bytes);
                        data = new String(bytes, "UTF-8");
                    } catch (IOException e) {
                        data = null;
                    }
                }
                callback.onRead(key, data);
            }
        });
    }

    @Override
    public void persist(final String key, final String data) {
        lastWrite = WriteQueue.post(new Runnable() {
            @Override
            public void run() {
                dir.mkdirs();
                File tmp = new File(dir, ".tmp");
                try (FileOutputStream out = new FileOutputStream(tmp)) {
                    out.write(data.getBytes("UTF-8"));
                } catch (IOException e) {
                    tmp.delete();
                    return;
                }
                tmp.renameTo(fileOf(key));
            }
        });
    }

    @Override
    public void remove(final String key) {
        lastWrite = WriteQueue.post(new Runnable() {
            @Override
            public void run() {
                fileOf(key).delete();
            }
        });
    }

    /** Blocks until this block's queued writes are on disk. */
    @Override
    public void finishCommit() {
        Future<?> write = lastWrite;
        if (write != null) {
            try {
                write.get();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (ExecutionException e) {
                throw new IllegalStateException(e.getCause());
            }
        }
    }
}
