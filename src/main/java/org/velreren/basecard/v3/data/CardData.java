package org.velreren.basecard.v3.data;

import java.io.Serializable;

import org.velreren.basecard.common.utils.CardUtils;

/** Data of the card framework that a loader keeps by name and version (styles, layouts). */
public abstract class CardData implements Serializable {

    String name;
    String version;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /** Above 0 when this data is newer than otherVersion, 0 when the same, below 0 when older. */
    public int compareVersion(String otherVersion) {
        return CardUtils.compareVersion(version, otherVersion);
    }
}
