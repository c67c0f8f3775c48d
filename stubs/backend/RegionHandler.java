// Stand-in for the app's own backend: regions (RegionApi) — the districts of a province or city and the blocks
// (residential communities) of a district, from catalog.json's "regions" and "blocks".
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class RegionHandler {

	private final Catalog catalog;

	RegionHandler(Catalog catalog) {
		this.catalog = catalog;
	}

	void routes(Router r) {
		r.add("/api/region/areas", this::areas);
		r.add("/api/region/blocks", this::blocks);
	}

	/** CityArea rows {id, name, areaCode}: the districts of the province and city asked (0 or none = all), areaCode the city's. */
	private Object areas(Call c) {
		int provinceId = c.intParam("provinceId", 0);
		int cityId = c.intParam("cityId", 0);
		JsonArray rows = new JsonArray();
		for (JsonElement p : catalog.list("regions")) {
			for (JsonElement ci : p.getAsJsonObject().getAsJsonArray("cities")) {
				JsonObject city = ci.getAsJsonObject();
				if (!matches(p.getAsJsonObject(), provinceId) || !matches(city, cityId)) {
					continue;
				}
				for (JsonElement d : city.getAsJsonArray("districts")) {
					JsonObject o = new JsonObject();
					o.add("id", d.getAsJsonObject().get("id"));
					o.add("name", d.getAsJsonObject().get("name"));
					o.add("areaCode", city.get("areaCode"));
					rows.add(o);
				}
			}
		}
		return rows;
	}

	/** The blocks of a district (within the province and city asked, 0 = any) as MemberAddressDTO rows. */
	private Object blocks(Call c) {
		int provinceId = c.intParam("provinceId", 0);
		int cityId = c.intParam("cityId", 0);
		int districtId = c.intParam("districtId", 0);
		JsonArray rows = new JsonArray();
		for (JsonElement e : catalog.list("blocks")) {
			JsonObject dto = block(e.getAsJsonObject().get("id").getAsInt());
			if (dto.get("districtId").getAsInt() == districtId && matches(dto.get("provinceId").getAsInt(), provinceId)
					&& matches(dto.get("cityId").getAsInt(), cityId)) {
				rows.add(dto);
			}
		}
		return rows;
	}

	/** A block with its district, city and province: {blockId, blockName, province, city, district, ...Id}; null if unknown. */
	JsonObject block(int blockId) {
		JsonObject block = Catalog.byId(catalog.list("blocks"), blockId);
		if (block == null) {
			return null;
		}
		for (JsonElement p : catalog.list("regions")) {
			for (JsonElement ci : p.getAsJsonObject().getAsJsonArray("cities")) {
				JsonObject d = Catalog.byId(ci.getAsJsonObject().getAsJsonArray("districts"), block.get("districtId").getAsInt());
				if (d != null) {
					JsonObject o = new JsonObject();
					o.add("blockId", block.get("id"));
					o.add("blockName", block.get("name"));
					o.add("province", p.getAsJsonObject().get("name"));
					o.add("city", ci.getAsJsonObject().get("name"));
					o.add("district", d.get("name"));
					o.add("provinceId", p.getAsJsonObject().get("id"));
					o.add("cityId", ci.getAsJsonObject().get("id"));
					o.add("districtId", d.get("id"));
					return o;
				}
			}
		}
		return null;
	}

	private static boolean matches(JsonObject region, int id) {
		return matches(region.get("id").getAsInt(), id);
	}

	private static boolean matches(int regionId, int id) {
		return id <= 0 || regionId == id;
	}
}
