package com.iqiyi.wow;

import android.content.Context;

import com.iqiyi.news.videougc.R;
import com.iqiyi.news.videougc.network.api.UgcCircleApi;
import com.iqiyi.news.videougc.network.event.GetCircleClassifyListEvent;
import com.iqiyi.news.videougc.venus.CircleClassifyListBean;
import com.iqiyi.news.videougc.venus.CircleClassifyListEntity;

import java.util.ArrayList;

import venus.CommunityClassifyEntity;

public class CircleApiHelper {

    /**
     * Loads one page of the circle list.
     *
     * @param taskId        event post task id
     * @param page          specific page
     * @param circleClassId circle category ids, sent joined by commas
     */
    public static void loadCircleList(int taskId, int page, String... circleClassId) {
        // Ids are joined with commas and no trailing comma, so {"3","7"} gives "3,7". A null or
        // empty array sends an empty string.
        StringBuilder builder = new StringBuilder();
        if (circleClassId != null) {
            for (int i = 0; i < circleClassId.length; i++) {
                builder.append(circleClassId[i]).append(i == circleClassId.length - 1 ? "" : ",");
            }
        }
        // The page size is fixed at 10.
        NetworkApi.asyncServiceOf(UgcCircleApi.class)
                .getCircleList(page, 10, builder.toString())
                .subscribe(new BaseEventSubscriber(taskId));
    }

    /**
     * Post event with list of {@link venus.CommunityClassifyEntity} holding the "joined" and
     * "hot" tabs. The event is marked as failed when there is no network.
     *
     * @param taskId  event post task id
     * @param context current context to resolve string resources
     */
    public static void postCircleClassifyList(int taskId, Context context) {
        // This method makes no request. The event is built locally and always carries both tabs,
        // even when offline.
        GetCircleClassifyListEvent event = new GetCircleClassifyListEvent();
        event.taskId = taskId;
        event.data = new CircleClassifyListBean();
        event.data.data = new CircleClassifyListEntity();
        event.data.data.result = new ArrayList<>();
        // Only the success flag reflects the network state; the tab list is filled either way.
        if (!NetworkMonitor.isConnected()) {
            event.success = false;
        }

        CommunityClassifyEntity joined = new CommunityClassifyEntity();
        // The tab order is fixed, with joined first and hot second.
        joined.id = "joined";
        joined.name = context.getResources().getString(R.string.vc_circle_tab_joined);
        event.data.data.result.add(joined);

        CommunityClassifyEntity hot = new CommunityClassifyEntity();
        hot.id = "hot";
        hot.name = context.getResources().getString(R.string.vc_circle_tab_hot);
        event.data.data.result.add(hot);

        EventBusHelper.post(event);
    }

    /**
     * Search for new circles.
     *
     * @param taskId      event post task id
     * @param searchWords words for searching
     * @param page        specific page
     */
    public static void searchCircles(int taskId, String searchWords, int page) {
        // The page size is fixed at 10.
        NetworkApi.asyncServiceOf(UgcCircleApi.class)
                .searchCircle(searchWords, page, 10)
                .subscribe(new BaseEventSubscriber(taskId));
    }
}
