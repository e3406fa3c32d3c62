package com.velreren.qyreact.core;

/**
 * The businesses that ship React bundles; a constant's name is its key and bundle file name.
 */
public enum BizId {
    base,
    rnactivitycenter,
    rnbaseline,
    rnbaseline4web,
    rncardv3,
    rncomic,
    rngamelive,
    rnlightning,
    rnmall,
    rnmiho,
    rnpaopao
}
