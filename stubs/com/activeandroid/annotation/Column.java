// Stand-in for ActiveAndroid's @Column: marks a model field stored as a column of its table.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {

    /** What SQLite does when a unique column gets a value that is already stored. */
    enum ConflictAction { ABORT, REPLACE }

    /** What SQLite does to a referencing row when the referenced row changes or goes. */
    enum ForeignKeyAction { NO_ACTION, CASCADE }

    /** The column name; empty means the field's own name. */
    String name() default "";

    boolean index() default false;

    boolean unique() default false;

    /**
     * Unlike ActiveAndroid, there is no ROLLBACK, FAIL or IGNORE here.
     */
    ConflictAction onUniqueConflict() default ConflictAction.ABORT;

    ForeignKeyAction onUpdate() default ForeignKeyAction.NO_ACTION;

    ForeignKeyAction onDelete() default ForeignKeyAction.NO_ACTION;
}
