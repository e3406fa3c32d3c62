package com.iqiyi.privacydialog;

/**
 * Posted once the user has agreed to the privacy statement.
 */
public class PrivacyAgreedEvent {
}
