/*
 * Runtime-visible type annotation that binds action ids to an ignoreCupid flag and a PingbackRule,
 * which defaults to BEFOREACTION.
 */
package org.velreren.annotation.card.v3;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ActionConfig {
    int[] actionId();

    boolean ignoreCupid() default false;

    PingbackRule pingbackRule() default PingbackRule.BEFOREACTION;
}
