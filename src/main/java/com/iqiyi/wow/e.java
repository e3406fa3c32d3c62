package com.iqiyi.wow;

/**
 * Maps a g of TTaskResult to TContinuationResult; implementations may throw.
 */
public interface e<TTaskResult, TContinuationResult> {
    TContinuationResult a(g<TTaskResult> task) throws Exception;
}
