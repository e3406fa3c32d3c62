package com.iqiyi.wow;

/**
 * 喜欢文案格式化
 */
public class LikeTextFormatter {
    /**
     * 喜欢数格式化  xx 喜欢
     *
     * @param likesCount 喜欢数
     * @return xx 喜欢
     */
    public static String formatLikes(int likesCount) {
        // Example: 12 gives "12 喜欢". A negative count is printed as is.
        return likesCount + " 喜欢";
    }

    /**
     * 上周成绩格式化  上周成绩：xx 喜欢
     *
     * @param lastCount 喜欢数
     * @return 上周成绩：xx 喜欢
     */
    public static String formatLastWeekLikes(int lastCount) {
        // Example: 30 gives "上周成绩：30 喜欢", with a space before 喜欢.
        return "上周成绩：" + lastCount + " 喜欢";
    }

    /**
     * 奖励格式化 奖励¥xx
     *
     * @param rewardCount 奖励数
     * @return 奖励¥xx
     */
    public static String formatReward(int rewardCount) {
        // No space and no decimals. Example: 5 gives "奖励¥5".
        return "奖励¥" + rewardCount;
    }


    /**
     * 返回数字小于 100 时返回具体数值，超过 99 时，返回 99+
     */
    public static String formatCountCapped(int count) {
        // Example: 99 gives "99" and 100 gives "99+". Negative values are printed unchanged.
        if (count >= 100) {
            return "99+";
        } else {
            return count + "";
        }
    }
}
