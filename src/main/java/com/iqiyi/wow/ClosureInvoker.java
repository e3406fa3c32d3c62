package com.iqiyi.wow;

public class ClosureInvoker extends JoinPointClosure {
    public ClosureInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // state holds the fragment at index 0 and the join point at index 1.
        Object[] state = this.state;
        com.iqiyi.wow.PrivacySecureFragment.openPrivacySetting(
                (PrivacySecureFragment)state[0], (JoinPoint)state[1]);
        return null;
    }
}
