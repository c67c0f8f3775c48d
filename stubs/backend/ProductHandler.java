// Stand-in for the app's own backend: products and vouchers (ProductApi: a product's detail with its skus and
// promotions, an order's price before it is made; MyProductApi: making, showing and cancelling product and voucher
// orders; MyOrderApi.listProductOrders; MyVoucherApi: a voucher order with its vouchers, a voucher's use records).
// Products, skus (stock less what live orders hold), promotions and voucher items are the catalogue's; a paid voucher
// order issues one voucher per unit bought, with its code and the product's items.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

final class ProductHandler {

	private static final long DAY = 24L * 3600 * 1000;

	private final State state;
	private final Catalog catalog;

	ProductHandler(State state, Catalog catalog) {
		this.state = state;
		this.catalog = catalog;
	}

	void routes(Router r) {
		r.add("/api/product/detail/{id}", this::detail);
		r.add("/api/product/prepareOrder", c -> preview(c, true));
		r.add("/api/product/promotions/onOrder", c -> preview(c, false));
		r.add("/api/member/myProduct/createOrder", this::create);
		r.add("/api/member/myProduct/orderDetail/{id}", c -> productOrder(own(c, "product"), c.base));
		r.add("/api/member/myProduct/cancelOrder/{id}", this::cancel);
		r.add("/api/member/myOrder/productOrders", this::orders);
		r.add("/api/member/myVoucher/detail/{id}", this::voucherOrder);
		r.add("/api/member/myVoucher/useRecords/{id}", this::useRecords);
	}

	/** One product of an order: the catalogue product, its sku (null: it has none) and how many. */
	private static final class Line {
		JsonObject product;
		JsonObject sku;
		int amount;

		double unitPrice() {
			return (sku != null ? sku : product).get("salePrice").getAsDouble();
		}
	}

	/** What an order of these lines costs: the sum, the promotions it meets and what they take off. */
	private static final class Price {
		double total;
		double cut;
		final JsonArray promotions = new JsonArray();
		final JsonArray priceItems = new JsonArray();

		double finalPrice() {
			return Math.round(Math.max(0, total - cut) * 100) / 100.0;
		}
	}

	/** ProductDetailInfoDTO: the product (type common or voucher, as the app names them), its skus with their stock, its promotions. */
	private Object detail(Call c) {
		JsonObject p = product(c.intVar("id"));
		JsonObject dto = new JsonObject();
		dto.add("id", p.get("id"));
		dto.addProperty("type", type(p));
		for (String name : new String[] {"title", "thumbnail", "images", "price", "salePrice", "detail", "readme"}) {
			dto.add(name, p.get(name));
		}
		dto.addProperty("saleCount", p.get("saleCount").getAsInt() + units(p, null, true));
		JsonArray skus = new JsonArray();
		for (JsonElement e : skus(p)) {
			JsonObject sku = e.getAsJsonObject().deepCopy();
			sku.addProperty("quantity", stock(p, sku));
			skus.add(sku);
		}
		dto.add("skus", skus);
		JsonArray promotions = new JsonArray();
		for (JsonElement e : catalog.list("promotions")) {
			JsonObject promo = e.getAsJsonObject();
			if (covers(promo, id(p))) {
				promotions.add(promotion(promo, id(p), promo.getAsJsonArray("cutPriceDTOs")));
			}
		}
		JsonObject info = new JsonObject();
		info.add("product", dto);
		info.add("promotions", promotions);
		return info;
	}

	/** ProductOrderInitDTO (with the member's delivery address) or ProductOrderAdjustDTO: the price of the lines asked. */
	private Object preview(Call c, boolean withAddress) {
		State.Member m = c.requireMember();
		Price price = price(lines(c), m);
		JsonObject dto = new JsonObject();
		dto.addProperty("finalPrice", price.finalPrice());
		dto.add("promotions", price.promotions);
		if (withAddress) {
			State.Address address = deliveryAddress(m);
			dto.add("primaryAddress", address == null ? null : AddressHandler.dto(address));
		}
		return dto;
	}

