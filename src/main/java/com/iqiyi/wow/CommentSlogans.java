/*
 * Holds ten fixed slogans that prompt users to comment and hands out one at random.
 */
package com.iqiyi.wow;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class CommentSlogans {
    static final String[] slogans = new String[]{
            "你来写，我来写，大家才能更了解",
            "你来评，我来评，社区明天更光明",
            "你一条，我一条，大家一起来吐槽",
            "走过路过别错过，肚里有货别藏着",
            "求求你，表扬表扬我",
            "善意的评论，让社区更有爱",
            "好好学习，天天评论",
            "评论区人民欢迎你",
            "喜欢就大声说出来吧",
            "我有一言，请诸位静听"};
    static final List<String> sloganList = Arrays.asList(slogans);
    static final Random random = new Random();

    public static String randomSlogan() {
        // nextInt(size) returns 0 to 9 here, so each slogan is equally likely, and the one shared
        // Random serves every call.
        return sloganList.get(random.nextInt(sloganList.size()));
    }
}
