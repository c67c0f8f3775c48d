// Stand-in for the app's own backend: a technician's own record (TechnicianApi.getInfo) and his work on orders
// (TechnicianOrderApi): the order lists, an order's detail as TechnicianOrderDTO, its steps, its edited items and price
// adjustments, the inspection orders he opens for a car and the cars he records for walk-in customers. The orders are
// the shared State.Order of any on-call kind (State.Order), whoever made them; their data fields are read under the app
// DTOs' names.
//
// Which orders a technician sees: "current" holds the maintenance and repair orders nobody has taken yet (created, no
// technician) and his own that wait for service, are in service or are serviced; "finished" and "canceled" hold his own.
// The steps: starting the service on arrival (VIN and mileage) takes an order nobody has taken and moves it to
// in_service; finishing it → serviced (a repair order's items must first be confirmed by editing them); confirming
// the money → finished (online: the member has paid through Alipay; offline: paid to him). He may cancel an order that
// waits for service (→ canceled_by_technician, and it is his). Items and the price adjustment change the price.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

final class TechnicianHandler {

	/** The business code of an inspection order for a plate no customer car has (the app then records the car). */
	static final int UNKNOWN_CAR = 400002;

	private final State state;
	private final Catalog catalog;
	private final CarHandler cars;
	private final MemberHandler members;

	TechnicianHandler(State state, Catalog catalog, CarHandler cars, MemberHandler members) {
		this.state = state;
		this.catalog = catalog;
		this.cars = cars;
		this.members = members;
	}

	void routes(Router r) {
		r.add("/technicianApi/technician/info", this::info);
		r.add("/technicianApi/technician/orders/current", c -> list(c, "current"));
		r.add("/technicianApi/technician/orders/finished", c -> list(c, "finished"));
		r.add("/technicianApi/technician/orders/canceled", c -> list(c, "canceled"));
		r.add("/technicianApi/technician/orderDetail/{id}", c -> dto(visible(c, c.intVar("id")), c.base));
		r.add("/technicianApi/technician/order/cancelOrder", this::cancel);
		r.add("/technicianApi/technician/order/startServe/{id}", this::startServe);
		r.add("/technicianApi/technician/order/finishServe/{id}", this::finishServe);
		r.add("/technicianApi/technician/order/confirmOnlinePayment/{id}", c -> confirmPayment(c, true));
		r.add("/technicianApi/technician/order/confirmOfflinePayment/{id}", c -> confirmPayment(c, false));
		r.add("/technicianApi/technician/order/edit/{id}", this::edit);
		r.add("/technicianApi/technician/order/addAdjustPrice", this::addAdjustPrice);
		r.add("/technicianApi/technician/order/setAdjustPrice", this::setAdjustPrice);
		r.add("/api/member/myOncallMaintain/createOrderByTechnician", this::createInspection);
		r.add("/api/member/myCar/createByTechnician", this::createCustomerCar);
	}

	/** TechnicianUserInfoDto {info: TechnicianDTO}: his finished orders and the average of their members' stars. */
	private Object info(Call c) {
		State.Member m = c.requireTechnician();
		int finished = 0;
		int commented = 0;
		double stars = 0;
		for (State.Order o : state.orders) {
			if (mine(o, m) && o.orderStatus.equals("finished")) {
				finished++;
				if (o.commentStatus) {
					commented++;
					stars += o.star;
				}
			}
		}
		JsonObject info = new JsonObject();
		info.addProperty("nick", m.displayNick());
		info.addProperty("mobile", m.mobile);
		info.addProperty("averageCommentStar", commented == 0 ? 0 : Math.round(stars / commented * 10) / 10.0);
		info.addProperty("finishedOrders", finished);
		JsonObject data = new JsonObject();
		data.add("info", info);
		return data;
	}

	// ---- lists and detail ----

