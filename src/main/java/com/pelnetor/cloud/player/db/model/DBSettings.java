/*
 * Stores string settings as name/value rows in the ActiveAndroid table "settings". The name column
 * is unique with REPLACE on conflict, so saving a row under an existing name replaces the old row.
 * getSettingsByName returns the first match or null, addSettingsByName inserts, and
 * updateSettingsByName reloads any existing row by id before saving.
 */
package com.pelnetor.cloud.player.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(
        name = DBSettings.TABLE_LOCAL_SETTINGS_NAME
)
public class DBSettings extends Model {
    public static final String TABLE_LOCAL_SETTINGS_NAME = "settings";
    /**
     * Known setting names passed as the name argument of the helpers below.
     */
    public static final String TABLE_LOCAL_SETTINGS_NAME_PREVIOUS_VERSION = "previous_version";
    public static final String TABLE_LOCAL_SETTINGS_NAME_DO_NOT_SHOW_INSTRUCTIONS = "do_not_show_instructions";

    public static final String TABLE_LOCAL_SETTINGS_COLUMN_NAME = "name";
    public static final String TABLE_LOCAL_SETTINGS_COLUMN_VALUE = "value";

    /**
     * With REPLACE, an insert that collides on name deletes the existing row and writes the new
     * one instead of failing.
     */
    @Column(
            name = TABLE_LOCAL_SETTINGS_COLUMN_NAME,
            index = true,
            unique = true,
            onUniqueConflict = Column.ConflictAction.REPLACE
    )
    public String name;

    @Column(name = TABLE_LOCAL_SETTINGS_COLUMN_VALUE)
    public String value;

    /**
     * Because name is unique at most one row matches; null means the setting was never saved.
     */
    public static String getSettingsByName(String name) {
        List<DBSettings> existingSettings = new Select().from(DBSettings.class)
                .where(TABLE_LOCAL_SETTINGS_COLUMN_NAME + " = ?", name)
                .execute();

        if (existingSettings.size() > 0) {
            return existingSettings.get(0).value;
        }

        return null;
    }

    public static String addSettingsByName(String name, String value) {
        DBSettings settings = new DBSettings();
        settings.name = name;
        settings.value = value;
        settings.save();

        // Returns the value passed in, not a value read back from the table.
        return value;
    }

    public static String updateSettingsByName(String name, String value) {
        List<DBSettings> existingSettings = new Select().from(DBSettings.class)
                .where(TABLE_LOCAL_SETTINGS_COLUMN_NAME + " = ?", name)
                .execute();

        // Stays 0 when no row matches; the load below then finds nothing and a new row is made.
        long id = 0;

        if (existingSettings.size() > 0) {
            id = existingSettings.get(0).getId();
        }

        // Loading the matched row and saving it updates that row in place, keeping its id.
        DBSettings settings = DBSettings.load(DBSettings.class, id);
        if (settings == null) {
            settings = new DBSettings();
        }
        settings.name = name;
        settings.value = value;
        settings.save();

        return value;
    }
}
