package com.iqiyi.passportsdk.interflow.core;

import java.io.Serializable;

/**
 * What the partner app hands back to the interflow page (extra EXTRA_INTERFLOW_OBJ): the token
 * that it encoded with the page's key.
 */
public class InterflowObj implements Serializable {
    public String interflowToken;
}
