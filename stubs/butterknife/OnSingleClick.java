// Stand-in for butterknife's OnSingleClick, which the served ButterKnife 8.8.1 lacks: marks the
// click handlers that the hand-written view bindings wire through SingleOnClickListener.
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface OnSingleClick {
    /** The ids of the views whose clicks the method handles. */
    int[] value() default {-1};
}
