package com.iqiyi.wow;

/**
 * What the fingerprint server answered: a SuccessResult with the fingerprint, or an ErrorResult.
 */
public abstract class ParseResult {
}
