// Stand-in for ActiveAndroid: opens the app's SQLite database that the models are stored in.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

public final class ActiveAndroid {

    private static Context context;
    private static SQLiteDatabase database;
    /** Each model class's table, created in the database on the class's first use. */
    private static final Map<Class<? extends Model>, TableInfo> tables = new HashMap<>();

    private ActiveAndroid() {
    }

    /**
     * Opens (creating when needed) the database. Calling it again for the same application does
     * nothing; a new application (a new process or test) opens its own database.
     */
    public static synchronized void initialize(Context ctx) {
        Context appContext = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (appContext == context && database != null && database.isOpen()) {
            return;
        }
        if (database != null) {
            database.close();
        }
        tables.clear();
        context = appContext;
        // Unlike ActiveAndroid, which takes the database name and version from the manifest and
        // runs migrations on upgrade, this stub always opens version 1 and never migrates.
        database = new SQLiteOpenHelper(appContext, "Application.db", null, 1) {
            @Override
            public void onConfigure(SQLiteDatabase db) {
                // Deleting a row deletes the rows that reference it with ON DELETE CASCADE.
                db.setForeignKeyConstraintsEnabled(true);
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are created from the model annotations on first use.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context) has not been called");
        }
        return database;
    }

    /** The table of a model class, created in the database if it is not there yet. */
    public static synchronized TableInfo getTableInfo(Class<? extends Model> type) {
        TableInfo info = tables.get(type);
        if (info == null) {
            info = new TableInfo(type);
            tables.put(type, info);
            info.create(getDatabase());
        }
        return info;
    }
}
