package com.iqiyi.wow;

/**
 * The running average of the scores of one business path.
 */
public class ScoreAverage {
    int count;
    float average;

    public void add(float score) {
        count++;
        average += (score - average) / count;
    }
}