	/**
	 * A product order (to the member's delivery address addressId) or a voucher order (for the name and mobile
	 * given): its products within their stock at the price the promotions leave; answers its id.
	 */
	private Object create(Call c) {
		State.Member m = c.requireMember();
		boolean voucher = "voucher".equals(c.param("productType"));
		List<Line> lines = lines(c);
		JsonArray products = new JsonArray();
		for (Line l : lines) {
			if (!type(l.product).equals(voucher ? "voucher" : "common")) {
				throw new Reply.Fail("商品类型错误");
			}
			if (l.sku != null && l.amount > stock(l.product, l.sku)) {
				throw new Reply.Fail("超出库存范围!");
			}
			JsonObject item = new JsonObject();
			item.add("productId", l.product.get("id"));
			item.addProperty("skuId", l.sku == null ? 0 : id(l.sku));
			item.add("title", l.product.get("title"));
			item.add("thumbnail", l.product.get("thumbnail"));
			item.addProperty("amount", l.amount);
			item.addProperty("price", l.unitPrice());
			item.addProperty("skuProperties", l.sku == null ? null : Catalog.str(l.sku, "properties"));
			products.add(item);
		}
		State.Order o;
		if (voucher) {
			String name = c.require("name", "请填写姓名");
			String mobile = c.require("mobile", "请填写正确的手机号");
			o = state.addOrder("voucher", m);
			o.data.addProperty("name", name);
			o.data.addProperty("mobile", mobile);
		} else {
			State.Address address = null;
			for (State.Address a : state.addresses) {
				if (a.id == c.intParam("addressId", -1) && a.memberId == m.id && a.type == 3) {
					address = a;
				}
			}
			if (address == null) {
				throw new Reply.Fail("请填写收货地址");
			}
			o = state.addOrder("product", m);
			o.data.addProperty("addressId", address.id);
			o.data.addProperty("consignee", address.consignee);
			o.data.addProperty("mobile", address.mobile);
			// The address as text parts ("" for a part it lacks), as the order screen joins them.
			o.data.addProperty("province", Objects.toString(address.province, ""));
			o.data.addProperty("city", Objects.toString(address.city, ""));
			o.data.addProperty("district", Objects.toString(address.district, ""));
			o.data.addProperty("address", Objects.toString(address.address, ""));
		}
		Price price = price(lines, m);
		o.price = price.finalPrice();
		o.data.addProperty("totalPrice", price.total);
		o.data.add("orderPriceItem", price.priceItems);
		o.data.add("products", products);
		return o.id;
	}

	/** The member cancels an order not yet paid; the red packet it held is free again. */
	private Object cancel(Call c) {
		State.Order o = own(c, null);
		if (o.orderStatus.startsWith("canceled")) {
			throw new Reply.Fail("订单已取消");
		}
		if (!"unpaid".equals(o.paymentStatus)) {
			throw new Reply.Fail("订单已支付，不能取消");
		}
		o.orderStatus = "canceled";
		o.cancelReason = c.param("reason");
		for (State.Bonus b : state.memberById(o.memberId).bonuses) {
			if (o.bonusId != null && b.id == o.bonusId && "using".equals(b.status)) {
				b.status = "unused";
			}
		}
		o.bonusId = null;
		o.bonusCut = 0;
		return null;
	}

	/** The member's product and voucher orders, newest first, as GoodOrderListDTO. */
	private Object orders(Call c) {
		State.Member m = c.requireMember();
		List<JsonObject> rows = new ArrayList<>();
		for (int i = state.orders.size() - 1; i >= 0; i--) {
			State.Order o = state.orders.get(i);
			if (o.memberId == m.id && isGoodsOrder(o)) {
				JsonObject first = o.data.getAsJsonArray("products").get(0).getAsJsonObject();
				JsonObject dto = new JsonObject();
				dto.addProperty("id", o.id);
				dto.addProperty("orderType", o.orderType);
				dto.add("title", first.get("title"));
				dto.add("thumbnail", first.get("thumbnail"));
				dto.addProperty("price", o.payable());
				dto.addProperty("orderStatus", o.orderStatus);
				dto.addProperty("paymentStatus", o.paymentStatus);
				dto.addProperty("createdAt", o.createdAt);
				rows.add(dto);
			}
		}
		return Pages.of(rows, c.page(), c.pageSize(15));
	}

	/** ProductOrderDTO. */
	private JsonObject productOrder(State.Order o, String base) {
		JsonObject dto = orderFields(o, base);
		dto.addProperty("paymentType", "offline".equals(o.paymentType) ? "pay_ondelivery" : "pay_online");
		for (String name : new String[] {"consignee", "mobile", "province", "city", "district", "address"}) {
			dto.add(name, o.data.get(name));
		}
		dto.add("products", o.data.get("products"));
		return dto;
	}

