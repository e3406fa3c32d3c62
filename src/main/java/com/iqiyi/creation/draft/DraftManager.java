/*
 * Persists collection drafts as one Gson-encoded list in a single file in the app's files
 * directory, behind a lazily created singleton. Every read parses the whole file. Every save or
 * delete reads the list, changes it and rewrites the whole file sorted by updateTime. The methods
 * that change the list synchronize on the manager, so their read-modify-write steps don't
 * interleave. The async variants run the same synchronous call on a new thread and return before
 * it finishes.
 */
package com.iqiyi.creation.draft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iqiyi.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The collection drafts, kept as one JSON list in the app's files ("creation_drafts.json"), newest
 * first. The clip files of a draft live in its own folder (DraftFileUtils.getDraftDir).
 */
public class DraftManager {
    static DraftManager instance;
    final Gson gson = new Gson();

    public static synchronized DraftManager getInstance() {
        if (instance == null) {
            instance = new DraftManager();
        }
        return instance;
    }

    File file() {
        return new File(App.get().getFilesDir(), "creation_drafts.json");
    }

    /**
     * Returns a freshly parsed list on each call. It is empty when the file is missing or
     * unreadable or holds JSON null, so callers never get null and may change the result freely.
     */
    public synchronized List<Draft> getDrafts() {
        List<Draft> drafts = null;
        File file = file();
        if (file.exists()) {
            try (FileInputStream in = new FileInputStream(file)) {
                // The buffer is sized from the file length; the loop stops early at end of stream,
                // and only the bytes actually read are decoded.
                byte[] data = new byte[(int) file.length()];
                int read = 0;
                while (read < data.length) {
                    int n = in.read(data, read, data.length - read);
                    if (n < 0) break;
                    read += n;
                }
                drafts = gson.fromJson(new String(data, 0, read, "UTF-8"), new TypeToken<List<Draft>>() {}.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return drafts != null ? drafts : new ArrayList<Draft>();
    }

    /**
     * Each call parses the file again, so the draft returned is a new object; changing it does not
     * affect the file until saveDraft is called.
     */
    public Draft getDraft(String draftId) {
        for (Draft draft : getDrafts()) {
            if (draft.draftId != null && draft.draftId.equals(draftId)) {
                return draft;
            }
        }
        return null;
    }

    /** Whether the draft differs from the one saved under its id (title, description or clips), or none is saved. */
    public boolean isModified(Draft draft) {
        Draft saved = getDraft(draft.draftId);
        // Only the JSON of title, description and clips is compared, so a change to the cover or
        // updateTime alone does not count. A draft whose id is not found counts as modified.
        return saved == null || !gson.toJson(new Object[]{saved.title, saved.description, saved.clips})
                .equals(gson.toJson(new Object[]{draft.title, draft.description, draft.clips}));
    }

    /** Saves the draft in place of the one with its id; async writes on a thread of its own. */
    public boolean saveDraft(final Draft draft, boolean async) {
        // A draft without an id is refused. With async, true only means the thread was started,
        // not that the write succeeded.
        if (draft == null || draft.draftId == null) {
            return false;
        }
        if (async) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    saveDraft(draft, false);
                }
            }).start();
            return true;
        }
        synchronized (this) {
            List<Draft> drafts = getDrafts();
            // The old entry with the same id is removed first, which keeps ids unique; the new
            // draft's place in the list comes from the sort in write.
            removeById(drafts, draft.draftId);
            drafts.add(draft);
            return write(drafts);
        }
    }

    public void deleteDraft(final String draftId, boolean async) {
        if (async) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    deleteDraft(draftId, false);
                }
            }).start();
            return;
        }
        // The file is written only when a draft with that id was found.
        synchronized (this) {
            List<Draft> drafts = getDrafts();
            if (removeById(drafts, draftId)) {
                write(drafts);
            }
        }
    }

    /**
     * Removes only the first match and reports whether one was found.
     */
    static boolean removeById(List<Draft> drafts, String draftId) {
        for (int i = 0; i < drafts.size(); i++) {
            if (drafts.get(i).draftId.equals(draftId)) {
                drafts.remove(i);
                return true;
            }
        }
        return false;
    }

    boolean write(List<Draft> drafts) {
        // Sorting in descending order of updateTime keeps the file newest first: times 300, 100
        // and 200 are stored as 300, 200, 100.
        Collections.sort(drafts, new Comparator<Draft>() {
            @Override
            public int compare(Draft a, Draft b) {
                return Long.compare(b.updateTime, a.updateTime);
            }
        });
        // FileOutputStream truncates the file, so the whole list replaces the old contents; any
        // failure is logged and returned as false.
        try (FileOutputStream out = new FileOutputStream(file())) {
            out.write(gson.toJson(drafts).getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