	private Object list(Call c, String which) {
		State.Member m = c.requireTechnician();
		List<JsonObject> items = new ArrayList<>();
		for (int i = state.orders.size() - 1; i >= 0; i--) {
			State.Order o = state.orders.get(i);
			String s = o.orderStatus;
			boolean in = which.equals("current") ? offered(o) || mine(o, m) && (waiting(o) || s.equals("in_service")
					|| s.equals("serviced")) : mine(o, m) && (which.equals("finished") ? s.equals("finished")
					: s.startsWith("canceled"));
			if (in) {
				items.add(dto(o, c.base));
			}
		}
		return Pages.of(items, c.page(), c.pageSize(15));
	}

	/** TechnicianOrderDTO (also read as TechnicianFinishedOrderDTO by the finished and cancelled lists). */
	JsonObject dto(State.Order o, String base) {
		JsonObject d = o.data;
		JsonObject dto = new JsonObject();
		dto.addProperty("id", o.id);
		dto.addProperty("orderSerNum", o.orderSerNum);
		dto.addProperty("orderType", o.orderType);
		dto.addProperty("orderStatus", o.orderStatus);
		dto.addProperty("paymentStatus", o.paymentStatus);
		// on-call (1) unless the kind said otherwise: the app's rows are typed 1 to 3
		dto.addProperty("serviceType", o.serviceType > 0 ? o.serviceType : 1);
		dto.add("serviceTimeType", d.get("timeType"));
		for (String name : new String[] {"date", "time", "mobile", "province", "city", "district", "address", "memo",
				"vin", "customServiceItems"}) {
			dto.add(name, d.get(name));
		}
		dto.addProperty("price", o.payable());
		dto.addProperty("totalPrice", o.price - adjustment(o));
		dto.addProperty("priceConfirmed", priceConfirmed(o));
		State.Car car = car(o);
		if (car != null) {
			JsonObject memberCar = cars.carJson(car);
			memberCar.addProperty("vin", state.carVins.get(car.id));
			dto.add("memberCar", memberCar);
		}
		if (d.has("dealerStoreId")) {
			dto.add("dealerStore", catalog.store(d.get("dealerStoreId").getAsInt()));
		}
		JsonArray items = new JsonArray();
		if (d.has("serviceItems")) {
			for (JsonElement e : d.getAsJsonArray("serviceItems")) {
				JsonObject item = e.getAsJsonObject().deepCopy();
				// catalogue parts carry their real price
				if (item.has("serviceParts")) {
					item.getAsJsonArray("serviceParts").forEach(p -> p.getAsJsonObject().addProperty("accurate", true));
				}
				items.add(item);
			}
		}
		dto.add("serviceItems", items);
		JsonArray priceItems = d.has("orderPriceItem") ? d.getAsJsonArray("orderPriceItem").deepCopy() : new JsonArray();
		if (o.bonusCut > 0) {
			JsonObject bonus = new JsonObject();
			bonus.addProperty("type", "bonus_cutted");
			bonus.addProperty("reason", "红包抵扣");
			bonus.addProperty("value", o.bonusCut);
			priceItems.add(bonus);
		}
		dto.add("orderPriceItem", priceItems);
		State.Member technician = o.technicianId == null ? null : state.technician(o.technicianId);
		dto.addProperty("technicianName", technician == null ? null : technician.displayNick());
		State.Maintenance exam = exam(o);
		if (exam != null) {
			dto.addProperty("memberCarExamId", exam.id);
			dto.addProperty("memberCarExamStatus", exam.examUrl == null ? 0 : 1);
			dto.addProperty("memberCarExamURL", exam.examUrl);
		}
		if (o.orderType.equals("oncallrepair")) {
			JsonObject repair = new JsonObject();
			repair.add("concerns", d.get("concerns"));
			repair.add("description", d.get("description"));
			repair.add("images", d.get("images"));
			repair.add("thumbnails", d.get("images"));
			dto.add("data", repair);
		}
		return dto;
	}

	// ---- the steps ----