	/** A voucher order as the one VoucherOrderDTO of a list, with the vouchers its payment issued. */
	private Object voucherOrder(Call c) {
		State.Order o = own(c, "voucher");
		JsonObject first = o.data.getAsJsonArray("products").get(0).getAsJsonObject();
		JsonObject dto = orderFields(o, c.base);
		dto.add("title", first.get("title"));
		dto.add("thumbnail", first.get("thumbnail"));
		dto.add("amount", first.get("amount"));
		dto.add("name", o.data.get("name"));
		dto.add("mobile", o.data.get("mobile"));
		JsonArray vouchers = new JsonArray();
		long now = System.currentTimeMillis();
		for (State.Voucher v : state.vouchers) {
			if (v.orderId == o.id) {
				vouchers.add(voucher(v, o, now));
			}
		}
		dto.add("vouchers", vouchers);
		JsonArray list = new JsonArray();
		list.add(dto);
		return list;
	}

	/** Where and when one of the member's vouchers was used, newest first. */
	private Object useRecords(Call c) {
		State.Member m = c.requireMember();
		for (State.Voucher v : state.vouchers) {
			if (v.id == c.intVar("id") && v.memberId == m.id) {
				List<JsonObject> rows = new ArrayList<>(v.useRecords);
				java.util.Collections.reverse(rows);
				return Pages.of(rows, c.page(), c.pageSize(15));
			}
		}
		throw new Reply.Fail("凭证不存在");
	}

	/**
	 * A product or voucher order just paid (Alipay's notice): a voucher order issues its vouchers and is done, a
	 * product order waits to be shipped.
	 */
	void paid(State.Order o) {
		if ("product".equals(o.orderType)) {
			o.orderStatus = "unshipped";
		} else if ("voucher".equals(o.orderType)) {
			long now = System.currentTimeMillis();
			for (JsonElement bought : o.data.getAsJsonArray("products")) {
				issue(o, bought.getAsJsonObject(), now);
			}
			o.orderStatus = "finished";
		}
	}

	/** The vouchers of one product of a paid order: one per unit, each with a code of its own and the product's items. */
	private void issue(State.Order o, JsonObject item, long now) {
		JsonObject p = product(item.get("productId").getAsInt());
		for (int i = 0; i < item.get("amount").getAsInt(); i++) {
			State.Voucher v = new State.Voucher();
			v.id = state.nextId();
			v.code = newCode();
			v.orderId = o.id;
			v.memberId = o.memberId;
			v.productId = id(p);
			v.title = Catalog.str(p, "title");
			v.salePrice = item.get("price").getAsDouble();
			v.facePrice = p.get("price").getAsDouble();
			v.createdAt = now;
			v.validAt = now;
			v.invalidAt = now + p.get("validDays").getAsInt() * DAY;
			for (JsonElement e : p.getAsJsonArray("voucherItems")) {
				State.VoucherItem vi = new State.VoucherItem();
				vi.id = state.nextId();
				vi.name = Catalog.str(e.getAsJsonObject(), "name");
				vi.initTimes = e.getAsJsonObject().get("num").getAsInt();
				vi.leftTimes = vi.initTimes;
				v.items.add(vi);
			}
			state.vouchers.add(v);
		}
	}

	// ---- internals ----

	/** The fields product and voucher orders share: status, prices, price items, the red packets a paid one gives. */
	private JsonObject orderFields(State.Order o, String base) {
		JsonObject dto = new JsonObject();
		dto.addProperty("orderSerNum", o.orderSerNum);
		dto.addProperty("orderStatus", o.orderStatus);
		dto.addProperty("paymentStatus", o.paymentStatus);
		dto.addProperty("price", o.payable());
		dto.add("totalPrice", o.data.get("totalPrice"));
		dto.addProperty("createdAt", o.createdAt);
		JsonArray items = o.data.getAsJsonArray("orderPriceItem").deepCopy();
		if ("paid".equals(o.paymentStatus) && o.bonusCut > 0) {
			JsonObject bonus = new JsonObject();
			bonus.addProperty("type", "bonus_cutted");
			bonus.addProperty("reason", "红包抵扣");
			bonus.addProperty("value", o.bonusCut);
			items.add(bonus);
		}
		dto.add("orderPriceItem", items);
		dto.add("bonusSourceInfo", "paid".equals(o.paymentStatus) ? shareInfo(o, base) : null);
		return dto;
	}

