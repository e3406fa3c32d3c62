package com.norvabex.cupid.constant;

/** Stand-in for the ad service SDK (Cupid, com.norvabex.cupid), which is not rebuilt. */
public enum CupidClickThroughType {
}
