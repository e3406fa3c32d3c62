/*
 * Holds shared RosterDao and SimpleDao instances that are created when the class loads.
 */
package com.iqiyi.wow;

public class DaoHolder {
    public static RosterDao rosterDao = new RosterDao();
    public static SimpleDao simpleDao = new SimpleDao();
}
