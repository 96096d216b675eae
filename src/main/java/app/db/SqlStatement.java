/*
 * Adds execution to a bindable program, returning an int for update or delete and a long for
 * insert.
 */
package app.db;

public interface SqlStatement extends SqlProgram {
    int executeUpdateDelete();

    long executeInsert();
}
