package com.iqiyi.datasource.model.user;

import java.util.List;

import venus.xproject.Feed;

/** A page of a user's videos (/atlasapi/user/feeds), newest first. */
public class UserVideoList {
    public List<Feed> feeds;
    public boolean hasMore;
}
