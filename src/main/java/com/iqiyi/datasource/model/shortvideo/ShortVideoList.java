/*
 * Declares no fields or methods; an instance carries no data.
 */
package com.iqiyi.datasource.model.shortvideo;

public class ShortVideoList {
}
