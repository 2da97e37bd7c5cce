// Stand-in for a framework that no registry serves, written from the calls this project makes.
package live.citrus.pulse.fx;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The name of the pane's control field that a record field is bound to.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CPFX {
    String value();
}
