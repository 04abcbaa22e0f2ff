/*
 * Keeps a set of tag strings under one key in its own ACache store. Each add reads the current
 * set, merges the new strings (HashSet drops duplicates) and writes the whole set back.
 */
package com.fensarel.nwapp_wh.cache;

import java.io.Serializable;
import java.util.HashSet;

import org.litepal.LitePalApplication;

public class LocationTags implements Serializable {

    private static final String KEY = "location_tags";

    private static ACache aCache = ACache.get(LitePalApplication.getContext(), KEY);

    /**
     * 获取城市标签
     */
    public static HashSet<String> get(){

        // Unchecked cast; only this class writes the key, always with a HashSet.
        HashSet<String> tags = (HashSet<String>)aCache.getAsObject(KEY);

        if (null == tags){

            // On a miss an empty set is created and stored at once, so callers never get null.
            tags = new HashSet<>();

            aCache.put(KEY, tags);

        }

        return tags;

    }

    public static void add(String s){

        HashSet<String> tags = LocationTags.get();

        tags.add(s);

        // The merged set is put back so the store holds the addition.
        aCache.put(KEY, tags);

    }

    public static void add(HashSet<String> s){

        HashSet<String> tags = LocationTags.get();

        tags.addAll(s);

        aCache.put(KEY, tags);

    }
}
