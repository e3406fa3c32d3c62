package org.velreren.video.myvip.contract;

/** The "my VIP" page, as its presenter sees it. */
public interface MyVipView {
}
