/*
 * Checks that parseMarks turns the comma-separated contentMark into drawable ids in markResList,
 * in order, and drops names it does not know, such as "gold".
 */
package com.velreren.shortvideo.videocap.publish.entity;

import com.velreren.shortvideo.R;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class TopicSelectEntityTest {

    @Test
    public void marksBecomeDrawablesInOrderAndUnknownOnesAreDropped() {
        TopicSelectEntity topic = new TopicSelectEntity();
        topic.contentMark = "hot,gold,new";
        topic.parseMarks();
        assertEquals(Arrays.asList(R.drawable.sv_topic_hot, R.drawable.sv_topic_new), topic.markResList);

        topic.contentMark = TopicSelectEntity.MARK_AWARD;
        topic.parseMarks();
        assertEquals(Arrays.asList(R.drawable.sv_topic_award), topic.markResList);

        // An empty contentMark leaves the list from the previous call unchanged.
        topic.contentMark = "";
        topic.parseMarks();
        assertEquals(Arrays.asList(R.drawable.sv_topic_award), topic.markResList);
    }
}
