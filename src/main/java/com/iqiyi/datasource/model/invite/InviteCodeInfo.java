package com.iqiyi.datasource.model.invite;

import venus.invitecode.InviteCodeGetEntity;

/**
 * The user's own invite code as the invite/code request answers it: the code, its share link and
 * its expiry (none of them when the user has no code yet).
 */
public class InviteCodeInfo extends InviteCodeGetEntity {
}
