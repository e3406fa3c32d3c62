package com.iqiyi.video.qyplayersdk.cupid.data.model;

/**
 * The ad (cupid) data of the movie being played, handed to IPlayerBusinessEventObserver when it
 * changes.
 */
public class CupidDataModel {
}
