// Stands in for the autolayout library's marker (im.quar.autolayout, not served): marks a view
// class whose layout sizes are given in design pixels and scaled to the screen.
package im.quar.autolayout;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AutoLayoutSimple {
}
