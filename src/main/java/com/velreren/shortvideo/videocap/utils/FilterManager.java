package com.velreren.shortvideo.videocap.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velreren.shortvideo.videocap.entity.FilterModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The colour filters of the edit pages, shipped in the app's assets (sv_filters/filters.json and
 * one look-up table each): init lists them and unpacks the tables into the app's files on a thread
 * of its own; the filters are ready once that is done. The first filter is "no filter".
 */
public class FilterManager {
    static final String DIR = "sv_filters";
    static FilterManager instance;

    volatile boolean ready;
    List<FilterModel> filters = new ArrayList<>();

    public static synchronized FilterManager getInstance() {
        if (instance == null) {
            instance = new FilterManager();
        }
        return instance;
    }

    public boolean isReady() {
        return ready;
    }

    public void init(Context context) {
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStreamReader reader = new InputStreamReader(app.getAssets().open(DIR + "/filters.json"), "UTF-8");
                    List<FilterModel> list;
                    try {
                        list = new Gson().fromJson(reader,
                                new TypeToken<List<FilterModel>>() {
                                }.getType());
                    } finally {
                        reader.close();
                    }
                    File dir = new File(app.getFilesDir(), DIR);
                    dir.mkdirs();
                    byte[] buffer = new byte[4096];
                    for (FilterModel filter : list) {
                        if (TextUtils.isEmpty(filter.getFileName())) {
                            continue;
                        }
                        InputStream in = app.getAssets().open(DIR + "/" + filter.getFileName());
                        OutputStream out = new FileOutputStream(new File(dir, filter.getFileName()));
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                        out.close();
                        in.close();
                    }
                    filters = list;
                    ready = true;
                } catch (Exception e) {
                    ready = false;
                }
            }
        }, "FilterManager").start();
    }

    public int getFilterCount() {
        return filters.size();
    }

    public List<FilterModel> getFilterList() {
        return filters;
    }

    /** The unpacked table of the filter with this id; null for "no filter" or an unknown id. */
    public String getFilterPath(Context context, int filterId) {
        for (FilterModel filter : filters) {
            if (filter.getId() == filterId && !TextUtils.isEmpty(filter.getFileName())) {
                return new File(new File(context.getFilesDir(), DIR), filter.getFileName()).getPath();
            }
        }
        return null;
    }
}