	/** BonusSourceInfoDTO: the catalogue's red packets a paid order gives to share (as BonusHandler answers them). */
	private JsonObject shareInfo(State.Order o, String base) {
		JsonObject share = catalog.object("bonusShare");
		JsonObject dto = new JsonObject();
		dto.add("shareTitle", share.get("shareTitle"));
		dto.add("detail", share.get("detail"));
		dto.add("initQuantity", share.get("initQuantity"));
		dto.add("bonusQuantity", share.get("initQuantity"));
		dto.addProperty("invalidAt", o.createdAt + 7 * DAY);
		dto.addProperty("link", base + "/wap/bonus/" + o.orderSerNum);
		dto.addProperty("shareImage", base + "/img/share-bonus.png");
		return dto;
	}

	/** VoucherDTO: the voucher with its items and uses left; valid while in date with uses left. */
	private static JsonObject voucher(State.Voucher v, State.Order o, long now) {
		JsonObject dto = new JsonObject();
		dto.addProperty("id", v.id);
		dto.addProperty("productId", v.productId);
		dto.addProperty("createdAt", v.createdAt);
		dto.addProperty("title", v.title);
		dto.addProperty("type", "limited");
		int init = 0;
		int left = 0;
		JsonArray items = new JsonArray();
		for (State.VoucherItem vi : v.items) {
			init += vi.initTimes;
			left += vi.leftTimes;
			JsonObject item = new JsonObject();
			item.addProperty("id", vi.id);
			item.addProperty("name", vi.name);
			item.addProperty("leftTimes", vi.leftTimes);
			items.add(item);
		}
		dto.addProperty("initTimes", init);
		dto.addProperty("leftTimes", left);
		dto.addProperty("salePrice", v.salePrice);
		dto.addProperty("facePrice", v.facePrice);
		dto.addProperty("cuttedPrice", v.facePrice - v.salePrice);
		dto.addProperty("validAt", v.validAt);
		dto.addProperty("invalidAt", v.invalidAt);
		dto.addProperty("code", v.code);
		dto.add("name", o.data.get("name"));
		dto.add("mobile", o.data.get("mobile"));
		dto.addProperty("valid", v.valid(now));
		dto.add("voucherItems", items);
		return dto;
	}

	/** A voucher code of 12 digits that no voucher has. */
	private String newCode() {
		while (true) {
			String code = state.digits(12);
			if (code.charAt(0) != '0' && state.vouchers.stream().noneMatch(v -> v.code.equals(code))) {
				return code;
			}
		}
	}

	/** The member's own order by the path's id, of that type (null: product or voucher). */
	private State.Order own(Call c, String orderType) {
		State.Member m = c.requireMember();
		State.Order o = state.order(c.intVar("id"));
		if (o == null || o.memberId != m.id || !isGoodsOrder(o) || (orderType != null && !orderType.equals(o.orderType))) {
			throw new Reply.Fail("订单不存在");
		}
		return o;
	}

	private static boolean isGoodsOrder(State.Order o) {
		return "product".equals(o.orderType) || "voucher".equals(o.orderType);
	}

	/** The address goods are sent to: the member's primary delivery address, else the newest one; null without one. */
	private State.Address deliveryAddress(State.Member m) {
		State.Address found = null;
		for (State.Address a : state.addresses) {
			if (a.memberId == m.id && a.type == 3 && (found == null || !found.primary)) {
				found = a;
			}
		}
		return found;
	}

	/** The order's products from productIds[], skuIds[] ("" or "0": none) and amounts[]; a product with skus needs one of them. */
	private List<Line> lines(Call c) {
		List<String> productIds = c.params("productIds");
		List<String> skuIds = c.params("skuIds");
		List<String> amounts = c.params("amounts");
		if (productIds.isEmpty() || skuIds.size() != productIds.size() || amounts.size() != productIds.size()) {
			throw new Reply.Fail("请选择商品");
		}
		List<Line> lines = new ArrayList<>();
		for (int i = 0; i < productIds.size(); i++) {
			Line l = new Line();
			l.product = product(number(productIds.get(i)));
			int skuId = skuIds.get(i).isEmpty() ? 0 : number(skuIds.get(i));
			l.sku = Catalog.byId(skus(l.product), skuId);
			if (l.sku == null && (skuId != 0 || skus(l.product).size() > 0)) {
				throw new Reply.Fail("请选择分类");
			}
			l.amount = number(amounts.get(i));
			if (l.amount < 1) {
				throw new Reply.Fail("购买数量错误");
			}
			lines.add(l);
		}
		return lines;
	}