	/** On arrival: the VIN (when the car has none on record) and the mileage; an order nobody has taken becomes his. */
	private Object startServe(Call c) {
		State.Member m = c.requireTechnician();
		State.Order o = visible(c, c.intVar("id"));
		if (!waiting(o)) {
			throw new Reply.Fail("订单当前状态不能开始服务");
		}
		int km = c.intParam("kilometrage", -1);
		if (km < 0) {
			throw new Reply.Fail("请填写当前里程");
		}
		State.Car car = car(o);
		String vin = c.param("vin");
		if (vin != null && !vin.trim().isEmpty()) {
			vin = vin.trim().toUpperCase(Locale.ROOT);
			if (vin.length() != 17) {
				throw new Reply.Fail("车架号长度为17位");
			}
			o.data.addProperty("vin", vin);
			if (car != null) {
				state.carVins.put(car.id, vin);
			}
		}
		if (car != null) {
			car.kilometrage = km;
		}
		o.technicianId = m.technicianId;
		o.orderStatus = "in_service";
		return null;
	}

	private Object finishServe(Call c) {
		State.Order o = mine(c, c.intVar("id"), "in_service");
		if (!priceConfirmed(o)) {
			throw new Reply.Fail("订单中有配件价格未确定，请先确定价格");
		}
		o.orderStatus = "serviced";
		return null;
	}

	/** Online: the member's Alipay payment has arrived. Offline: the member paid him; the order is paid now. */
	private Object confirmPayment(Call c, boolean online) {
		State.Order o = mine(c, c.intVar("id"), "serviced");
		if (online && !o.paymentStatus.equals("paid")) {
			throw new Reply.Fail("用户尚未在线支付");
		}
		if (!online && o.paymentStatus.equals("unpaid")) {
			o.paymentStatus = "paid";
			o.paymentType = "offline";
			bonusTo(o, "used");
		}
		o.orderStatus = "finished";
		return null;
	}

	/** An order waiting for service; a red packet it held is freed. */
	private Object cancel(Call c) {
		State.Member m = c.requireTechnician();
		State.Order o = visible(c, c.intParam("orderId", -1));
		if (!waiting(o)) {
			throw new Reply.Fail("订单当前状态不能取消");
		}
		o.technicianId = m.technicianId;
		o.orderStatus = "canceled_by_technician";
		o.cancelReason = "技师取消";
		bonusTo(o, "unused");
		o.bonusId = null;
		o.bonusCut = 0;
		return null;
	}

	/** The items confirmed on site: catalogue items with the chosen parts, and custom items; the price follows. */
	private Object edit(Call c) {
		State.Order o = mine(c, c.intVar("id"), "in_service");
		List<Integer> partIds = c.ids("servicePartIds");
		JsonArray items = new JsonArray();
		for (int id : c.ids("serviceItemIds")) {
			JsonObject item = catalogItem(id);
			JsonArray parts = new JsonArray();
			for (JsonElement p : item.getAsJsonArray("serviceParts")) {
				if (partIds.contains(p.getAsJsonObject().get("id").getAsInt())) {
					parts.add(p.deepCopy());
				}
			}
			item.add("serviceParts", parts);
			items.add(item);
		}
		JsonArray custom = new JsonArray();
		for (int n = 1; c.param("customServiceItem" + n + ".name") != null; n++) {
			String name = c.param("customServiceItem" + n + ".name").trim();
			double price = number(c.param("customServiceItem" + n + ".price"));
			if (name.isEmpty() || price < 0) {
				throw new Reply.Fail("自定义第" + n + "项的名称或价格有误");
			}
			JsonObject one = new JsonObject();
			one.addProperty("id", n);
			one.addProperty("name", name);
			one.addProperty("price", price);
			custom.add(one);
		}
		if (items.size() == 0 && custom.size() == 0) {
			throw new Reply.Fail("请选择或者填写项目");
		}
		o.data.add("serviceItems", items);
		o.data.add("customServiceItems", custom);
		o.data.addProperty("priceConfirmed", true);
		o.price = itemsTotal(o.data) + adjustment(o);
		return null;
	}

	private Object addAdjustPrice(Call c) {
		State.Order o = adjustable(c, c.intParam("orderId", -1));
		if (adjustItem(o) != null) {
			throw new Reply.Fail("订单已有调价，请修改");
		}
		JsonObject item = new JsonObject();
		item.addProperty("id", state.nextId());
		item.addProperty("type", "technician_adjust");
		JsonArray list = new JsonArray();
		list.add(item);
		o.data.add("orderPriceItem", list);
		return adjust(c, o, item);
	}

