package com.iqiyi.datasource.model.user;

public class UserVideoList {
}
