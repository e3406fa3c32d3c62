package com.iqiyi.wow;

import com.iqiyi.news.videougc.network.api.MusicApi;

/**
 * Music api helper methods.
 */
public class MusicApiHelper {

    /**
     * Loads the music classify list.
     *
     * @param taskId event post task id
     */
    public static void loadClassifyList(int taskId) {
        // The response goes to a BaseEventSubscriber built with taskId, the event post task id.
        NetworkApi.asyncServiceOf(MusicApi.class)
                .getClassifyList()
                .subscribe(new BaseEventSubscriber(taskId));
    }

    /**
     * Loads one page of the music list of a playlist.
     *
     * @param taskId     event post task id
     * @param playlistId specific playlist id
     * @param page       specific page
     */
    public static void loadMusicList(int taskId, String playlistId, int page) {
        // The page size is fixed at 10. The argument order here is page, size, playlistId.
        NetworkApi.asyncServiceOf(MusicApi.class)
                .getMusicList(page, 10, playlistId)
                .subscribe(new BaseEventSubscriber(taskId));
    }

    /**
     * Search for new music.
     *
     * @param taskId      event post task id
     * @param searchWords words for searching
     * @param page        specific page
     */
    public static void searchMusic2(int taskId, String searchWords, int page) {
        // The order here is words, page, size, which differs from getMusicList.
        NetworkApi.asyncServiceOf(MusicApi.class)
                .searchMusic(searchWords, page, 10)
                .subscribe(new BaseEventSubscriber(taskId));
    }
}
