// Stand-in for ActiveAndroid's From: table, condition (values bound as parameters) and order.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

public final class From {

    private final Class<? extends Model> type;
    private final boolean delete;
    private String where;
    private final List<String> arguments = new ArrayList<>();
    private String orderBy;

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From where(String clause, Object... args) {
        where = clause;
        for (Object arg : args) {
            arguments.add(String.valueOf(arg));
        }
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    /** The matching rows (never null); a delete returns null. */
    public <T extends Model> List<T> execute() {
        TableInfo info = ActiveAndroid.getTableInfo(type);
        String[] args = arguments.toArray(new String[0]);
        if (delete) {
            // ActiveAndroid also notifies content observers after a delete; this stub does not.
            ActiveAndroid.getDatabase().delete(info.getTableName(), where, args);
            return null;
        }
        return query(info, args, null);
    }

    /** The first matching row, or null. */
    public <T extends Model> T executeSingle() {
        TableInfo info = ActiveAndroid.getTableInfo(type);
        List<T> rows = query(info, arguments.toArray(new String[0]), "1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    private <T extends Model> List<T> query(TableInfo info, String[] args, String limit) {
        List<T> rows = new ArrayList<>();
        Cursor cursor = ActiveAndroid.getDatabase().query(info.getTableName(), null, where, args,
                null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                rows.add(info.<T>fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }
}
