package org.velreren.android.card.v3;

import java.io.Serializable;

/** Where a card page was opened from, sent with its pingbacks as s2, s3 and s4. */
public class SourcePingback implements Serializable {

    public String s2;
    public String s3;
    public String s4;
}
