package dfki.km.simrec.remote;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class whose public methods are served to remote callers, under the given name or, where none is given,
 * under the class's simple name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DelightHandler
{
	/**
	 * Read at runtime by the servlet; the empty default stands for the class's simple name.
	 */
	String name() default "";
}
