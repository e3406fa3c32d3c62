package com.iqiyi.news.videougc.event;

/**
 * An event that carries nothing. Screens subscribe to it so that every one of them has at least
 * one subscriber method, which EventBus needs to register it.
 */
public class NullEvent {
}
