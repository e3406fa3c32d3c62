/*
 * Holds one filter choice (its position, display name, resource path and thumbnail) as a
 * serializable bean. Its identity is decided by filterPath alone, through equals and hashCode.
 */
package com.iqiyi.news.videorecord.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class FilterBean implements Serializable {

    public int index;
    public String filterName;
    public String filterPath;
    public String filterThumbnail;
    /**
     * Starts false with both constructors; only setNoFilter changes it, and it plays no part in
     * equality.
     */
    public boolean isNoFilter = false;

    public FilterBean() {

    }

    public FilterBean(int index, String filterName, String filterPath, String filterThumbnail) {
        this.index = index;
        this.filterName = filterName;
        this.filterPath = filterPath;
        this.filterThumbnail = filterThumbnail;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isNoFilter() {
        return isNoFilter;
    }

    public void setNoFilter(boolean noFilter) {
        isNoFilter = noFilter;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public String getFilterPath() {
        return filterPath;
    }

    public void setFilterPath(String filterPath) {
        this.filterPath = filterPath;
    }

    public String getFilterThumbnail() {
        return filterThumbnail;
    }

    public void setFilterThumbnail(String filterThumbnail) {
        this.filterThumbnail = filterThumbnail;
    }

    @Override
    public boolean equals(Object obj) {
        // Two beans with the same non-null filterPath are equal even when their index, name or
        // thumbnail differ; otherwise the check falls back to Object identity, so two distinct
        // beans with null paths are unequal.
        if (obj instanceof FilterBean) {
            FilterBean filterBean = (FilterBean) obj;
            if (filterBean.filterPath != null && filterBean.filterPath.equals(this.filterPath))
                return true;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Kept in step with equals: beans that are equal by path share the path's hash, and a null
        // path hashes to 0.
        return filterPath != null ? filterPath.hashCode() : 0;
    }

}
