package org.velreren.basecard.v3.data.element;

import org.velreren.basecard.common.Keep;

/** A button that a block shows beside its own ones, e.g. a follow button. */
@Keep
public class AuxElement extends Button {
}