	/**
	 * The lines' sum less each promotion they meet: a promotion's products together reach a threshold of it (the
	 * highest one reached counts); a first-order promotion only for a member who has paid no order yet.
	 */
	private Price price(List<Line> lines, State.Member m) {
		Price price = new Price();
		for (Line l : lines) {
			price.total += l.unitPrice() * l.amount;
		}
		boolean hasPaid = state.orders.stream().anyMatch(o -> o.memberId == m.id && "paid".equals(o.paymentStatus));
		for (JsonElement e : catalog.list("promotions")) {
			JsonObject promo = e.getAsJsonObject();
			double subtotal = 0;
			int productId = 0;
			for (Line l : lines) {
				if (covers(promo, id(l.product))) {
					subtotal += l.unitPrice() * l.amount;
					productId = id(l.product);
				}
			}
			if (productId == 0 || (promo.has("firstOrderOnly") && hasPaid)) {
				continue;
			}
			JsonObject tier = null;
			for (JsonElement t : promo.getAsJsonArray("cutPriceDTOs")) {
				double threshold = t.getAsJsonObject().get("thresholdPrice").getAsDouble();
				if (subtotal >= threshold && (tier == null || threshold > tier.get("thresholdPrice").getAsDouble())) {
					tier = t.getAsJsonObject();
				}
			}
			if (tier == null) {
				continue;
			}
			JsonArray met = new JsonArray();
			met.add(tier);
			price.promotions.add(promotion(promo, productId, met));
			price.cut += tier.get("cuttedPrice").getAsDouble();
			JsonObject item = new JsonObject();
			item.addProperty("type", "other_cutted");
			item.add("reason", promo.get("text"));
			item.add("value", tier.get("cuttedPrice"));
			price.priceItems.add(item);
		}
		return price;
	}

	/** ProductPromotionDTO of a catalogue promotion, for that product, with those cuts. */
	private static JsonObject promotion(JsonObject promo, int productId, JsonArray cuts) {
		JsonObject dto = new JsonObject();
		dto.add("type", promo.get("type"));
		dto.add("text", promo.get("text"));
		dto.addProperty("productId", productId);
		dto.add("cutPriceDTOs", cuts);
		return dto;
	}

	private static boolean covers(JsonObject promo, int productId) {
		for (JsonElement id : promo.getAsJsonArray("productIds")) {
			if (id.getAsInt() == productId) {
				return true;
			}
		}
		return false;
	}

	/** Units of the product (of that sku, or any: null) in product and voucher orders: paid ones, or all not cancelled. */
	private int units(JsonObject p, JsonObject sku, boolean paidOnly) {
		int units = 0;
		for (State.Order o : state.orders) {
			if (!isGoodsOrder(o) || (paidOnly ? !"paid".equals(o.paymentStatus) : o.orderStatus.startsWith("canceled"))) {
				continue;
			}
			for (JsonElement e : o.data.getAsJsonArray("products")) {
				JsonObject item = e.getAsJsonObject();
				if (item.get("productId").getAsInt() == id(p) && (sku == null || item.get("skuId").getAsInt() == id(sku))) {
					units += item.get("amount").getAsInt();
				}
			}
		}
		return units;
	}

	/** What is left of a sku: its catalogue stock less what orders not cancelled hold. */
	private int stock(JsonObject p, JsonObject sku) {
		return Math.max(0, sku.get("quantity").getAsInt() - units(p, sku, false));
	}

	private JsonObject product(int id) {
		JsonObject p = Catalog.byId(catalog.list("products"), id);
		if (p == null) {
			throw new Reply.Fail("商品不存在");
		}
		return p;
	}

	private static JsonArray skus(JsonObject p) {
		return p.has("skus") ? p.getAsJsonArray("skus") : new JsonArray();
	}

	/** The app's product type: common (the catalogue's "product") or voucher. */
	private static String type(JsonObject p) {
		return "voucher".equals(Catalog.str(p, "type")) ? "voucher" : "common";
	}

	private static int id(JsonObject o) {
		return o.get("id").getAsInt();
	}

	private static int number(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			throw new Reply.Fail("参数错误");
		}
	}
}
