package com.iqiyi.datasource.model.user;

import venus.xproject.User;

/** The head of a user's page (/atlasapi/user/info): the user, with follow counts and state. */
public class UserHeadInfo {
    public User user;
}
