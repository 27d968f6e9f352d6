package org.obrarix.modules;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes a module; the module manager reads the name and the dependencies.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ModuleInfo {
    /**
     * Key of the module in the loaded map and prefix of its settings; must be unique.
     */
    String name();
    String description() default "";
    String author() default "";
    String url() default "";
    String version() default "";
    /**
     * Names of modules that must be loaded before this one.
     */
    String[] dependencies() default {};
}
