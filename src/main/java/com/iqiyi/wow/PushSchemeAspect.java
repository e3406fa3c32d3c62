package com.iqiyi.wow;

// Runs SampleActivity.testPushScheme when the aspect proceeds.
public class PushSchemeAspect extends JoinPointClosure {

    public PushSchemeAspect(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        // Casts assume onPushSchemeClick's array: activity, join point. The run argument is
        // ignored.
        SampleActivity.testPushScheme((SampleActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
