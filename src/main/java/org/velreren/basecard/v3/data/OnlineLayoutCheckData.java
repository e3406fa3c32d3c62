package org.velreren.basecard.v3.data;

import java.io.Serializable;

import org.velreren.basecard.common.Keep;

/** The online layouts that a page names, with their versions, for the layout check. */
@Keep
public class OnlineLayoutCheckData implements Serializable {
}
