/*
 * Opens a SQLite database file at schema version 1, and its create and upgrade hooks do nothing,
 * so no tables or migrations are made here.
 */
package ads.internal

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class ExoPlayerDatabaseHelper(context: Context) : SQLiteOpenHelper(context, "chartboost_exoplayer.db", null, 1) {
    override fun onCreate(database: SQLiteDatabase) {
    }

    override fun onUpgrade(database: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }
}
