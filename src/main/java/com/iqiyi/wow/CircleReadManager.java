/*
 * Tracks, per circle id, when the user last read that circle, and answers whether a list of circle
 * history entries holds anything unread. markCircleRead writes through BoxStoreManager's async
 * runner, while hasUnreadHistory and getReadRecords query the box on the calling thread. A check
 * made right after marking may therefore not yet see the new timestamp. An entry counts as unread
 * only if it was updated within the last hour and no record for its circle has a later read time.
 */
package com.iqiyi.wow;

import com.iqiyi.libraries.utils.CollectionUtils;

import java.util.List;

import venus.CirclePersonHistoryEntity;
import venus.CircleReadRecordBoxEntity;
import venus.CircleReadRecordBoxEntity_;

/**
 * 本地记录各圈子的最后阅读时间，用于判断是否有未读动态
 */
public class CircleReadManager {

    /**
     * Lazily created singleton, double-checked under the class lock.
     */
    private static CircleReadManager instance;

    public static CircleReadManager getInstance() {
        if (instance == null) {
            synchronized (CircleReadManager.class) {
                if (instance == null) {
                    instance = new CircleReadManager();
                }
            }
        }
        return instance;
    }

    private void runAsync(Runnable runnable) {
        BoxStoreManager.runAsync(runnable);
    }

    public void markCircleRead(final String circleId) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                // Upsert: reuses this circle's existing record when there is one, so each circle
                // keeps a single row and only its timestamp moves.
                CircleReadRecordBoxEntity circleReadRecordEntity
                        = BoxStoreManager.getBox(CircleReadRecordBoxEntity.class)
                        .query()
                        .equal(CircleReadRecordBoxEntity_.circleId, circleId)
                        .build()
                        .findFirst();
                if (circleReadRecordEntity == null) {
                    circleReadRecordEntity = new CircleReadRecordBoxEntity();
                    circleReadRecordEntity.circleId = circleId;
                }
                circleReadRecordEntity.lastReadTs = System.currentTimeMillis();
                BoxStoreManager.getBox(CircleReadRecordBoxEntity.class)
                        .put(circleReadRecordEntity);
            }
        });
    }

    public boolean hasUnreadHistory(List<CirclePersonHistoryEntity> entityList) {
        if (CollectionUtils.isNullOrEmpty(entityList)) {
            return false;
        }
        // The clock is sampled once and the records are loaded once, so every entry is judged
        // against the same instant and the same snapshot.
        long nowTime = System.currentTimeMillis();
        List<CircleReadRecordBoxEntity> readRecordBoxEntityList = getReadRecords();
        for (int i = 0; i < entityList.size(); i++) {
            CirclePersonHistoryEntity entity = entityList.get(i);
            if (isUnread(entity, readRecordBoxEntityList, nowTime)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unread means updated less than one hour before nowTime and not covered by a later read.
     * Example: nowTime 10,000,000 and updateTime 7,000,000 differ by 3,000,000 ms, which is under
     * 3,600,000, so the entry is recent. If its circle's record has lastReadTs 8,000,000 it counts
     * as read; with no record it is unread. Anything older than an hour is never unread.
     */
    public boolean isUnread(CirclePersonHistoryEntity entity, List<CircleReadRecordBoxEntity> readRecordBoxEntityList, long nowTime) {
        if (entity == null) {
            return false;
        }

        // entity.updateTime is result of System.currentTimeMillis()
        if (nowTime - entity.updateTime < 60 * 60 * 1000) {
            // No records at all means nothing has been read, so every recent entry is unread.
            if (CollectionUtils.isNullOrEmpty(readRecordBoxEntityList)) {
                return true;
            }
            boolean readed = false;

            for (int i = 0 ; i < readRecordBoxEntityList.size(); i++) {
                CircleReadRecordBoxEntity circleReadRecordEntity = readRecordBoxEntityList.get(i);
                if (circleReadRecordEntity != null
                        && circleReadRecordEntity.circleId.equals(entity.communityDetail.communityId)) {
                    // Strictly greater: a read at exactly the update time still leaves the entry
                    // unread.
                    if (circleReadRecordEntity.lastReadTs > entity.updateTime) {
                        readed = true;
                        break;
                    }
                }
            }

            if (!readed) {
                return true;
            }
        }
        return false;
    }

    public List<CircleReadRecordBoxEntity> getReadRecords() {
        return BoxStoreManager.getBox(CircleReadRecordBoxEntity.class)
                .query()
                .build()
                .find();
    }
}
