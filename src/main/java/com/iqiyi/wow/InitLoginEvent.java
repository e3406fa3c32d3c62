/*
 * Event that carries an InitLoginEntity payload and adds no fields of its own.
 */
package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

import venus.InitLoginEntity;

public class InitLoginEvent extends BaseEvent<InitLoginEntity> {
}
