/*
 * Keeps the filters listed in filters.json, under the directory from
 * UgcPathUtils.getLutFiltersDir, and applies the selected one to a CameraRecorder. The constructor
 * loads the list once. Selecting by bean, previous or next moves currentIndex, and clampIndex
 * keeps it inside the list. applyFilter then gives the renderer either the normal portrait filter
 * or the PS camera raw filter with an adjuster built from the entry's file, and flashes the filter
 * name. Each bean's index equals its position in filterList, which selectFilter(FilterBean) relies
 * on.
 */
package com.iqiyi.wow;

import org.velreren.basecore.file.FileHelper;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.util.ParameterizedTypeImpl;
import com.iqiyi.gpufilter.CameraFilter;
import com.iqiyi.gpufilter.FilterAdjuster;
import com.iqiyi.news.videorecord.bean.FilterBean;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FilterController {
    protected TextView filterNameView;

    protected int currentIndex;

    protected CameraRecorder filterRenderer;

    protected List<FilterBean> filterList = new ArrayList<>();

    /**
     * Soft reference, read only during construction to load the filters.
     */
    protected SoftReference<Context> contextRef;


    public FilterController(CameraRecorder filterRenderer, Context context) {
        this.filterRenderer = filterRenderer;
        this.contextRef = new SoftReference<>(context);
        initFilters();
    }

    public List<FilterBean> getFilters() {
        return filterList;
    }

    public void setFilterNameView(TextView view) {
        filterNameView = view;
    }

    public void selectFilter(FilterBean filterBean) {
        if (filterBean == null) {
            return;
        }
        selectFilter(filterBean.getIndex());
    }


    /**
     * At the first entry the index stays 0 after clamping, and the same filter is applied again.
     */
    public void prevFilter() {
        currentIndex--;
        clampIndex();
        applyFilter(currentIndex);
    }


    /**
     * Example: with three filters and currentIndex 2, the increment gives 3, clampIndex brings it
     * back to 2, and filter 2 is applied again.
     */
    public void nextFilter() {
        currentIndex++;
        clampIndex();
        applyFilter(currentIndex);
    }

    private void selectFilter(int index) {
        currentIndex = index;
        clampIndex();
        applyFilter(currentIndex);
    }

    private void applyFilter(int index) {
        if (filterRenderer != null) {
            // A null adjuster, from a no-filter entry or an index with no entry, selects the
            // normal portrait filter; otherwise the PS camera raw filter gets an adjuster built
            // from the entry's filterPath.
            filterRenderer.setFilter(createAdjuster(index) == null ? CameraFilter.FILTER_PORTRAIT_NORMAL : CameraFilter.FILTER_PORTRAIT_PS_CAMERARAW, createAdjuster(index));
            showFilterName(index);
        }

    }


    /**
     * Needs setFilterNameView to have been called first. Alpha goes from 0 to 1 to 0 over 2000 ms,
     * so the name fades in and back out.
     */
    private void showFilterName(int index) {
        filterNameView.setText(getFilterNameAt(index));
        ObjectAnimator animator = ObjectAnimator.ofFloat(filterNameView, "alpha", 0f, 1f, 0f);
        animator.setDuration(2000);
        animator.start();
    }


    private String getFilterNameAt(int index) {
        // Empty text when the index has no entry.
        return ListUtils.getOrNull(filterList, index) != null ? ListUtils.getOrNull(filterList, index).getFilterName() : "";

    }

    private FilterAdjuster.Adjuster createAdjuster(int index) {

        FilterBean filterBean = ListUtils.getOrNull(filterList, index);
        // No-filter entries have no filter file to load, so they map to null.
        if (filterBean == null || filterBean.isNoFilter) {
            return null;
        } else {
            return new FilterAdjuster.PsCameraRawFilterAdjuster(ListUtils.getOrNull(filterList, index).filterPath);
        }
    }

    /**
     * 初始化过滤效果列表
     */
    private void initFilters() {
        if (filterList == null) {
            filterList = new ArrayList<>();
        }
        List<FilterBean> filterBeanList = loadFilters(contextRef.get());
        if (filterBeanList != null && filterBeanList.size() > 0) {
            for (int i = 0; i < filterBeanList.size(); i++) {
                FilterBean filterBean = filterBeanList.get(i);
                // index is the position in filterList, which selectFilter(FilterBean) later looks
                // up; this holds because filterList starts empty.
                filterBean.index = i;
                filterList.add(filterBean);
            }
        }
    }


    /**
     * With an empty list the result can be 0 or -1. Neither finds an entry, so the normal portrait
     * filter is applied with an empty name.
     */
    private void clampIndex() {
        if (currentIndex < 0) {
            currentIndex = 0;
        } else if (currentIndex > filterList.size() - 1) {
            currentIndex = filterList.size() - 1;
        }
    }

    // 读取滤镜目录下的 filters.json，并移除滤镜文件不存在的条目
    public static List<FilterBean> loadFilters(Context context) {

        // Stays null when the directory, the file or its text is missing; initFilters treats null
        // and empty alike.
        List<FilterBean> list = null;
        String rootDirPath = UgcPathUtils.getLutFiltersDir(context);
        if (FileHelper.isFileExist(rootDirPath)) {
            File filtersDotJson = new File(rootDirPath + File.separator + "filters.json");
            if (filtersDotJson.exists()) {
                String filterTxt = TextFileReader.readText(filtersDotJson, null);
                if (!TextUtils.isEmpty(filterTxt)) {
                    // Parsed as a List of FilterBean through a parameterized type built at
                    // runtime.
                    list = (List<FilterBean>) JsonUtils.parseJsonType(filterTxt, new ParameterizedTypeImpl(new Type[]{FilterBean.class}, null, List.class));
                }
            }

        }

        if (list != null && list.size() > 0) {
            String dir = UgcPathUtils.getLutFiltersDir(context);
            // Runs from the end, so removing entry i does not shift the entries still to be
            // visited.
            for (int i = list.size() - 1; i >= 0; i--) {
                FilterBean filterBean = list.get(i);
                if (filterBean != null) {
                    if (!filterBean.isNoFilter) {
                        // Relative names from the JSON become full paths under the same directory:
                        // a name a.cube becomes dir, a separator, then a.cube.
                        filterBean.filterPath = dir + File.separator + filterBean.filterPath;
                        filterBean.filterThumbnail = dir + File.separator + filterBean.filterThumbnail;
                        // An entry whose filter file is absent is removed; thumbnails are not
                        // checked.
                        if (!FileHelper.isFileExist(filterBean.filterPath)) {
                            list.remove(i);
                        }
                    } else {
                        // No-filter entries are kept and only get a full thumbnail path.
                        filterBean.filterThumbnail = dir + File.separator + filterBean.filterThumbnail;
                    }
                }

            }
        }
        return list;
    }
}
