// Stand-in for the app's own backend: the catalogue data of backend/catalog.json (cars, stores, goods, banners, modules, Q&A seeds...).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Read-only. "{base}" in the file stands for this backend's address, so image links point here. */
final class Catalog {

	final JsonObject root;

	Catalog(String base) {
		try (InputStream in = Catalog.class.getResourceAsStream("/backend/catalog.json")) {
			if (in == null) {
				throw new IllegalStateException("backend/catalog.json is not on the classpath");
			}
			String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base);
			root = JsonParser.parseString(text).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	JsonArray list(String name) {
		JsonElement e = root.get(name);
		return e == null ? new JsonArray() : e.getAsJsonArray();
	}

	JsonObject object(String name) {
		return root.getAsJsonObject(name);
	}

	static JsonObject byId(JsonArray array, int id) {
		for (JsonElement e : array) {
			JsonObject o = e.getAsJsonObject();
			if (o.has("id") && o.get("id").getAsInt() == id) {
				return o;
			}
		}
		return null;
	}

	JsonObject brand(int brandId) {
		return byId(list("brands"), brandId);
	}

	/** The series with its brand: {"brand": ..., "series": ...}, or null. */
	JsonObject series(int seriesId) {
		for (JsonElement b : list("brands")) {
			JsonObject series = byId(b.getAsJsonObject().getAsJsonArray("series"), seriesId);
			if (series != null) {
				JsonObject found = new JsonObject();
				found.add("brand", b);
				found.add("series", series);
				return found;
			}
		}
		return null;
	}

	JsonObject store(int storeId) {
		return byId(list("stores"), storeId);
	}

	JsonObject activity(int activityId) {
		return byId(list("activities"), activityId);
	}

	static String str(JsonObject o, String name) {
		JsonElement e = o.get(name);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}
}
