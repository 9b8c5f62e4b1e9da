/*
 * Stand-in for SQLCipher's net.sqlcipher.Cursor (SQLCipher's native library loads on Android only).
 * A plain Android cursor: the data is not encrypted.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
