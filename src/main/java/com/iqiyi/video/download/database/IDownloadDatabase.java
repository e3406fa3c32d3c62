package com.iqiyi.video.download.database;

/**
 * The store of download records that DownloadDatabaseHolder hands out; a test or another store
 * may take the default's place.
 */
public interface IDownloadDatabase {
}
