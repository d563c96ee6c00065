package com.belvevik.aitylgames.sqlDb;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Wraps a context so that SQLiteOpenHelper opens its files in the folder given by FileUtils
 * instead of the default database directory.
 */
public class DataBaseContext extends ContextWrapper {
    /* The log tag */
    private static final String DEBUG_CONTEXT = "DatabaseContext";

    /**
     * Constructor
     * @param base the context to wrap
     */
    public DataBaseContext(Context base) {
        super(base);
    }

    /**
     * Resolves database files inside the app's database folder
     * @param name the database file name
     * @return the database file
     */
    @Override
    public File getDatabasePath(String name) {
        // Every database name is resolved against that folder, so both opening and existence
        // checks use the same path.
        return new File(FileUtils.getDBFolderPath(getBaseContext()), name);

    }

    /**
     * Ignores the error handler and opens the database at the custom path
     */
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        // Routes to the three-argument overload, so the given error handler is not used.
        return openOrCreateDatabase(name, mode, factory);
    }

    /**
     * This method is called to create the database
     */
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        // The path comes from getDatabasePath above, so the file ends up in the custom folder.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }
}
