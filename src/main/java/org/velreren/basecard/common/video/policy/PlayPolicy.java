package org.velreren.basecard.common.video.policy;

/**
 * How a card's video plays: the numbered policies it has (each a bit of a mask, policy n being
 * bit n) and how many videos after it may play on their own.
 */
public class PlayPolicy {

    final long policies;
    final int continuePlayCount;

    public PlayPolicy(long policies, int continuePlayCount) {
        this.policies = policies;
        this.continuePlayCount = continuePlayCount;
    }

    public boolean hasPolicy(int policy) {
        return policy >= 0 && policy < 64 && (policies & (1L << policy)) != 0;
    }

    public int getContinuePlayCount() {
        return continuePlayCount;
    }

    @Override
    public String toString() {
        return "PlayPolicy{policies=" + Long.toBinaryString(policies) + ", continuePlayCount=" + continuePlayCount + "}";
    }
}
