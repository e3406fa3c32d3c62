/*
 * Builds one video page whose arguments carry the screen's hashtag, cut duration, station flag,
 * jump info and rotation flag, and serves it as the pager's only item. The page builds a
 * LocalVideoSelectView and loads all videos into it. On a tap it starts the clipping activity with
 * those same arguments plus the tapped file's path. Back presses reach the page through
 * BackPressHandler and reset its selection view.
 */
package com.velreren.shortvideo.videocap.localvideo.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.shortvideo.videocap.capture.base.BackPressHandler;
import com.velreren.shortvideo.videocap.entity.ablum.SVAlbumItemModel;

import java.util.List;

/**
 * The pages of the local upload screen. The album here holds videos only, so there is one page:
 * the device's videos; a tapped one goes to the clipping screen with the screen's topic, longest
 * duration, station flag and jump info. getItem answers the same page each time, so the screen can
 * hand it the back key.
 */
public class LocalVideoPagerAdapter extends FragmentPagerAdapter {
    final Fragment[] pages;

    public LocalVideoPagerAdapter(FragmentActivity activity, String hashTag, int cutDuration, boolean fromLocalStation, String jpInfo, boolean isRotation) {
        super(activity.getSupportFragmentManager());
        // openClipping copies this whole bundle into its intent, so every key set here reaches the
        // clipping screen as an extra.
        Bundle args = new Bundle();
        args.putString("video_hash_tag", hashTag);
        args.putInt("video_cut_duration", cutDuration);
        args.putBoolean("key_from_local_station", fromLocalStation);
        args.putString("short_video_jp_info", jpInfo);
        args.putBoolean("local_upload_is_rotation", isRotation);
        Fragment videos = new VideoPage();
        videos.setArguments(args);
        // Created once and held for the adapter's life; getItem returns this instance rather than
        // a new one, and getCount is 1.
        pages = new Fragment[]{videos};
    }

    @Override
    public Fragment getItem(int position) {
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "视频";
    }

    /** The device's videos, one picked at a time. */
    public static class VideoPage extends Fragment implements BackPressHandler {
        LocalVideoSelectView selectView;

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            selectView = new LocalVideoSelectView(inflater.getContext());
            selectView.setSelectMode(0);
            selectView.setItemClikckListener(new VideoSelectAdapter.AdapterItemClickListener() {
                @Override
                public void onItemClick(SVAlbumItemModel model) {
                    openClipping(model.getPath());
                }
            });
            selectView.setAlbumDataLoadedListener(new LocalVideoSelectView.AlbumDataLoadedListener() {
                @Override
                public void onDataLoaded(List<SVAlbumItemModel> models) {
                    // Only a non-empty result refreshes the first cell; a null or empty list
                    // leaves the grid as loaded.
                    if (models != null && !models.isEmpty()) {
                        selectView.refreshFirstItem();
                    }
                }
            });
            // The load starts after both listeners are set, so its results have listeners to
            // reach.
            selectView.getAllVideos();
            return selectView;
        }

        void openClipping(String path) {
            // The extras are the page's arguments plus key_video_path; the target activity is
            // named by a class-name string, not a class reference.
            Intent intent = new Intent().putExtras(getArguments()).putExtra("key_video_path", path);
            intent.setClassName(getActivity(), "com.velreren.shortvideo.videocap.capture.ShortVideoClippingActivity");
            startActivity(intent);
        }

        @Override
        public void onBackPressed() {
            // selectView is null until onCreateView has run, so an earlier back press does
            // nothing.
            if (selectView != null) {
                selectView.reset();
            }
        }
    }
}
