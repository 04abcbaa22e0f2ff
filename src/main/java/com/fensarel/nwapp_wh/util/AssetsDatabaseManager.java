/*
 * Process-wide single instance. initManager must run before getManager returns anything but null,
 * and it keeps the application context. getDatabase hands every caller the same open database per
 * file name and opens it again if it was closed. The asset is copied only when no file exists yet;
 * an existing copy is opened as is.
 */
package com.fensarel.nwapp_wh.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * assets 中自带的数据库 (如 city.db): 首次使用时复制到应用数据库目录后只读打开.
 */
public class AssetsDatabaseManager {

    private static AssetsDatabaseManager manager;

    private final Context context;
    private final Map<String, SQLiteDatabase> databases = new HashMap<>();

    private AssetsDatabaseManager(Context context) {
        this.context = context;
    }

    public static synchronized void initManager(Context context) {
        if (manager == null) {
            // The application context outlives any activity that calls this.
            manager = new AssetsDatabaseManager(context.getApplicationContext());
        }
    }

    /**
     * Null before initManager.
     */
    public static AssetsDatabaseManager getManager() {
        return manager;
    }

    /**
     * The opened database of asset dbFile, shared by all callers; null when it can't be copied.
     */
    public synchronized SQLiteDatabase getDatabase(String dbFile) {
        // Synchronized, so two threads cannot copy the same file at once.
        SQLiteDatabase db = databases.get(dbFile);
        if (db != null && db.isOpen()) {
            return db;
        }
        File target = context.getDatabasePath(dbFile);
        if (!target.exists()) {
            try {
                copyAsset(dbFile, target);
            } catch (IOException e) {
                e.printStackTrace();
                // Removes a partly written copy, so the next call copies again instead of opening
                // a truncated file.
                target.delete();
                return null;
            }
        }
        db = SQLiteDatabase.openDatabase(target.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        databases.put(dbFile, db);
        return db;
    }

    private void copyAsset(String name, File target) throws IOException {
        // The databases directory may not exist before the app's first database is created.
        target.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(name); OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end; try-with-resources closes both streams even when a write
            // fails.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }
}
