package org.velreren.basecard.v3.data.effect;

import java.io.Serializable;

import org.velreren.basecard.common.Keep;

/** A visual effect of a page over the cards at positions start to end (both included). */
@Keep
public class VisualEffect implements Serializable {

    public int start;
    public int end;
}
