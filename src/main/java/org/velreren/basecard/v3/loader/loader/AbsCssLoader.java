/*
 * Loads, checks and saves style sheet data for cards, with the concrete StyleData type supplied by
 * a subclass through createStyle. The generic CardLoader entry points cast their Serializable
 * argument to String and their CardData to D, then forward to typed methods. Style sets themselves
 * live in StyleSetManager, while a process-wide static map keeps each id's latest version and url.
 * updateRecord adds to that map and posts saveRecords as a background job, which stores the map as
 * JSON in shared preferences.
 */
package org.velreren.basecard.v3.loader.loader;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.basecard.common.utils.CardUtils;
import org.velreren.basecard.common.utils.CardLog;
import org.velreren.basecard.v3.data.CardData;
import org.velreren.basecard.v3.data.style.Updatable;
import org.velreren.basecard.v3.data.style.StyleData;
import org.velreren.basecard.v3.loader.CardLoader;
import org.velreren.basecard.v3.parser.json.ArgSerializer;
import org.velreren.basecard.v3.style.StyleSetManager;
import org.velreren.basecard.v3.style.StyleSetProvider;
import org.velreren.basecore.file.FileUtils;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;

public abstract class AbsCssLoader<D extends StyleData> extends CardLoader {

    /**
     * Shared by every subclass and instance and keyed by style id. It is written by updateRecord
     * and read by the static getters.
     */
    public static ConcurrentHashMap<String, LoadedDataRecord> records = new
            ConcurrentHashMap<>();

    /**
     * Returns an empty string for an empty id or for an id with no record.
     */
    public static String getCssVersion(String id) {
        if (!CardUtils.isEmpty(id)) {
            LoadedDataRecord record = records.get(id);
            if (record != null) {
                return record.version;
            }
        }

        return "";
    }

    public static String getCssUrl(String id) {
        if (!CardUtils.isEmpty(id)) {
            LoadedDataRecord record = records.get(id);
            if (record != null) {
                return record.url;
            }
        }

        return "";
    }

    @Override
    public int checkStyleData(@NonNull CardData data, Serializable input) {
        // Casts without checking, so input must be a String version and data must be a D, or a
        // ClassCastException follows.
        return checkStyle((D) data, (String) input);
    }

    public int checkStyle(@NonNull D data, String localVersion) {
        // Delegates to the data's own version comparison against localVersion.
        return data.compareVersion(localVersion);
    }

    /**
     * Subclasses override this to combine the base path with subPath. The default ignores subPath.
     */
    public String resolveStylePath(String path, String subPath) {
        return path;
    }

    @Override
    public CardData loadStyleData(@NonNull Context ctxt, @NonNull String id) {
        return loadStyle(ctxt, id);
    }

    @Override
    public String getDataUrl(String id) {
        return getCssUrl(id);
    }

    @Override
    public CardData readStyleData(@NonNull Context ctxt, @NonNull String path, Serializable input) {
        return readStyleFile(ctxt, path, (String) input);
    }

    @Override
    public boolean saveStyleData(@NonNull Context ctxt, String id, Serializable input,
                                    String url, @NonNull CardData data) {
        return saveStyle(ctxt, id, (String) input, url, (D) data);
    }

    @Override
    public boolean updateStyleData(@NonNull Context ctxt, String id, Serializable input,
                                      String url, @NonNull CardData data) {
        return updateRecord(ctxt, id, (String) input, url, (D) data);
    }

    public D readStyleFile(@NonNull Context ctxt, @NonNull String path, String subPath) {
        String fullPath = resolveStylePath(path, subPath);
        // Returns null rather than throwing for an empty resolved path, an unreadable or empty
        // file, or input the parser rejects.
        if (CardUtils.isEmpty(fullPath)) {
            return null;
        }

        byte[] buffer = FileUtils.readBytes(ctxt, fullPath);
        if (buffer == null || buffer.length <= 0) {
            return null;
        }

        try {
            CardLog.debug("scian", "load css file:" + fullPath);
            // The loader's parser decodes the bytes as UTF-8, and the result is cast to D.
            return (D) getParser().convert(buffer, "UTF-8");
        } catch (Exception e) {
            CardLog.error("AbsCssLoader", e);
            return null;
        }
    }

