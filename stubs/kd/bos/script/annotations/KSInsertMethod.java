// Stand-in for the platform's kd.bos.script.annotations.KSInsertMethod (marks a method open to KS scripts).
package kd.bos.script.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface KSInsertMethod {
}
