/*
 * Serializable wrapper around a list of UploadItem entries.
 */
package com.iqiyi.wow;

import java.io.Serializable;
import java.util.List;

public class UploadItemList implements Serializable{
    public List<UploadItem> items;
}
