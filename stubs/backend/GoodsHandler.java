// Stand-in for the app's own backend: the mall lists (GoodsApi) — product goods, voucher goods and shop coupon goods.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class GoodsHandler {

	private final Catalog catalog;

	GoodsHandler(Catalog catalog) {
		this.catalog = catalog;
	}

	void routes(Router r) {
		r.add("/api/list/productGood", c -> goods(c, "product", 1));
		r.add("/api/list/voucherGood", c -> goods(c, "voucher", 2));
		r.add("/api/list/dealerStoreCouponGood", this::couponGoods);
	}

	/** CommonListDTO rows of the catalogue products of this type; "first" marks the head of the list. */
	private Object goods(Call c, String type, int goodType) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : catalog.list("products")) {
			JsonObject p = e.getAsJsonObject();
			if (!type.equals(p.get("type").getAsString())) {
				continue;
			}
			JsonObject store = catalog.store(p.get("storeId").getAsInt());
			double salePrice = p.get("salePrice").getAsDouble();
			double facePrice = p.get("price").getAsDouble();
			JsonObject o = new JsonObject();
			o.addProperty("goodType", goodType);
			o.add("goodId", p.get("id"));
			o.add("thumbnail", p.get("thumbnail"));
			o.add("title", p.get("title"));
			o.add("subTitle", p.get("subTitle"));
			o.addProperty("salePrice", salePrice);
			o.addProperty("facePrice", facePrice);
			o.addProperty("discount", facePrice > 0 ? Math.round(salePrice / facePrice * 100) / 10.0 : 10.0);
			o.add("storeType", store.get("storeType"));
			o.add("storeId", store.get("id"));
			o.add("storeName", store.get("name"));
			o.add("storeShortName", store.get("shortName"));
			o.addProperty("saleStartAt", 0);
			o.addProperty("saleEndAt", 0);
			o.addProperty("countdown", 0);
			o.addProperty("distance", 0);
			o.addProperty("first", rows.isEmpty() ? 1 : 0);
			o.add("promotions", promotions(p.get("id").getAsInt()));
			rows.add(o);
		}
		return Pages.of(rows, c.page(), c.pageSize(15));
	}

	/** DiscountItem rows, one per coupon good, at its first store. */
	private Object couponGoods(Call c) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : catalog.list("couponGoods")) {
			JsonObject g = e.getAsJsonObject();
			JsonObject store = catalog.store(g.getAsJsonArray("storeIds").get(0).getAsInt());
			JsonObject o = new JsonObject();
			o.add("couponGoodId", g.get("id"));
			o.add("goodId", g.get("id"));
			o.add("storeId", store.get("id"));
			o.add("title", g.get("title"));
			o.add("thumbnail", g.get("thumbnail"));
			o.add("images", g.get("images"));
			o.add("salePrice", g.get("salePrice"));
			o.add("facePrice", g.get("facePrice"));
			o.add("storeName", store.get("name"));
			o.add("storeType", store.get("storeType"));
			o.addProperty("distance", 0);
			o.addProperty("first", rows.isEmpty() ? 1 : 0);
			o.add("promotions", new JsonArray());
			rows.add(o);
		}
		return Pages.of(rows, c.page(), c.pageSize(15));
	}

	/** ProductPromotionDTO list of the catalogue promotions that cover this product. */
	private JsonArray promotions(int productId) {
		JsonArray out = new JsonArray();
		for (JsonElement e : catalog.list("promotions")) {
			JsonObject p = e.getAsJsonObject();
			for (JsonElement id : p.getAsJsonArray("productIds")) {
				if (id.getAsInt() == productId) {
					JsonObject dto = new JsonObject();
					dto.add("type", p.get("type"));
					dto.add("text", p.get("text"));
					dto.addProperty("productId", productId);
					dto.add("cutPriceDTOs", p.get("cutPriceDTOs"));
					out.add(dto);
				}
			}
		}
		return out;
	}
}