    /**
     * The name, version and url fields come from Updatable. update overwrites version and url
     * together.
     */
    protected static class LoadedDataRecord extends Updatable implements Serializable {
        public LoadedDataRecord() {
        }

        public void update(String version, String url) {
            this.version = version;
            this.url = url;
        }
    }

    public D loadStyle(@NonNull Context ctxt, @NonNull String id) {
        if (CardUtils.isEmpty(id)) {
            return null;
        }

        // Yields data only if StyleSetManager already holds a style set under this id. The new D
        // copies the provider's name and version.
        StyleSetProvider provider = StyleSetManager.getInstance().getStyleSet(id);
        if (provider != null) {
            D data = createStyle();
            data.styleSet = provider;
            data.setName(provider.getName());
            data.setVersion(provider.getVersion());
            return data;
        }
        return null;
    }

    public boolean saveStyle(@NonNull Context ctxt, String id, String identifier, String url, @NonNull D data) {
        if (data.styleSet != null) {
            if (CardUtils.isEmpty(id)) {
                // An empty id falls back to the data's own name.
                id = data.getName();
            }
            if (!CardUtils.isEmpty(id)) {
                StyleSetProvider current = StyleSetManager.getInstance().getStyleSet(id);
                String dataVersion = data.getVersion();
                // Replaces the registered set only when none exists or the data compares newer. An
                // equal or older version is ignored, but the method still returns true.
                if (current == null || data.compareVersion(current.getVersion()) > 0) {
                    StyleSetManager.getInstance().setStyleSet(id, data.styleSet, dataVersion);
                }
                return true;
            }
        }

        return false;
    }

    public boolean updateRecord(@NonNull final Context ctxt, String id, String identifier, String url, @NonNull D data) {
        // A null or empty style set is never recorded, and the method returns false.
        if (data.styleSet != null && data.styleSet.size() != 0) {
            if (CardUtils.isEmpty(id)) {
                id = data.getName();
            }
            if (!CardUtils.isEmpty(id)) {
                boolean shouldSave = false;
                LoadedDataRecord d = records.get(id);
                // A first sighting of an id always schedules a save, even if the version check
                // below finds nothing newer.
                if (d == null) {
                    d = new LoadedDataRecord();
                    d.name = id;
                    records.put(id, d);
                    shouldSave = true;
                }
                String dataVersion = data.getVersion();
                // The record takes the new version and url only when compareVersion ranks
                // dataVersion above the stored one. Otherwise the url from the earlier version
                // stays.
                if (CardUtils.compareVersion(dataVersion, d.version) > 0) {
                    d.update(dataVersion, url);
                    shouldSave = true;
                }
                if (shouldSave) {
                    // Persisting runs as a posted job, so the caller does not wait on the
                    // preference write.
                    JobManagerUtils.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            saveRecords(ctxt);
                        }
                    }, "AbsCssLoader");
                }
                return true;
            }
        }

        return false;
    }

    public void saveRecords(@NonNull Context ctxt) {
        try {
            // Copies the current records into a list. Entries removed between keySet and get are
            // skipped by the null check.
            List<LoadedDataRecord> recordList = new ArrayList<>(records.size());
            // keySet() is called through AbstractMap rather than ConcurrentHashMap
            for (String key : ((AbstractMap<String, LoadedDataRecord>) records).keySet()) {
                LoadedDataRecord r = records.get(key);
                if (r != null) {
                    recordList.add(r);
                }
            }

            // With no records nothing is written, which leaves any earlier stored string in place.
            if (recordList.size() > 0) {
                String recordString = ArgSerializer.getInstance().toJson(recordList);
                if(!TextUtils.isEmpty(recordString)) {
                    SharedPreferencesFactory.set(ctxt, "css_load_record", recordString);
                }
            }
        } catch (Exception e) {
            CardLog.error("AbsCssLoader", e);
        }
    }

    /**
     * Must return a new instance on each call, because loadStyle fills in its style set, name and
     * version.
     */
    @NonNull
    public abstract D createStyle();
}
