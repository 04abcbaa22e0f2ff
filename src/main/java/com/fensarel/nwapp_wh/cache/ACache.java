/*
 * Hands out one shared ACache per cache directory and stores each value as a Java-serialized file
 * inside it. get maps a name to a directory under the app cache directory and returns the same
 * instance for the same absolute path. put writes values and getAsObject reads them back, and both
 * synchronize on that instance.
 */
package com.fensarel.nwapp_wh.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件缓存: 每个名称一个目录 (应用缓存目录下), 每个键一个序列化文件.
 */
public class ACache {

    /**
     * Keyed by absolute directory path and guarded by the static synchronized get, so two calls
     * with the same name share one instance and its lock.
     */
    private static final Map<String, ACache> INSTANCES = new HashMap<>();

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        // The result of mkdirs is ignored here; put calls it again in case the directory has been
        // removed since.
        dir.mkdirs();
    }

    public static synchronized ACache get(Context context, String cacheName) {
        File dir = new File(context.getCacheDir(), cacheName);
        ACache cache = INSTANCES.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(dir);
            INSTANCES.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    /**
     * A write failure is printed and dropped, so callers can't tell it from success. Putting again
     * under the same key overwrites the same file.
     */
    public synchronized void put(String key, Serializable value) {
        dir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when nothing was stored under key or the file can't be read back.
     */
    public synchronized Object getAsObject(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (FileInputStream fin = new FileInputStream(f);
             ObjectInputStream in = new ObjectInputStream(fin)) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The file name is the key's hashCode in decimal; for example, "a" gives "97". Two keys with
     * equal hash codes map to one file, and a null key throws NullPointerException.
     */
    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
