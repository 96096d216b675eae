/*
 * Declares a closeable SQL database handle with transaction control, state queries, raw and
 * compiled statements, cursor queries with optional cancellation, and row updates under a conflict
 * mode.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.CancellationSignal;

import java.io.Closeable;
import java.util.List;

public interface SqlDatabase extends Closeable {
    void beginTransaction();

    void endTransaction();

    void setTransactionSuccessful();

    boolean isOpen();

    boolean inTransaction();

    boolean isReadOnly();

    List getAttachedDbs();

    String getPath();

    void execSQL(String sql);

    void execSQLWithArgs(String sql, Object[] bindArgs);

    /**
     * The returned statement takes its parameter binding from SqlProgram and runs through
     * SqlStatement.
     */
    SqlStatement compileStatement(String sql);

    Cursor query(SqlQuery query);

    Cursor queryWithSignal(SqlQuery query, CancellationSignal signal);

    Cursor rawQuery(String sql);

    int update(String table, int conflictAlgorithm, ContentValues values, String whereClause, Object[] whereArgs);

    void invalidate();
}
