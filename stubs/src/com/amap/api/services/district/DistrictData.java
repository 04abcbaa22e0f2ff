// Part of the AMap SDK stand-in (there are no AMap search servers here): the district data the
// stand-in searches answer from, read from the class-path file /amap/districts.json (a small real
// set: 湖北省, 武汉市 and its districts, 宜昌市, 襄阳市, 咸宁市, 黄石市 with approximate boundary
// polygons in GCJ-02). Not an AMap class.
package com.amap.api.services.district;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DistrictData {
    private static final List<String> LEVELS = Arrays.asList("country", "province", "city", "district");
    private static final String[] SUFFIXES = {"省", "市", "区", "县"};

    /** The place names of a position: province, city and district (empty when not known). */
    public static final class Place {
        public final String province;
        public final String city;
        public final String district;
        public final String adcode;

        Place(String province, String city, String district, String adcode) {
            this.province = province;
            this.city = city;
            this.district = district;
            this.adcode = adcode;
        }
    }

    static final class Entry {
        String name, adcode, level, parent;
        double lat, lon;
        String[] boundary;
        List<double[][]> rings = new ArrayList<>();

        int depth() {
            return LEVELS.indexOf(level);
        }
    }

    private static List<Entry> entries;

    private DistrictData() {
    }

    static synchronized List<Entry> entries() {
        if (entries != null) return entries;
        List<Entry> list = new ArrayList<>();
        try (InputStream in = DistrictData.class.getResourceAsStream("/amap/districts.json")) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            JSONArray all = new JSONObject(new String(buf.toByteArray(), StandardCharsets.UTF_8)).getJSONArray("districts");
            for (int i = 0; i < all.length(); i++) {
                JSONObject o = all.getJSONObject(i);
                Entry e = new Entry();
                e.name = o.getString("name");
                e.adcode = o.getString("adcode");
                e.level = o.getString("level");
                e.parent = o.getString("parent");
                String[] c = o.getString("center").split(",");
                e.lon = Double.parseDouble(c[0]);
                e.lat = Double.parseDouble(c[1]);
                JSONArray bs = o.getJSONArray("boundary");
                e.boundary = new String[bs.length()];
                for (int j = 0; j < bs.length(); j++) {
                    e.boundary[j] = bs.getString(j);
                    String[] pts = e.boundary[j].split(";");
                    double[][] ring = new double[pts.length][];
                    for (int k = 0; k < pts.length; k++) {
                        String[] xy = pts[k].split(",");
                        ring[k] = new double[]{Double.parseDouble(xy[0]), Double.parseDouble(xy[1])};
                    }
                    e.rings.add(ring);
                }
                list.add(e);
            }
        } catch (Exception ex) {
            throw new IllegalStateException("cannot read /amap/districts.json", ex);
        }
        entries = list;
        return entries;
    }

    /** The districts named by the keyword (full name, name without 省/市/区/县, or adcode) with their sub-districts. */
    static ArrayList<DistrictItem> search(String keywords, boolean showBoundary) {
        ArrayList<DistrictItem> out = new ArrayList<>();
        if (keywords == null || keywords.trim().isEmpty()) return out;
        String k = keywords.trim();
        for (Entry e : entries()) {
            if (!matches(e, k)) continue;
            DistrictItem item = item(e, showBoundary);
            for (Entry child : entries()) {
                if (e.adcode.equals(child.parent)) item.getSubDistrict().add(item(child, false));
            }
            out.add(item);
        }
        return out;
    }

    private static boolean matches(Entry e, String k) {
        if (e.name.equals(k) || e.adcode.equals(k)) return true;
        for (String s : SUFFIXES) {
            if (e.name.equals(k + s)) return true;
        }
        return false;
    }

    private static DistrictItem item(Entry e, boolean showBoundary) {
        return new DistrictItem(e.adcode, showBoundary ? e.boundary.clone() : new String[0]);
    }

    /** The place at a GCJ-02 position: the deepest district whose boundary holds it, else the nearest centre. */
    public static Place locate(double lat, double lon) {
        Entry best = null;
        for (Entry e : entries()) {
            if (contains(e, lat, lon) && (best == null || e.depth() > best.depth())) best = e;
        }
        if (best == null || !"district".equals(best.level)) {
            Entry nearest = null;
            double min = Double.MAX_VALUE;
            double k = Math.cos(Math.toRadians(lat));
            for (Entry e : entries()) {
                if (!"district".equals(e.level) && !"city".equals(e.level)) continue;
                double d = Math.pow((e.lon - lon) * k, 2) + Math.pow(e.lat - lat, 2);
                if (d < min) {
                    min = d;
                    nearest = e;
                }
            }
            // Inside a city without district data the city is the answer; elsewhere the nearest centre.
            if (best == null || !"city".equals(best.level)) best = nearest;
        }
        String province = "", city = "", district = "";
        for (Entry e = best; e != null; e = byAdcode(e.parent)) {
            if ("province".equals(e.level)) province = e.name;
            else if ("city".equals(e.level)) city = e.name;
            else if ("district".equals(e.level)) district = e.name;
        }
        return new Place(province, city, district, best.adcode);
    }

    private static Entry byAdcode(String adcode) {
        for (Entry e : entries()) {
            if (e.adcode.equals(adcode)) return e;
        }
        return null;
    }

    private static boolean contains(Entry e, double lat, double lon) {
        boolean in = false;
        for (double[][] ring : e.rings) {
            for (int i = 0, j = ring.length - 1; i < ring.length; j = i++) {
                double x1 = ring[i][0], y1 = ring[i][1], x2 = ring[j][0], y2 = ring[j][1];
                if ((y1 > lat) != (y2 > lat) && lon < (x2 - x1) * (lat - y1) / (y2 - y1) + x1) in = !in;
            }
        }
        return in;
    }
}
