package com.iqiyi.video.qyplayersdk.cupid.data.model;

/**
 * One ad that the player's ad (cupid) data holds.
 */
public class CupidAdItem {
}
