/*
 * Marker event type carrying an UploadItemList payload through ProcessEvent; it adds no members of
 * its own.
 */
package com.iqiyi.upload.bridge;

import android.support.annotation.Keep;

import com.iqiyi.wow.ProcessEvent;
import com.iqiyi.wow.UploadItemList;

@Keep
public class UGCPublicVideoDraftEvent extends ProcessEvent<UploadItemList> {
}
