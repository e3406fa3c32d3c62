/*
 * Serializable description of one player tab: its name, id, index and default state.
 */
package org.velreren.android.corejar.model;

import java.io.Serializable;

public class PlayerTabInfo implements Serializable {
    public String tab_name;
    public String tab_id;
    public int index;
    public int default_stats;
}
