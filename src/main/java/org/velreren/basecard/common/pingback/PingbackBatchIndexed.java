package org.velreren.basecard.common.pingback;

/** Data whose pingbacks are sent in numbered batches. */
public interface PingbackBatchIndexed {

    int getPingbackBatchIndex();
}
