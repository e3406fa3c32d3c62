package com.iqiyi.video.qyplayersdk.cupid.data.model;

/**
 * The ads kept for a banner, handed to the download page to show.
 */
public class CupidAdCache<T> {
}
