/*
 * Binds typed values to the indexed parameters of a compiled SQL program, which is closeable to
 * release it.
 */
package app.db;

import java.io.Closeable;

public interface SqlProgram extends Closeable {
    void bindNull(int index);

    void bindLong(int index, long value);

    void bindDouble(int index, double value);

    void bindString(int index, String value);

    void bindBlob(int index, byte[] value);
}
