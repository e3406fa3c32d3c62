/*
 * Serializable pair of an int type and a text string, with plain getters and setters.
 */
package com.iqiyi.wow;

import java.io.Serializable;

public class ItemInfo implements Serializable
{
    int type;
    String text;
    public int getType()
    {
        return type;
    }
    public void setType(int t)
    {
        type = t;
    }
    public void setText(String t)
    {
        text = t;
    }

    public String getText()
    {
        return text;
    }
}
