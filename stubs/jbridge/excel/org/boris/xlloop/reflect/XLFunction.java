// Replacement for the spreadsheet bridge library, which no registry serves: marks a function
// registered on the server and holds the help texts it lists.
package jbridge.excel.org.boris.xlloop.reflect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface XLFunction {
	String category() default "";
	String help() default "";
	String[] argHelp() default {};
}
