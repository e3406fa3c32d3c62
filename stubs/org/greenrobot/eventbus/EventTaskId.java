// Stand-in for EventBus's EventTaskId, which the served EventBus 3.1.1 lacks: marks a subscriber
// method with the task id of the request whose answer it takes.
package org.greenrobot.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventTaskId {
    int value();
}
