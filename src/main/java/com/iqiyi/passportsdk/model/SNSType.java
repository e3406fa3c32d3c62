package com.iqiyi.passportsdk.model;

import java.io.Serializable;

/** A platform sign-in that the account screen is asked to open (its SNS login page's data, passed in the intent's bundle). */
public class SNSType implements Serializable {
}
