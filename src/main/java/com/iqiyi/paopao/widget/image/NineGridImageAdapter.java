package com.iqiyi.paopao.widget.image;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The cells of a nine-grid image layout (NineGridImageLayout): one view per item of the list, made by
 * onCreateView and filled by onBindView.
 */
public abstract class NineGridImageAdapter<T> {
    protected List<T> dataList;

    public NineGridImageAdapter(List<T> list) {
        dataList = list;
    }

    public abstract View onCreateView(ViewGroup parent, int vType);

    public abstract void onBindView(Context context, View view, int position);

    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }
}
