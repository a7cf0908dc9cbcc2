/*
 * The dock's settings as integers under names, kept by SmartDockSettingsProvider and reached
 * through a ContentResolver. getInt gives the default when nothing is stored under the name;
 * putInt replaces an earlier value.
 */
package com.motorola.smartmode.providers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public final class SmartDockSettings {

    public static final String AUTHORITY = "com.motorola.smartmode.providers.smartdocksettings";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/settings");

    public static final String NAME = "name";

    public static final String VALUE = "value";

    public static final int DOCK_MODE_BEDSIDE = 1;

    private SmartDockSettings() {
    }

    public static int getInt(ContentResolver cr, String name, int def) {
        Cursor cursor = cr.query(CONTENT_URI, new String[] { VALUE }, NAME + "=?",
                new String[] { name }, null);
        try {
            return (cursor != null && cursor.moveToFirst()) ? cursor.getInt(0) : def;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static boolean putInt(ContentResolver cr, String name, int value) {
        ContentValues values = new ContentValues();
        values.put(NAME, name);
        values.put(VALUE, value);
        return cr.insert(CONTENT_URI, values) != null;
    }
}
