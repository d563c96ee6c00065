package com.belvevik.aitylgames.sqlDb;

import android.content.Context;

import java.io.File;

public class FileUtils {
    /**
     * The app's own folder for its SQLite files, made when missing, since SQLite opens a file
     * there without making folders.
     */
    public static String getDBFolderPath(Context context) {
        File folder = new File(context.getFilesDir(), "database");
        // mkdirs also returns false when the folder already exists, and its result is ignored
        // either way.
        folder.mkdirs();
        return folder.getPath();
    }
}
