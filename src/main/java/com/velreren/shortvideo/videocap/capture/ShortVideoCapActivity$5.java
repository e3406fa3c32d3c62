package com.velreren.shortvideo.videocap.capture;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velreren.shortvideo.R;

import java.util.List;

/**
 * Pager adapter over string resource ids, one label page per id. Each page is a new inflated view
 * that isViewFromObject matches by identity.
 */
class ShortVideoCapActivity$5 extends PagerAdapter {
    ShortVideoCapActivity activity;
    List pageItems;

    ShortVideoCapActivity$5(ShortVideoCapActivity activity, List list) {
        this.activity = activity;
        this.pageItems = list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.pageItems.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent and added to the container by hand, so destroyItem can remove
        // the same view.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.sv_video_capture_bottom_item, null);
        TextView text = (TextView) view.findViewById(R.id.text);
        View redPoint = view.findViewById(R.id.vRedPoint);
        text.setText(((Integer) this.pageItems.get(position)).intValue());
        // -1 is 0xFFFFFFFF, opaque white, the same colour transformPage gives the centred page.
        text.setTextColor(position == this.activity.viewPager.getCurrentItem() ? -1 : 0x99FFFFFF);
        // Only page 1 can show the red point, and only until markAlbumRedPointShown stores the
        // flag for this version.
        if (position == 1 && this.activity.shouldShowAlbumRedPoint()) {
            redPoint.setVisibility(View.VISIBLE);
        }
        text.setOnClickListener(new ShortVideoCapActivity$5$1(this, position));
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
