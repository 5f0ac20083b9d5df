// Stand-in for ActiveAndroid's TableInfo: a model's table and columns, from its annotations.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TableInfo {

    public static final String ID_NAME = "Id";

    private final Class<? extends Model> type;
    private final String name;
    /** Column name of each stored field, in declaration order (superclasses first). */
    private final Map<Field, String> columns = new LinkedHashMap<>();

    TableInfo(Class<? extends Model> type) {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        name = table != null ? table.name() : type.getSimpleName();
        List<Class<?>> hierarchy = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    columns.put(field, column.name().isEmpty() ? field.getName() : column.name());
                }
            }
        }
    }

    public String getTableName() {
        return name;
    }

    /**
     * Creates one table when a model is first used, creating the table of any model it references
     * first, whereas ActiveAndroid creates every model's table when the database is created.
     */
    void create(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                .append(" (").append(ID_NAME).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        List<String> indexes = new ArrayList<>();
        for (Map.Entry<Field, String> entry : columns.entrySet()) {
            Field field = entry.getKey();
            Column column = field.getAnnotation(Column.class);
            sql.append(", ").append(entry.getValue()).append(' ').append(sqlType(field.getType()));
            if (column.unique()) {
                sql.append(" UNIQUE ON CONFLICT ").append(column.onUniqueConflict().name());
            }
            if (Model.class.isAssignableFrom(field.getType())) {
                @SuppressWarnings("unchecked")
                Class<? extends Model> referenced = (Class<? extends Model>) field.getType();
                // The referenced table must exist before rows point at it.
                sql.append(" REFERENCES ").append(ActiveAndroid.getTableInfo(referenced).getTableName())
                        .append('(').append(ID_NAME).append(')')
                        .append(" ON DELETE ").append(column.onDelete().name().replace('_', ' '))
                        .append(" ON UPDATE ").append(column.onUpdate().name().replace('_', ' '));
            }
            if (column.index()) {
                indexes.add("CREATE INDEX IF NOT EXISTS index_" + name + "_" + entry.getValue()
                        + " ON " + name + " (" + entry.getValue() + ")");
            }
        }
        db.execSQL(sql.append(')').toString());
        for (String index : indexes) {
            db.execSQL(index);
        }
    }

    /**
     * Maps only String, int, long and model fields and throws for any other type, whereas
     * ActiveAndroid also stores fields such as booleans, floats and doubles.
     */
    private static String sqlType(Class<?> fieldType) {
        if (fieldType == String.class) {
            return "TEXT";
        }
        if (fieldType == int.class || fieldType == long.class || Model.class.isAssignableFrom(fieldType)) {
            // A model field holds the id of the referenced row.
            return "INTEGER";
        }
        throw new IllegalArgumentException("Unsupported column type " + fieldType.getName());
    }

    ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<Field, String> entry : columns.entrySet()) {
                Object value = entry.getKey().get(model);
                if (value == null) {
                    values.putNull(entry.getValue());
                } else if (value instanceof Model) {
                    values.put(entry.getValue(), ((Model) value).getId());
                } else if (value instanceof String) {
                    values.put(entry.getValue(), (String) value);
                } else {
                    values.put(entry.getValue(), ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** Builds the model of the cursor's current row; a referenced model is loaded by its id. */
    @SuppressWarnings("unchecked")
    public <T extends Model> T fromCursor(Cursor cursor) {
        try {
            T model = (T) type.getDeclaredConstructor().newInstance();
            model.setId(cursor.getLong(cursor.getColumnIndexOrThrow(ID_NAME)));
            for (Map.Entry<Field, String> entry : columns.entrySet()) {
                Field field = entry.getKey();
                int index = cursor.getColumnIndex(entry.getValue());
                if (index < 0) {
                    continue;
                }
                Class<?> fieldType = field.getType();
                if (fieldType == String.class) {
                    field.set(model, cursor.getString(index));
                } else if (fieldType == int.class) {
                    field.setInt(model, cursor.getInt(index));
                } else if (fieldType == long.class) {
                    field.setLong(model, cursor.getLong(index));
                } else {
                    field.set(model, cursor.isNull(index) ? null
                            : Model.load((Class<? extends Model>) fieldType, cursor.getLong(index)));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read a " + type.getName() + " row", e);
        }
    }
}
