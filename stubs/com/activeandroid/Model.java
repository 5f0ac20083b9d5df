// Stand-in for ActiveAndroid's Model: a row of the model's table, saved and deleted by its id.
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.query.Select;

import java.util.List;

public abstract class Model {

    /** Null until the row is first saved; ids start at 1. */
    private Long mId;

    public Model() {
        // Creating a model does not touch the database.
    }

    public final Long getId() {
        return mId;
    }

    final void setId(long id) {
        mId = id;
    }

    /** Inserts the row when it has no id yet, else updates it. */
    public final void save() {
        TableInfo info = ActiveAndroid.getTableInfo(getClass());
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        if (mId == null) {
            // A unique conflict with ABORT leaves the row unsaved (-1) instead of throwing.
            long id = db.insert(info.getTableName(), null, info.toValues(this));
            mId = id == -1 ? null : id;
        } else {
            db.update(info.getTableName(), info.toValues(this), TableInfo.ID_NAME + " = ?",
                    new String[]{mId.toString()});
        }
    }

    public final void delete() {
        if (mId == null) {
            return;
        }
        TableInfo info = ActiveAndroid.getTableInfo(getClass());
        ActiveAndroid.getDatabase().delete(info.getTableName(), TableInfo.ID_NAME + " = ?",
                new String[]{mId.toString()});
    }

    /** The row with this id, or null when there is none. */
    public static <T extends Model> T load(Class<T> type, long id) {
        // Each call builds a new object; ActiveAndroid instead returns its cached instance for an
        // id already loaded.
        return new Select().from(type).where(TableInfo.ID_NAME + " = ?", id).executeSingle();
    }

    /** The rows of another model whose foreign key column holds this row's id. */
    protected final <T extends Model> List<T> getMany(Class<T> type, String foreignKey) {
        return new Select().from(type).where(foreignKey + " = ?", getId()).execute();
    }
}
