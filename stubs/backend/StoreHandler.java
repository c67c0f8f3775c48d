// Stand-in for the app's own backend: store lists — the stores of a city (CbyStoreApi) and the stores where a shop
// coupon can be used (DealerStoreApi.getDealerStoreCouponStores), from catalog.json's "stores" and "couponGoods".
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class StoreHandler {

	private final Catalog catalog;

	StoreHandler(Catalog catalog) {
		this.catalog = catalog;
	}

	void routes(Router r) {
		r.add("/api/store/cbyStore/byCity/{cityId}", this::byCity);
		r.add("/api/coupon/dealerStoreCouponGood/{id}/stores", this::couponStores);
	}

	/** DealerStoreDTO rows of the stores in the city. */
	private Object byCity(Call c) {
		int cityId = c.intVar("cityId");
		JsonArray rows = new JsonArray();
		for (JsonElement e : catalog.list("stores")) {
			JsonObject s = e.getAsJsonObject();
			if (s.get("cityId").getAsInt() == cityId) {
				JsonObject o = new JsonObject();
				for (String key : new String[] {"id", "name", "logo", "province", "city", "district", "address"}) {
					o.add(key, s.get(key));
				}
				rows.add(o);
			}
		}
		return rows;
	}

	/** {stores: DisCountItemStore[]}: a page (page, pageSize 15) of the stores the coupon good can be used at. */
	private Object couponStores(Call c) {
		JsonObject good = Catalog.byId(catalog.list("couponGoods"), c.intVar("id"));
		if (good == null) {
			throw new Reply.Fail("优惠券不存在");
		}
		List<JsonObject> stores = new ArrayList<>();
		for (JsonElement id : good.getAsJsonArray("storeIds")) {
			JsonObject s = catalog.store(id.getAsInt());
			JsonObject o = new JsonObject();
			for (String key : new String[] {"id", "name", "logo", "province", "city", "district", "address", "coordinate"}) {
				o.add(key, s.get(key));
			}
			o.add("type", s.get("storeType"));
			o.add("tel", s.get("phone"));
			stores.add(o);
		}
		JsonObject data = new JsonObject();
		data.add("stores", Pages.of(stores, c.page(), c.pageSize(15)));
		return data;
	}
}
