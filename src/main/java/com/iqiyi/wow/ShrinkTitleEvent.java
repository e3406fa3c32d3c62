/*
 * Event carrying one flag, true when the title is collapsed.
 */
package com.iqiyi.wow;

public class ShrinkTitleEvent {
    public boolean value;

    public ShrinkTitleEvent(boolean collapsed) {
        this.value = collapsed;
    }
}
