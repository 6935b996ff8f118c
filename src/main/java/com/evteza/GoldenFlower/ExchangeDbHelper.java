/*
 * Opens the SQLite file shopexchange.db at schema version 1 and creates exchange_table, with an
 * integer id key plus the three text columns named in ExchangeStore.COLUMNS.
 */
package com.evteza.GoldenFlower;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class ExchangeDbHelper extends SQLiteOpenHelper {
    public ExchangeDbHelper(Context context) {
        super(context, "shopexchange.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        // The column names come from ExchangeStore.COLUMNS, so renaming them there changes the
        // schema of newly created databases.
        sQLiteDatabase.execSQL("create table exchange_table (id integer primary key," + ExchangeStore.COLUMNS[0] + " text, " + ExchangeStore.COLUMNS[1] + " text, " + ExchangeStore.COLUMNS[2] + " text)");
    }// create table exchange_table (id integer primary key,username text, mobile text, address text)

    @Override
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        // Any version change drops the table, discarding every saved row, before recreating it.
        sQLiteDatabase.execSQL("DROP TABLE IF EXISTS exchange_table");
        sQLiteDatabase.execSQL("create table exchange_table (id integer primary key," + ExchangeStore.COLUMNS[0] + " text, " + ExchangeStore.COLUMNS[1] + " text, " + ExchangeStore.COLUMNS[2] + " text)");
    }
}
