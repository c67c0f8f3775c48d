// Stand-in for the app's own backend: shop coupons — a coupon good's detail and a store's page (DealerStoreApi), a
// member's coupons: grab, redeem an exchange code, list, one (DealerStoreCouponApi), and their verification by store
// staff (CouponApi).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class CouponHandler {

	private static final long DAY = 24L * 3600 * 1000;

	private final State state;
	private final Catalog catalog;

	CouponHandler(State state, Catalog catalog) {
		this.state = state;
		this.catalog = catalog;
	}

	void routes(Router r) {
		r.add("/api/coupon/dealerStoreCouponGood/{id}", this::couponGood);
		r.add("/api/store/dealerStore/{id}", this::store);
		r.add("/api/member/myCoupon/dealerStoreCoupon/create", this::grab);
		r.add("/api/member/myCoupon/dealerStoreCoupon/receive", this::receive);
		r.add("/api/member/myCoupon/dealerStoreCoupons", this::myCoupons);
		r.add("/api/member/myCoupon/dealerStoreCoupon/{id}", this::myCoupon);
		r.add("/technicianApi/technician/order/couponCode/find", c -> verifiable(c).dto);
		r.add("/technicianApi/technician/order/couponCode/valid", this::verify);
	}

	// ---- coupon goods and stores ----

	/** {couponGood, stores (the asked store first), storeCount}; available counts for the member of the session. */
	private Object couponGood(Call c) {
		JsonObject good = good(c.intVar("id"));
		int storeId = c.intParam("storeId", -1);
		JsonArray storeIds = good.getAsJsonArray("storeIds");
		JsonArray stores = new JsonArray();
		for (JsonElement id : storeIds) {
			if (id.getAsInt() == storeId) {
				stores.add(store(id.getAsInt()));
			}
		}
		if (stores.size() == 0) {
			throw new Reply.Fail("该门店不提供此优惠券");
		}
		for (JsonElement id : storeIds) {
			if (id.getAsInt() != storeId) {
				stores.add(store(id.getAsInt()));
			}
		}
		JsonObject data = new JsonObject();
		data.add("couponGood", goodDto(good, storeId, c.member()));
		data.add("stores", stores);
		data.addProperty("storeCount", stores.size());
		return data;
	}

	/** {store, couponGoods}: the store and the coupon goods it takes. */
	private Object store(Call c) {
		int storeId = c.intVar("id");
		if (catalog.store(storeId) == null) {
			throw new Reply.Fail("门店不存在");
		}
		JsonArray goods = new JsonArray();
		for (JsonElement e : catalog.list("couponGoods")) {
			JsonObject good = e.getAsJsonObject();
			for (JsonElement id : good.getAsJsonArray("storeIds")) {
				if (id.getAsInt() == storeId) {
					goods.add(goodDto(good, storeId, c.member()));
				}
			}
		}
		JsonObject data = new JsonObject();
		data.add("store", store(storeId));
		data.add("couponGoods", goods);
		return data;
	}

	/** DisCountItemCoupon; available: -1 the member holds one, 0 none left, else how many are left. */
	private JsonObject goodDto(JsonObject good, int storeId, State.Member m) {
		int goodId = good.get("id").getAsInt();
		int left = good.get("quantity").getAsInt();
		boolean held = false;
		for (State.Coupon coupon : state.coupons) {
			if (coupon.goodId == goodId) {
				left--;
				held |= m != null && coupon.memberId == m.id;
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("id", goodId);
		o.addProperty("dealerStoreId", storeId);
		o.add("title", good.get("title"));
		o.addProperty("available", held ? -1 : Math.max(0, left));
		o.add("images", good.get("images"));
		JsonArray thumbnail = new JsonArray();
		thumbnail.add(good.get("thumbnail"));
		o.add("thumbnail", thumbnail);
		o.add("facePrice", good.get("facePrice"));
		o.add("salePrice", good.get("salePrice"));
		o.add("detail", good.get("direction"));
		o.addProperty("readme", "领取后" + good.get("validDays").getAsInt() + "天内有效，到店出示券码即可使用。");
		return o;
	}

	/** DisCountItemStore of a catalogue store. */
	private JsonObject store(int storeId) {
		JsonObject s = catalog.store(storeId);
		JsonObject o = new JsonObject();
		o.addProperty("id", storeId);
		o.add("name", s.get("name"));
		o.add("logo", s.get("logo"));
		o.add("type", s.get("storeType"));
		o.add("province", s.get("province"));
		o.add("city", s.get("city"));
		o.add("district", s.get("district"));
		o.add("address", s.get("address"));
		o.addProperty("distance", 0);
		o.add("tel", s.get("phone"));
		o.add("coordinate", s.get("coordinate"));
		return o;
	}

	private JsonObject good(int goodId) {
		JsonObject good = Catalog.byId(catalog.list("couponGoods"), goodId);
		if (good == null) {
			throw new Reply.Fail("优惠券不存在");
		}
		return good;
	}

	// ---- a member's coupons ----

	/** Grabs one coupon of the good at the store: one a member, while any are left. Answers {couponId}. */
	private Object grab(Call c) {
		State.Member m = c.requireMember();
		int goodId = c.intParam("couponGoodId", -1);
		int storeId = c.intParam("storeId", -1);
		JsonObject good = good(goodId);
		boolean atStore = false;
		for (JsonElement id : good.getAsJsonArray("storeIds")) {
			atStore |= id.getAsInt() == storeId;
		}
		if (!atStore) {
			throw new Reply.Fail("该门店不提供此优惠券");
		}
		int available = goodDto(good, storeId, m).get("available").getAsInt();
		if (available < 0) {
			throw new Reply.Fail("您已抢过该优惠券");
		}
		if (available == 0) {
			throw new Reply.Fail("优惠券已抢光");
		}
		JsonObject data = new JsonObject();
		data.addProperty("couponId", issue(m, goodId, storeId).id);
		return data;
	}

	/** Redeems an exchange code of the catalogue for its coupon good: each code once a member. Answers {couponId}. */
	private Object receive(Call c) {
		State.Member m = c.requireMember();
		String code = c.require("code", "请输入兑换码").toUpperCase();
		for (JsonElement e : catalog.list("couponExchangeCodes")) {
			JsonObject entry = e.getAsJsonObject();
			if (entry.get("code").getAsString().equals(code)) {
				if (!state.redeemedCodes.add(m.id + ":" + code)) {
					throw new Reply.Fail("您已兑换过该兑换码");
				}
				JsonObject data = new JsonObject();
				data.addProperty("couponId", issue(m, entry.get("couponGoodId").getAsInt(), -1).id);
				return data;
			}
		}
		throw new Reply.Fail("兑换码无效，请核对后重新输入");
	}

	/** A new coupon of the good for the member, taken at that store (-1: the good's first store). */
	State.Coupon issue(State.Member m, int goodId, int storeId) {
		JsonObject good = good(goodId);
		State.Coupon coupon = new State.Coupon();
		coupon.id = state.nextId();
		coupon.memberId = m.id;
		coupon.goodId = goodId;
		coupon.storeId = storeId >= 0 ? storeId : good.getAsJsonArray("storeIds").get(0).getAsInt();
		do {
			coupon.code = state.digits(8);
		} while (coupon.code.startsWith("0") || byCode(coupon.code) != null);
		coupon.validAt = System.currentTimeMillis();
		coupon.invalidAt = coupon.validAt + good.get("validDays").getAsInt() * DAY;
		state.coupons.add(coupon);
		return coupon;
	}

	/** The member's coupons as ConponItem rows, the newest first. */
	private Object myCoupons(Call c) {
		State.Member m = c.requireMember();
		List<JsonObject> rows = new ArrayList<>();
		for (int i = state.coupons.size() - 1; i >= 0; i--) {
			State.Coupon coupon = state.coupons.get(i);
			if (coupon.memberId == m.id) {
				JsonObject o = couponDto(coupon);
				o.addProperty("memberId", m.id);
				rows.add(o);
			}
		}
		return Pages.of(rows, c.page(), c.pageSize(15));
	}

	private Object myCoupon(Call c) {
		State.Member m = c.requireMember();
		int id = c.intVar("id");
		for (State.Coupon coupon : state.coupons) {
			if (coupon.id == id && coupon.memberId == m.id) {
				JsonObject o = couponDto(coupon);
				o.addProperty("memberId", m.id);
				return o;
			}
		}
		throw new Reply.Fail("优惠券不存在");
	}

	/** ConponItem / DealerStoreCouponDTO: the coupon with its good's title, prices and stores (its own store first). */
	private JsonObject couponDto(State.Coupon coupon) {
		JsonObject good = good(coupon.goodId);
		JsonObject o = new JsonObject();
		o.addProperty("id", coupon.id);
		o.addProperty("dealerStoreCouponGoodId", coupon.goodId);
		o.addProperty("code", coupon.code);
		o.add("title", good.get("title"));
		o.add("salePrice", good.get("salePrice"));
		o.add("facePrice", good.get("facePrice"));
		o.addProperty("validAt", coupon.validAt);
		o.addProperty("invalidAt", coupon.invalidAt);
		o.addProperty("couponStatus", coupon.status(System.currentTimeMillis()));
		o.add("direction", good.get("direction"));
		JsonArray stores = new JsonArray();
		stores.add(store(coupon.storeId));
		for (JsonElement id : good.getAsJsonArray("storeIds")) {
			if (id.getAsInt() != coupon.storeId) {
				stores.add(store(id.getAsInt()));
			}
		}
		o.add("stores", stores);
		return o;
	}

	// ---- verification by store staff ----

	private static final class Verifiable {
		State.Coupon coupon;
		JsonObject dto;
	}

	/** The coupon of the code, if staff may verify it now: unused, in date and (when a store is named) taken there. */
	private Verifiable verifiable(Call c) {
		State.Member staff = c.state.technicianBySession(c.token("x-cby-technician"));
		if (staff == null) {
			staff = c.requireMember();
		}
		if (staff.staffId == null || staff.staffId.isEmpty()) {
			throw new Reply.Fail("您不是门店员工，不能验证券码");
		}
		State.Coupon coupon = byCode(c.require("code", "请输入券码").replace(" ", ""));
		if (coupon == null) {
			throw new Reply.Fail("券码不存在");
		}
		int status = coupon.status(System.currentTimeMillis());
		if (status == 2) {
			throw new Reply.Fail("该券已使用");
		}
		if (status == 3) {
			throw new Reply.Fail("该券已过期");
		}
		int storeId = c.intParam("dealerStoreId", -1);
		JsonObject dto = couponDto(coupon);
		if (storeId >= 0) {
			boolean taken = false;
			for (JsonElement s : dto.getAsJsonArray("stores")) {
				taken |= s.getAsJsonObject().get("id").getAsInt() == storeId;
			}
			if (!taken) {
				throw new Reply.Fail("该券不能在本门店使用");
			}
		}
		Verifiable v = new Verifiable();
		v.coupon = coupon;
		v.dto = dto;
		return v;
	}

	/** Marks the coupon used for the car of that plate. */
	private Object verify(Call c) {
		Verifiable v = verifiable(c);
		v.coupon.plate = c.require("plate", "请输入车牌号");
		v.coupon.usedAt = System.currentTimeMillis();
		return couponDto(v.coupon);
	}

	private State.Coupon byCode(String code) {
		for (State.Coupon coupon : state.coupons) {
			if (coupon.code.equals(code)) {
				return coupon;
			}
		}
		return null;
	}
}
