/*
 * Mutable boolean holder. ofTrue and ofFalse each return a new instance, so one caller can change
 * its flag without touching another's.
 */
package com.iqiyi.wow;

public class BooleanFlag {
    public boolean enabled;
    public static BooleanFlag ofTrue(){
        BooleanFlag booleanFlag = new BooleanFlag();
        booleanFlag.enabled = true;
        return booleanFlag;
    }

    public static BooleanFlag ofFalse(){
        BooleanFlag booleanFlag = new BooleanFlag();
        booleanFlag.enabled = false;
        return booleanFlag;
    }
}
