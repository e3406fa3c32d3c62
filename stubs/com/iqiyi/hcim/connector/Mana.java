// Stand-in for the IM SDK's socket packet base (the long-lived IM connection, whose server is not
// here): a packet gives its bytes and their text.
package com.iqiyi.hcim.connector;

public abstract class Mana {
    protected static final byte MAGIC = 'M';
    protected static final String CHARSET_UTF8 = "UTF-8";

    public abstract byte[] toByteArray();

    public abstract String toStream();
}
