/*
 * Read access to a message's stored fields, with only the read flag settable; MessageFormatUtils
 * copies these into DbMessage.
 */
package com.iqiyi.wow;

import android.net.Uri;

public interface MessageEntity {
    long _getId();
    long _getTs();
    int _getType();
    String _getSubType();
    String _getMsgId();
    String _getContent();
    long _getReceiveTime();
    void _setHasRead(boolean hasRead);
    boolean _getHasRead();
    String _getMsgStr();
    Uri _getFullSchemaUri();
    String _getClickableText();
}
