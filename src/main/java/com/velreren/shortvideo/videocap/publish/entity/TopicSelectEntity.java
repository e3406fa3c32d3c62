/*
 * Topic row whose contentMark string, one mark or several joined by commas, is turned by
 * parseMarks into drawable resource ids in markResList. getContentMarkDrawable maps each mark, and
 * addMarkRes drops the 0 returned for unknown marks. parseMarks must run after contentMark is set
 * for markResList to reflect it.
 */
package com.velreren.shortvideo.videocap.publish.entity;

import android.text.TextUtils;

import com.velreren.shortvideo.R;

import java.util.ArrayList;
import java.util.List;

public class TopicSelectEntity {
    /**
     * These constants hold the same strings that getContentMarkDrawable matches, but the switch
     * uses literals, so editing a constant does not change the mapping.
     */
    public static String MARK_NEW="new";
    public static String MARK_HOT="hot";
    public static String MARK_TASK="task";
    public static String MARK_AWARD="award";
    public static String NO_TOPIC_ID = "-1";
    /**
     * Starts empty and is filled only by parseMarks.
     */
    public List<Integer> markResList = new ArrayList<>();
    public String topicId;
    public String topicName;
    public boolean added;
    public boolean isTongkuan;
    public String missionId;
    public String contentMark;

    public TopicSelectEntity() {
    }

    public void parseMarks(){
        // A null or empty contentMark returns early and leaves any earlier entries in the list.
        if (!TextUtils.isEmpty(contentMark)){
            markResList.clear();
            if(contentMark.contains(",")){
                // "hot,award" gives [sv_topic_hot, sv_topic_award]. Unknown, empty or space-padded
                // tokens such as " hot" map to 0 and are dropped, and duplicate marks are added
                // twice.
                String[] ms = contentMark.split(",");
                for(int i = 0 ; i<ms.length;i++){
                    addMarkRes(getContentMarkDrawable(ms[i]));
                }
            }else{
                addMarkRes(getContentMarkDrawable(contentMark));
            }
        }
    }

    public int getContentMarkDrawable(String mark){
        // Guards the switch, because switching on a null String throws NullPointerException.
        if (mark == null) {
            return 0;
        }
        int drawable;
        switch (mark) {
            case "hot":
                drawable = R.drawable.sv_topic_hot;
                break;
            case "new":
                drawable = R.drawable.sv_topic_new;
                break;
            case "task":
                drawable = R.drawable.sv_topic_task;
                break;
            case "award":
                drawable = R.drawable.sv_topic_award;
                break;
            default:
                drawable = 0;
        }
        return drawable;
    }

    void addMarkRes(int markRes){
        // 0 means the mark was unknown, so it is left out of the list.
        if (markRes != 0){
            this.markResList.add(markRes);
        }
    }
}
