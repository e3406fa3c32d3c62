package org.velreren.basecard.v3.eventbus;

/** Tells the pages' notice cards to start or stop their loops (by action name). */
public class CardNoticeEvent extends ActionMessageEvent {
}
