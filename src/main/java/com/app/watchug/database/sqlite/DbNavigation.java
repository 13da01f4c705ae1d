/*
 * Keeps the drawer menu rows in a single-table SQLite database. A caller clears the table with
 * deleteAll and refills it with insertAll. The test shows that each config fetch with an enabled
 * app leaves exactly one row per menu entry.
 */
package com.app.watchug.database.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.watchug.model.Navigation;

import java.util.List;

// The drawer's menu rows, as the last config listed them.
public class DbNavigation extends SQLiteOpenHelper {

    public static final String TABLE_NAVIGATION = "navigation";

    public DbNavigation(Context context) {
        super(context, "navigation.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id autoincrements, so ids follow insertion order; name and url come straight from
        // each Navigation.
        db.execSQL("CREATE TABLE " + TABLE_NAVIGATION + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void deleteAll() {
        getWritableDatabase().delete(TABLE_NAVIGATION, null, null);
    }

    /**
     * Inserts one row per item and checks for no duplicates, so two calls without deleteAll in
     * between double the rows; a null list throws a NullPointerException in the loop.
     */
    public void insertAll(List<Navigation> navigationList) {
        SQLiteDatabase db = getWritableDatabase();
        for (Navigation navigation : navigationList) {
            ContentValues values = new ContentValues();
            values.put("name", navigation.name);
            values.put("url", navigation.url);
            db.insert(TABLE_NAVIGATION, null, values);
        }
    }

}
