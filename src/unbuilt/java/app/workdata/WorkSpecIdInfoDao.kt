/*
 * Reads SystemIdInfo rows for a given work spec id and generation through the database. The
 * constructor also builds one insert adapter and two statement adapters, chosen by a variant flag.
 * A lookup binds both keys into a pooled query, reads the first matching row and releases the
 * cursor and statement.
 */
package app.workdata

import android.database.Cursor
import database.SqlQuery
import app.invalidation.WorkDatabase2
import sql.Statement

class WorkSpecIdInfoDao(database: WorkDatabase2, variant: Int) : IdInfoDao {
    val database: WorkDatabase2
    val insertAdapter: LegacyRandomImpl
    val removeAdapter: Statement
    val removeByIdAdapter: Statement

    init {
        // Variant 1 uses LegacyRandomImpl kind 2 with a pair of IdInfoStatements. Every other
        // value uses kind 4 with a pair of ProgressStatements. Both branches use the same
        // database.
        if (variant != 1) {
            this.database = database
            this.insertAdapter = LegacyRandomImpl(this, database, 4)
            this.removeAdapter = ProgressStatement(database, 0)
            this.removeByIdAdapter = ProgressStatement(database, 1)
        } else {
            this.database = database
            this.insertAdapter = LegacyRandomImpl(this, database, 2)
            this.removeAdapter = IdInfoStatement(this, database, 0)
            this.removeByIdAdapter = IdInfoStatement(this, database, 1)
        }
    }

    fun getSystemIdInfo(
        id: GenerationalId
    ): SystemIdInfo? {
        var result: SystemIdInfo? = null
        val query = "SELECT * FROM SystemIdInfo WHERE work_spec_id=? AND generation=?"
        // The acquired statement is sized for the query's two placeholders: 1 for the id, 2 for
        // the generation.
        val statement = SqlQuery.acquire(2, query)
        val specId: String? = id.workSpecId
        // A null id binds SQL NULL. In SQL, work_spec_id = NULL never matches, so the lookup
        // returns null.
        if (specId == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, specId)
        }

        statement.bindLong(2, id.generation.toLong())
        val roomDatabase = this.database
        roomDatabase.assertNotSuspended()
        val cursor: Cursor = com.bumptech.glide.d_2.y(roomDatabase, statement)
        try {
            val columnIndex = com.bumptech.glide.c_2.j(cursor, "work_spec_id")
            val columnIndex2 = com.bumptech.glide.c_2.j(cursor, "generation")
            val columnIndex3 = com.bumptech.glide.c_2.j(cursor, "system_id")
            // Only the first row is read. With no row, the result stays null.
            if (cursor.moveToFirst()) {
                val workSpecId: String? = if ((cursor.isNull(columnIndex))) null else cursor.getString(columnIndex)
                result = SystemIdInfo(
                    workSpecId, cursor.getInt(columnIndex2), cursor.getInt(columnIndex3)
                )
            }

            return result
        } finally {
            // Closing the cursor and releasing the statement run even when reading fails, so the
            // pooled statement is always handed back.
            cursor.close()
            statement.release()
        }
    }
}