	private Object setAdjustPrice(Call c) {
		int itemId = c.intParam("orderPriceItemId", -1);
		for (State.Order o : state.orders) {
			JsonObject item = o.technicianId == null ? null : adjustItem(o);
			if (item != null && item.get("id").getAsInt() == itemId) {
				return adjust(c, adjustable(c, o.id), item);
			}
		}
		throw new Reply.Fail("调价不存在");
	}

	/** Sets the adjustment (negative lowers the price) and its reason; what is left to pay can't go below zero. */
	private Object adjust(Call c, State.Order o, JsonObject item) {
		String reason = c.require("reason", "请输入改价理由");
		double value = number(c.param("adjustPrice"));
		double before = adjustment(o);
		if (o.price - before + value - o.bonusCut < 0) {
			throw new Reply.Fail("调价后金额不能小于0");
		}
		item.addProperty("reason", reason);
		item.addProperty("value", value);
		o.price += value - before;
		return null;
	}

	// ---- orders and cars a technician opens ----

	/** An inspection order (serviceType 3) for the customer car with this plate, his from the start; answers its id. */
	private Object createInspection(Call c) {
		State.Member m = c.requireTechnician();
		String plate = c.require("plate", "请填写车牌号码").toUpperCase(Locale.ROOT);
		State.Car car = null;
		for (State.Car one : state.cars) {
			if (one.plate.equals(plate)) {
				car = one;
			}
		}
		if (car == null) {
			throw new Reply.Fail(UNKNOWN_CAR, "没有找到该车牌的客户车辆，请先创建客户车辆");
		}
		int km = c.intParam("kilometers", -1);
		if (km < 0) {
			throw new Reply.Fail("请填写行驶里程");
		}
		String vin = c.require("vin", "请填写车架号").toUpperCase(Locale.ROOT);
		car.kilometrage = km;
		state.carVins.put(car.id, vin);
		State.Member owner = state.memberById(car.memberId);
		State.Order o = state.addOrder("oncallmaintain", owner);
		o.serviceType = 3;
		o.plate = car.plate;
		o.technicianId = m.technicianId;
		o.orderStatus = "assigned";
		Calendar now = Calendar.getInstance();
		o.data.addProperty("memberCarId", car.id);
		o.data.addProperty("mobile", owner.mobile);
		o.data.addProperty("vin", vin);
		o.data.addProperty("date", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(now.getTime()));
		o.data.addProperty("time", now.get(Calendar.HOUR_OF_DAY));
		for (String name : new String[] {"province", "city", "district", "address"}) {
			o.data.addProperty(name, "");
		}
		return o.id;
	}

	/** A walk-in customer's car, recorded under the member with that mobile (a new account when there is none). */
	private Object createCustomerCar(Call c) {
		c.requireTechnician();
		String mobile = c.require("mobile", "请输入客户手机号");
		if (!mobile.matches("1\\d{10}")) {
			throw new Reply.Fail("手机号格式不正确");
		}
		State.Member customer = state.memberByMobile(mobile);
		if (customer == null) {
			customer = members.createMember(mobile, state.newToken());
		}
		return cars.carJson(cars.addCar(customer, c.param("plate"), c.intParam("seriesId", 0),
				c.intParam("styleId", 0), c.param("boughtAt"), 0));
	}

	// ---- helpers ----

	/** Σ (labour + chosen parts) of the catalogue items, plus the custom items. */
	static double itemsTotal(JsonObject data) {
		double total = 0;
		if (data.has("serviceItems")) {
			for (JsonElement e : data.getAsJsonArray("serviceItems")) {
				total += e.getAsJsonObject().get("timeFeePrice").getAsDouble();
				for (JsonElement p : e.getAsJsonObject().getAsJsonArray("serviceParts")) {
					total += p.getAsJsonObject().get("price").getAsDouble();
				}
			}
		}
		if (data.has("customServiceItems")) {
			for (JsonElement e : data.getAsJsonArray("customServiceItems")) {
				total += e.getAsJsonObject().get("price").getAsDouble();
			}
		}
		return total;
	}

