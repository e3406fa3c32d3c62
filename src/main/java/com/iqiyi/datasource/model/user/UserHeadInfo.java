package com.iqiyi.datasource.model.user;

public class UserHeadInfo {
}
