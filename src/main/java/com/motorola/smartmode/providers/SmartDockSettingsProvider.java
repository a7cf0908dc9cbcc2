/*
 * The app's own settings provider behind SmartDockSettings: one SQLite table of name/value rows,
 * the name unique, so that an insert under a stored name replaces its row.
 */
package com.motorola.smartmode.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Returning true only reports that the provider loaded; SQLiteOpenHelper opens the database file
 * lazily, so the helper's onCreate and its CREATE TABLE run on the first getReadableDatabase or
 * getWritableDatabase call from query or insert.
 */
public class SmartDockSettingsProvider extends ContentProvider {

    private static final String DATABASE_NAME = "smartdock_settings.db";

    private static final String TABLE = "settings";

    private SQLiteOpenHelper mOpenHelper;

    @Override
    public boolean onCreate() {
        mOpenHelper = new SQLiteOpenHelper(getContext(), DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The UNIQUE constraint on the name column is what lets CONFLICT_REPLACE in insert
                // remove an older row under the same name. Because the value column has TEXT
                // affinity, SQLite stores the integer from SmartDockSettings.putInt as text, for
                // example 15 as '15', and Cursor.getInt converts it back to 15.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + SmartDockSettings.NAME + " TEXT UNIQUE, " + SmartDockSettings.VALUE
                        + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // The uri is not examined, so every query reads the one table. Selection and arguments
        // pass through unchanged, which lets SmartDockSettings bind the setting name to its
        // "name=?" placeholder.
        return mOpenHelper.getReadableDatabase().query(TABLE, projection, selection,
                selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // On a duplicate name SQLite deletes the old row and inserts a new one, so a replaced
        // setting gets a fresh _id. A failed insert returns -1.
        long rowId = mOpenHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
        return (rowId < 0) ? null : ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("settings are replaced through insert");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("settings are not deleted");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public void shutdown() {
        // This relies on onCreate having set mOpenHelper. Closing the helper releases any database
        // connection it opened.
        mOpenHelper.close();
    }
}
