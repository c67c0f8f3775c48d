// Part of the stand-in for the AMap search SDK (a server that can't be had): the places it knows, read
// once from com/amap/api/services/places.json on the classpath, and the searches over them. Answers are
// handed to the main thread, as the SDK's callbacks are.
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PlaceBook {
    public static final String RESOURCE = "com/amap/api/services/places.json";
    private static final double EARTH_RADIUS = 6371000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static List<PoiItem> places;

    private PlaceBook() {
    }

    public static void deliver(Runnable answer) {
        MAIN.post(answer);
    }

    public static synchronized List<PoiItem> all() {
        if (places == null) {
            places = load();
        }
        return places;
    }

    private static List<PoiItem> load() {
        List<PoiItem> list = new ArrayList<PoiItem>();
        try (InputStream in = PlaceBook.class.getClassLoader().getResourceAsStream(RESOURCE)) {
            if (in == null) {
                throw new IllegalStateException(RESOURCE + " is not on the classpath");
            }
            JsonArray array = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonArray();
            for (JsonElement element : array) {
                JsonObject o = element.getAsJsonObject();
                list.add(new PoiItem(text(o, "id"), text(o, "name"), text(o, "address"), text(o, "province"),
                        text(o, "city"), text(o, "cityCode"), text(o, "district"), text(o, "businessArea"),
                        new LatLonPoint(o.get("lat").getAsDouble(), o.get("lng").getAsDouble())));
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot read " + RESOURCE, e);
        }
        return Collections.unmodifiableList(list);
    }

    private static String text(JsonObject o, String key) {
        JsonElement value = o.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    // Places whose name or address holds the keyword, in the given city (a city code or a city name; empty
    // for anywhere), in file order.
    public static List<PoiItem> byKeyword(String keyword, String city) {
        List<PoiItem> found = new ArrayList<PoiItem>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return found;
        }
        String word = keyword.trim();
        for (PoiItem place : all()) {
            if (!inCity(place, city)) {
                continue;
            }
            if (place.getTitle().contains(word) || place.getSnippet().contains(word)) {
                found.add(place);
            }
        }
        return found;
    }

    private static boolean inCity(PoiItem place, String city) {
        if (city == null || city.trim().isEmpty()) {
            return true;
        }
        String c = city.trim();
        return c.equals(place.getCityCode()) || place.getCityName().startsWith(c) || c.startsWith(place.getCityName());
    }

    // Places within radius metres of the point, nearest first, each with its direction from the point.
    public static List<PoiItem> near(LatLonPoint point, double radius) {
        List<PoiItem> found = new ArrayList<PoiItem>();
        if (point == null) {
            return found;
        }
        List<PoiItem> sorted = byDistance(point);
        for (PoiItem place : sorted) {
            if (distance(point, place.getLatLonPoint()) > radius) {
                break;
            }
            found.add(place.withDirection(direction(point, place.getLatLonPoint())));
        }
        return found;
    }

    // The nearest place of all, or null when there is none within maxDistance metres.
    public static PoiItem nearest(LatLonPoint point, double maxDistance) {
        if (point == null) {
            return null;
        }
        List<PoiItem> sorted = byDistance(point);
        if (sorted.isEmpty() || distance(point, sorted.get(0).getLatLonPoint()) > maxDistance) {
            return null;
        }
        return sorted.get(0);
    }

    private static List<PoiItem> byDistance(final LatLonPoint point) {
        List<PoiItem> sorted = new ArrayList<PoiItem>(all());
        Collections.sort(sorted, new Comparator<PoiItem>() {
            @Override
            public int compare(PoiItem a, PoiItem b) {
                return Double.compare(distance(point, a.getLatLonPoint()), distance(point, b.getLatLonPoint()));
            }
        });
        return sorted;
    }

    public static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static String direction(LatLonPoint from, LatLonPoint to) {
        double dNorth = to.getLatitude() - from.getLatitude();
        double dEast = (to.getLongitude() - from.getLongitude()) * Math.cos(Math.toRadians(from.getLatitude()));
        if (Math.abs(dNorth) < 1e-7 && Math.abs(dEast) < 1e-7) {
            return "";
        }
        double bearing = (Math.toDegrees(Math.atan2(dEast, dNorth)) + 360) % 360;
        String[] names = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};
        return names[(int) Math.round(bearing / 45) % 8];
    }
}
