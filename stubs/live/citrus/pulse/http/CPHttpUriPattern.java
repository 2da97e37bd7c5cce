// Stand-in for a framework that no registry serves, written from the calls this project makes.
package live.citrus.pulse.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Pairs of (index of a path segment, its text), all of which must match.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface CPHttpUriPattern {
    String[] value();
}
