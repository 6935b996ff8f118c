/*
 * Keeps one mobile and address per username in exchange_table. The constructor opens a writable
 * database through ExchangeDbHelper and holds it until close. save first reads all usernames to
 * choose between update and insert, and the getters look up a single username, returning an empty
 * string when it has no row. After close the field is null, so getUsernames returns an empty array
 * and save returns -1 for a new name.
 */
package com.evteza.GoldenFlower;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class ExchangeStore {
    /**
     * The order matters: index 0 is the username lookup key, 1 is mobile and 2 is address, and
     * ExchangeDbHelper builds the table from these.
     */
    public static final String[] COLUMNS = {"username", "mobile", "address"};
    private ExchangeDbHelper dbHelper;
    private SQLiteDatabase database;

    public ExchangeStore(Context context) {
        this.dbHelper = new ExchangeDbHelper(context);
        if (this.database == null) {
            this.database = this.dbHelper.getWritableDatabase();
        }
    }

    public final void close() {
        if (this.database != null) {
            // Closing the helper closes the database it handed out; the null field is what save
            // and getUsernames test for afterwards.
            this.dbHelper.close();
            this.database = null;
        }
    }

    public final long save(String str, String str2, String str3) {
        String[] usernames = getUsernames();
        boolean z = false;
        // Linear scan over every stored username; duplicate matches just set the flag again.
        for (String equals : usernames) {
            if (str.equals(equals)) {
                z = true;
            }
        }
        if (z) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMNS[0], str);
            contentValues.put(COLUMNS[1], str2);
            contentValues.put(COLUMNS[2], str3);
            // For a known name this returns the number of rows updated, not a row id; for a new
            // name, insert returns the new row id, or -1 on failure.
            return this.database.update("exchange_table", contentValues, COLUMNS[0] + " = ?", new String[]{str});
        } else if (this.database == null) {
            return -1;
        } else {
            ContentValues contentValues2 = new ContentValues();
            contentValues2.put(COLUMNS[0], str);
            contentValues2.put(COLUMNS[1], str2);
            contentValues2.put(COLUMNS[2], str3);
            return this.database.insert("exchange_table", null, contentValues2);
        }
    }

    public final String getMobile(String str) {
        String str2 = "";
        Cursor rawQuery = this.database.rawQuery("select * from exchange_table where " + COLUMNS[0] + " = ?", new String[]{str});
        // Only the first matching row is read; with no match the empty string is returned.
        if (rawQuery.getCount() > 0) {
            rawQuery.moveToFirst();
            str2 = rawQuery.getString(rawQuery.getColumnIndex(COLUMNS[1]));
        }
        rawQuery.close();
        return str2;
    }

    public final String getAddress(String str) {
        String str2 = "";
        Cursor rawQuery = this.database.rawQuery("select * from exchange_table where " + COLUMNS[0] + " = ?", new String[]{str});
        if (rawQuery.getCount() > 0) {
            rawQuery.moveToFirst();
            str2 = rawQuery.getString(rawQuery.getColumnIndex(COLUMNS[2]));
        }
        rawQuery.close();
        return str2;
    }

    public final String[] getUsernames() {
        String[] strArr;
        if (this.database != null) {
            // Queries every column of every row, though only username is read from each.
            Cursor query = this.database.query("exchange_table", null, null, null, null, null, null);
            int count = query.getCount();
            strArr = new String[count];
            if (count > 0) {
                query.moveToFirst();
                for (int i = 0; i < count; i++) {
                    strArr[i] = query.getString(query.getColumnIndex(COLUMNS[0]));
                    query.moveToNext();
                }
            }
            query.close();
        } else {
            strArr = new String[0];
        }
        return strArr;
    }

    public final long deleteByUsername(String str) {
        // Returns the number of rows removed, 0 when the name is not stored.
        return this.database.delete("exchange_table", COLUMNS[0] + " = ?", new String[]{str});
    }
}
