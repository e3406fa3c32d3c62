package com.iqiyi.datasource.model.invite;

public class InviteCodeInfo {
}
