/*
 * Pages gallery items by mapping each item's type to a pager view type and building a zoomable
 * holder for the supported types. getItemViewType turns item types 0, 1 and 2 into view types 1, 2
 * and 3, keeps 4 as 4 and sends any other type to 0. createImageHolder builds a ZoomImageHolder
 * only for view types 1 and 4 and returns null otherwise. Each zoom holder gets the current
 * gesture listener when it is created and again when setPageListener replaces it.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.comment.R;

public class GalleryPagerAdapter extends ListPagerAdapter
{
    ViewPager viewPager;
    Activity  activity;
    GestureController.OnGestureListener pageListener;
    public GalleryPagerAdapter(PageList<GalleryItem> data, ViewPager pager, Activity act)
    {
        super(data);
        this.viewPager = pager;
        this.activity  = act;

    }
    @Override
    public int getItemViewType(int item)
    {
        // For example, an item of type 2 reports view type 3, and type 7 reports 0.
        int type = dataList.get(item).getType();
        if(type != 4)
        {
            switch (type)
            {
                case 0:
                    return 1;
                case 1:
                    return 2;
                case 2:
                    return 3;
                default:
                    return 0;
            }
        }
        return 4;
    }

    @Override
    public BaseViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return createImageHolder(parent, viewType);
    }

    public ImageHolderBase createImageHolder(@NonNull ViewGroup parent, int viewType)
    {
        ImageHolderBase holder = null;
        switch (viewType)
        {
            case 1:
            case 4:
                holder = new ZoomImageHolder(View.inflate(parent.getContext(), R.layout.view_pager_image, null), viewPager);
                ((ZoomImageHolder)holder).setGestureListener(pageListener);

                break;
        }

        return holder;

    }

    public void setPageListener(GestureController.OnGestureListener listener)
    {
        pageListener = listener;
        // Walks every position so holders created before the listener was set get it too; holders
        // of other classes are skipped.
        for(int i = 0; i < getCount(); i++)
        {
            ImageHolderBase holder = (ImageHolderBase) getViewHolder(i);
            if(holder instanceof ZoomImageHolder)
            {
                ((ZoomImageHolder)holder).setGestureListener(listener);
            }
        }
    }

}
