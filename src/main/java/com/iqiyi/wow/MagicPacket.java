/*
 * A Mana packet whose bytes are the fixed three-byte magicHeader, the MAGIC value followed by two
 * zeros; toStream decodes them with the CHARSET_UTF8 charset and falls back to an empty string if
 * that throws.
 */
package com.iqiyi.wow;

import com.iqiyi.hcim.connector.Mana;
import com.iqiyi.hcim.utils.HCTools;

public class MagicPacket extends Mana {

    private final byte[] magicHeader = {MAGIC, 0, 0};

    @Override
    public byte[] toByteArray() {
        return magicHeader;
    }

    @Override
    public String toStream() {
        try {
            return new String(toByteArray(), CHARSET_UTF8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    @Override
    public String toString() {
        return HCTools.toString(toByteArray());
    }
}
