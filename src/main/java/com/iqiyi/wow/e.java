package com.iqiyi.wow;

import bolts.Task;

/**
 * Maps a Task of TTaskResult to TContinuationResult; implementations may throw.
 */
public interface e<TTaskResult, TContinuationResult> {
    TContinuationResult a(Task<TTaskResult> task) throws Exception;
}
