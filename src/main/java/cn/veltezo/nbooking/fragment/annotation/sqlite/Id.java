package cn.veltezo.nbooking.fragment.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the auto-increment primary key field. Without it FinalDb uses the field named id.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
    /**
     * Column name; empty means the field name.
     */
    String column() default "";
}
