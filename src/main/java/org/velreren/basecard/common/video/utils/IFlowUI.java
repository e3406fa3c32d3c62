package org.velreren.basecard.common.video.utils;

/** The traffic (data plan) hints that the card videos show. */
public interface IFlowUI {
}
