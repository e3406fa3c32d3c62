/*
 * Supplies the current video's tv id, album id and duration.
 */
package com.iqiyi.wow;

public interface PlayerInfo {

    String getTvId();

    String getAlbumId();

    long getDuration();
}
