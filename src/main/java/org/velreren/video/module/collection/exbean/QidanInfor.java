package org.velreren.video.module.collection.exbean;

/**
 * One collected (or browsed) video, as the collection module stores it.
 */
public class QidanInfor {
}