	private JsonObject catalogItem(int id) {
		for (JsonElement category : catalog.object("services").getAsJsonArray("categories")) {
			JsonObject item = Catalog.byId(category.getAsJsonObject().getAsJsonArray("serviceItems"), id);
			if (item != null) {
				return item.deepCopy();
			}
		}
		throw new Reply.Fail("服务项目不存在");
	}

	private static double number(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (RuntimeException e) {
			throw new Reply.Fail("输入的价格格式错误");
		}
	}

	/** Prices are confirmed once he edited the items; only a repair order starts without known prices. */
	private static boolean priceConfirmed(State.Order o) {
		return o.data.has("priceConfirmed") || !o.orderType.equals("oncallrepair");
	}

	private static JsonObject adjustItem(State.Order o) {
		return o.data.has("orderPriceItem") ? o.data.getAsJsonArray("orderPriceItem").get(0).getAsJsonObject() : null;
	}

	private static double adjustment(State.Order o) {
		JsonObject item = adjustItem(o);
		return item == null || !item.has("value") ? 0 : item.get("value").getAsDouble();
	}

	private void bonusTo(State.Order o, String status) {
		for (State.Bonus b : state.memberById(o.memberId).bonuses) {
			if (o.bonusId != null && b.id == o.bonusId) {
				b.status = status;
			}
		}
	}

	private static boolean waiting(State.Order o) {
		return o.orderStatus.equals("created") || o.orderStatus.equals("assigned");
	}

	/** A maintenance or repair order (the kinds his screens serve) waiting for a technician. */
	private static boolean offered(State.Order o) {
		return (o.orderType.equals("oncallmaintain") || o.orderType.equals("oncallrepair")) && o.technicianId == null
				&& o.orderStatus.equals("created");
	}

	private static boolean mine(State.Order o, State.Member m) {
		return o.technicianId != null && o.technicianId.equals(m.technicianId);
	}

	/** An order this technician may see: offered to all, or his. */
	State.Order visible(Call c, int id) {
		State.Member m = c.requireTechnician();
		State.Order o = state.order(id);
		if (o == null || !offered(o) && !mine(o, m)) {
			throw new Reply.Fail("订单不存在");
		}
		return o;
	}

	/** His order, in that status. */
	State.Order mine(Call c, int id, String status) {
		State.Order o = visible(c, id);
		if (!mine(o, c.requireTechnician())) {
			throw new Reply.Fail("请先开始服务");
		}
		if (!o.orderStatus.equals(status)) {
			throw new Reply.Fail("订单当前状态不能进行此操作");
		}
		return o;
	}

	/** His order while in service or serviced, not yet paid. */
	private State.Order adjustable(Call c, int id) {
		State.Order o = visible(c, id);
		if (!mine(o, c.requireTechnician()) || !o.orderStatus.equals("in_service") && !o.orderStatus.equals("serviced")) {
			throw new Reply.Fail("订单当前状态不能调价");
		}
		if (!o.paymentStatus.equals("unpaid")) {
			throw new Reply.Fail("订单已支付");
		}
		return o;
	}

	State.Car car(State.Order o) {
		int id = o.data.has("memberCarId") ? o.data.get("memberCarId").getAsInt() : 0;
		for (State.Car car : state.cars) {
			if (car.id == id) {
				return car;
			}
		}
		return null;
	}

	/** The exam of the order: in progress, or reported into the car's maintenance log. */
	State.Maintenance exam(State.Order o) {
		int id = o.data.has("memberCarExamId") ? o.data.get("memberCarExamId").getAsInt() : 0;
		List<State.Maintenance> all = new ArrayList<>(state.exams);
		all.addAll(state.maintenances);
		for (State.Maintenance m : all) {
			if (m.id == id) {
				return m;
			}
		}
		return null;
	}
}
