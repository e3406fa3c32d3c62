package org.velreren.basecard.common.video.player.abs;

/**
 * An activity whose card page can open a feed's detail page over itself; it is told when the
 * detail page is shown and when it is gone again.
 */
public interface IVideoPageHost {

    void setInDetailPage(boolean inDetailPage);
}
