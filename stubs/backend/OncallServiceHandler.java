// Stand-in for the app's own backend: on-call maintenance and repair (OncallMaintainApi, OnCallRepairApi) — the
// packages and parts of catalog.json's "services", the time slots and their load (ServiceCapacityApi), the service
// areas of a city (RegionApi.getServiceRegions), the member's maintenance and repair orders (create, detail, cancel)
// and the service adviser's search over the stores' orders (ServiceOrderApi).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

final class OncallServiceHandler {

	/** The hours a two-hour slot starts at, as the app's appointment wheels offer them. */
	private static final int[] SLOT_HOURS = {10, 12, 14, 16};
	/** Days offered, from tomorrow. */
	private static final int SLOT_DAYS = 7;
	/** Orders one slot takes: one less is shown yellow, full is red. */
	private static final int SLOT_CAPACITY = 3;

	private final State state;
	private final Catalog catalog;
	private final CarHandler cars;
	private final AddressHandler addresses;
	private final OrderHandler orders;

	OncallServiceHandler(State state, Catalog catalog, CarHandler cars, AddressHandler addresses, OrderHandler orders) {
		this.state = state;
		this.catalog = catalog;
		this.cars = cars;
		this.addresses = addresses;
		this.orders = orders;
	}

	void routes(Router r) {
		r.add("/api/misc/oncallmaintain/service/allItems", this::allItems);
		r.add("/api/misc/oncallmaintain/service/partsByGroupId/{groupId}", this::partsByGroup);
		r.add("/api/misc/oncallmaintain/init/{init}", this::init);
		r.add("/api/store/serviceCapacity/reservationList", this::reservations);
		r.add("/api/region/serviceRegions/{cityId}", this::serviceRegions);
		r.add("/api/member/myOncallMaintain/createOrder", this::createMaintain);
		r.add("/api/member/myOncallMaintain/orderDetail/{id}", c -> detail(c, "oncallmaintain"));
		r.add("/api/member/myOncallMaintain/cancelOrder/{id}", this::cancel);
		r.add("/api/member/myOncallRepair/createOrder", this::createRepair);
		r.add("/api/member/myOncallRepair/orderDetail/{id}", c -> detail(c, "oncallrepair"));
		r.add("/api/member/myOrder/searchServiceOrders", this::search);
		r.add("/api/member/myOrder/searchServiceOrders/{storeId}/{keyword}", this::search);
	}

	// ---- packages and parts ----

	/** ServiceCategoryDTO rows {categoryName, serviceItems} (page, pageSize over the categories). */
	private Object allItems(Call c) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : categories()) {
			JsonObject category = e.getAsJsonObject();
			JsonArray items = new JsonArray();
			for (JsonElement item : category.getAsJsonArray("serviceItems")) {
				items.add(item(item.getAsJsonObject(), new ArrayList<>()));
			}
			JsonObject o = new JsonObject();
			o.add("categoryName", category.get("name"));
			o.add("serviceItems", items);
			rows.add(o);
		}
		return Pages.of(rows, c.page(), c.pageSize(1000));
	}

	/** Every part of the group, whichever package lists it (ServicePartDTO). */
	private Object partsByGroup(Call c) {
		int groupId = c.intVar("groupId");
		JsonArray rows = new JsonArray();
		List<Integer> seen = new ArrayList<>();
		for (JsonObject part : parts()) {
			if (part.get("groupId").getAsInt() == groupId && !seen.contains(part.get("id").getAsInt())) {
				seen.add(part.get("id").getAsInt());
				rows.add(partDto(part));
			}
		}
		return rows;
	}

	/** The packages of a preset (a module link's or a technician's code's "init"); none for an unknown one. */
	private Object init(Call c) {
		return preset(c.vars.get("init"));
	}

	private JsonArray preset(String name) {
		JsonArray rows = new JsonArray();
		JsonElement preset = catalog.object("services").getAsJsonObject("presets").get(name);
		if (preset != null) {
			for (JsonElement id : preset.getAsJsonArray()) {
				rows.add(item(catalogItem(id.getAsInt()), new ArrayList<>()));
			}
		}
		return rows;
	}

	private JsonArray categories() {
		return catalog.object("services").getAsJsonArray("categories");
	}

	private JsonObject catalogItem(int id) {
		for (JsonElement category : categories()) {
			JsonObject item = Catalog.byId(category.getAsJsonObject().getAsJsonArray("serviceItems"), id);
			if (item != null) {
				return item;
			}
		}
		throw new Reply.Fail("服务项目不存在");
	}

	private List<JsonObject> parts() {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement category : categories()) {
			for (JsonElement item : category.getAsJsonObject().getAsJsonArray("serviceItems")) {
				for (JsonElement part : item.getAsJsonObject().getAsJsonArray("serviceParts")) {
					list.add(part.getAsJsonObject());
				}
			}
		}
		return list;
	}

	/**
	 * ServiceItemDTO with one part for each group the package lists: the chosen one of that group (taken off the
	 * list), else the package's first.
	 */
	private JsonObject item(JsonObject item, List<JsonObject> chosen) {
		JsonArray chosenParts = new JsonArray();
		List<Integer> groups = new ArrayList<>();
		for (JsonElement e : item.getAsJsonArray("serviceParts")) {
			JsonObject part = e.getAsJsonObject();
			int group = part.get("groupId").getAsInt();
			if (groups.contains(group)) {
				continue;
			}
			groups.add(group);
			for (JsonObject pick : chosen) {
				if (pick.get("groupId").getAsInt() == group) {
					part = pick;
					chosen.remove(pick);
					break;
				}
			}
			chosenParts.add(partDto(part));
		}
		JsonObject o = new JsonObject();
		o.add("id", item.get("id"));
		o.add("name", item.get("name"));
		o.add("serviceParts", chosenParts);
		o.add("timeFeePrice", item.get("timeFeePrice"));
		o.add("timeFeeOriginalPrice", item.get("timeFeeOriginalPrice"));
		return o;
	}

	/** ServicePartDTO (groupId as text, as the app keeps it). */
	private static JsonObject partDto(JsonObject part) {
		JsonObject o = new JsonObject();
		for (String key : new String[] {"id", "name", "groupName", "price", "originalPrice"}) {
			o.add(key, part.get(key));
		}
		o.addProperty("groupId", part.get("groupId").getAsString());
		return o;
	}

	// ---- time slots and service areas ----

	/** ReservationDTO rows {slot, at, indicator}: the slots of the days to come and how full they are. */
	private Object reservations(Call c) {
		int type = c.intParam("type", 1);
		JsonArray rows = new JsonArray();
		Calendar day = Calendar.getInstance();
		for (int d = 1; d <= SLOT_DAYS; d++) {
			day.add(Calendar.DAY_OF_MONTH, 1);
			for (int i = 0; i < SLOT_HOURS.length; i++) {
				Calendar at = (Calendar) day.clone();
				at.set(Calendar.HOUR_OF_DAY, SLOT_HOURS[i]);
				at.set(Calendar.MINUTE, 0);
				at.set(Calendar.SECOND, 0);
				at.set(Calendar.MILLISECOND, 0);
				int taken = booked(type, dateText(at.getTimeInMillis()), SLOT_HOURS[i]);
				JsonObject o = new JsonObject();
				o.addProperty("slot", i + 1);
				o.addProperty("at", at.getTimeInMillis());
				o.addProperty("indicator", taken >= SLOT_CAPACITY ? "red" : taken == SLOT_CAPACITY - 1 ? "yellow" : "green");
				rows.add(o);
			}
		}
		return rows;
	}

	/** On-call orders (type 1 maintenance and repair, 2 wash) not cancelled, booked for that day and hour. */
	private int booked(int type, String date, int hour) {
		int count = 0;
		for (State.Order o : state.orders) {
			boolean kind = type == 2 ? o.orderType.equals("oncallwash")
					: o.orderType.equals("oncallrepair") || o.orderType.equals("oncallmaintain") && o.serviceType == 1;
			if (kind && !o.orderStatus.startsWith("canceled") && date.equals(Catalog.str(o.data, "date"))
					&& o.data.has("time") && o.data.get("time").getAsInt() == hour) {
				count++;
			}
		}
		return count;
	}

	/** LatLngArea rows {data: [{latitude, longitude}]}: the polygons served on call in the city. */
	private Object serviceRegions(Call c) {
		int cityId = c.intVar("cityId");
		for (JsonElement e : catalog.list("serviceRegions")) {
			if (e.getAsJsonObject().get("cityId").getAsInt() == cityId) {
				return e.getAsJsonObject().get("areas");
			}
		}
		return new JsonArray();
	}

	// ---- orders ----

	/** A maintenance order: 1 on call at an address, 2 at a store; a technician's code books him on the spot. */
	private Object createMaintain(Call c) {
		State.Member m = c.requireMember();
		State.Car car = car(m, c.intParam("memberCarId", 0));
		int serviceType = c.intParam("serviceType", 1);
		String mobile = mobile(Call.decode(nullToEmpty(c.param("mobile"))));
		JsonObject data = new JsonObject();
		if (serviceType == 2) {
			JsonObject store = catalog.store(c.intParam("dealerStoreId", 0));
			if (store == null) {
				throw new Reply.Fail("请选择门店");
			}
			data.add("dealerStoreId", store.get("id"));
		} else if (serviceType == 1) {
			place(c, data, true);
		} else {
			throw new Reply.Fail("服务方式错误");
		}
		Integer technicianId = c.intParam("technicianId", 0) > 0 ? c.intParam("technicianId", 0) : null;
		if (technicianId != null && state.technician(technicianId) == null) {
			throw new Reply.Fail("技师不存在，请重新扫码");
		}
		if (technicianId == null) {
			slot(c, data, serviceType == 1 ? 1 : 0);
		} else {
			data.addProperty("timeType", c.param("timeType"));
		}
		List<JsonObject> chosen = new ArrayList<>();
		for (int partId : c.ids("servicePartIds")) {
			chosen.add(part(partId));
		}
		JsonArray items = new JsonArray();
		for (int itemId : c.ids("serviceItemIds")) {
			items.add(item(catalogItem(itemId), chosen));
		}
		if (items.size() == 0) {
			throw new Reply.Fail("请选择服务项目");
		}
		if (!chosen.isEmpty()) {
			throw new Reply.Fail("配件与服务项目不符");
		}
		data.add("serviceItems", items);
		State.Order o = newOrder("oncallmaintain", m, car, mobile, data);
		o.serviceType = serviceType;
		o.price = price(items);
		if (technicianId != null) {
			o.technicianId = technicianId;
			o.orderStatus = "assigned";
		}
		return keep(m, o, serviceType == 1);
	}

	/** A repair order: the problem, its photos and where and when the technician comes; priced once he has looked. */
	private Object createRepair(Call c) {
		State.Member m = c.requireMember();
		State.Car car = car(m, c.intParam("memberCarId", 0));
		if (c.params("concerns").isEmpty() && nullToEmpty(c.param("description")).trim().isEmpty()) {
			throw new Reply.Fail("请描述您的问题");
		}
		String mobile = mobile(nullToEmpty(c.param("mobile")));
		JsonObject data = new JsonObject();
		place(c, data, false);
		slot(c, data, 1);
		data.add("concerns", Reply.GSON.toJsonTree(c.params("concerns")));
		data.addProperty("description", c.param("description"));
		JsonArray images = new JsonArray();
		for (Call.Part part : c.files()) {
			images.add(state.saveUpload(c.base, part));
		}
		data.add("images", images);
		return keep(m, newOrder("oncallrepair", m, car, mobile, data), true);
	}

	/** The basic packages for the member's first car, tomorrow at 10, at the store (0: on call in Hangzhou); for tests. */
	State.Order book(State.Member m, int storeId) {
		JsonObject data = new JsonObject();
		if (storeId > 0) {
			data.addProperty("dealerStoreId", storeId);
		} else {
			data.addProperty("province", "浙江省");
			data.addProperty("city", "杭州市");
			data.addProperty("district", "西湖区");
			data.addProperty("address", "文三路477号");
		}
		data.addProperty("date", dateText(System.currentTimeMillis() + 24L * 3600 * 1000));
		data.addProperty("time", 10);
		JsonArray items = preset("basic");
		data.add("serviceItems", items);
		State.Order o = newOrder("oncallmaintain", m, state.carsOf(m.id).get(0), m.mobile, data);
		o.serviceType = storeId > 0 ? 2 : 1;
		o.price = price(items);
		return o;
	}

	/** Parts and labour of the packages. */
	private static double price(JsonArray items) {
		double price = 0;
		for (JsonElement e : items) {
			JsonObject item = e.getAsJsonObject();
			price += item.get("timeFeePrice").getAsDouble();
			for (JsonElement part : item.getAsJsonArray("serviceParts")) {
				price += part.getAsJsonObject().get("price").getAsDouble();
			}
		}
		return price;
	}

	private JsonObject part(int partId) {
		for (JsonObject part : parts()) {
			if (part.get("id").getAsInt() == partId) {
				return part;
			}
		}
		throw new Reply.Fail("配件不存在");
	}

	private State.Car car(State.Member m, int carId) {
		for (State.Car own : state.carsOf(m.id)) {
			if (own.id == carId) {
				return own;
			}
		}
		throw new Reply.Fail("请选择车辆");
	}

	private static String mobile(String mobile) {
		if (!mobile.trim().matches("1\\d{10}")) {
			throw new Reply.Fail("请填写正确的手机号");
		}
		return mobile.trim();
	}

	/** A new order of the member's car, with its own fields. */
	private State.Order newOrder(String type, State.Member m, State.Car car, String mobile, JsonObject data) {
		State.Order o = state.addOrder(type, m);
		o.plate = car.plate;
		o.data.addProperty("memberCarId", car.id);
		o.data.addProperty("mobile", mobile);
		for (String key : data.keySet()) {
			o.data.add(key, data.get(key));
		}
		return o;
	}

	/** Keeps an on-call order's address among the member's and answers the order's id. */
	private Object keep(State.Member m, State.Order o, boolean onCall) {
		if (onCall) {
			State.Address a = addresses.record(m, 2, 0, Catalog.str(o.data, "address"), Catalog.str(o.data, "mobile"));
			a.province = Catalog.str(o.data, "province");
			a.city = Catalog.str(o.data, "city");
			a.district = Catalog.str(o.data, "district");
		}
		return o.id;
	}

	/** Where an on-call service is done: province, city, district and address (double-encoded by maintenance). */
	private static void place(Call c, JsonObject data, boolean encoded) {
		for (String key : new String[] {"province", "city", "district", "address"}) {
			String value = nullToEmpty(c.param(key));
			data.addProperty(key, encoded ? Call.decode(value) : value);
		}
		if (Catalog.str(data, "address").trim().isEmpty()) {
			throw new Reply.Fail("请选择服务地址");
		}
	}

	/** The day and hour booked ("yyyy-MM-dd", the slot's first hour); for type 1, a full slot is refused. */
	private void slot(Call c, JsonObject data, int type) {
		String date = nullToEmpty(c.param("date")).trim();
		int hour = c.intParam("time", -1);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
		format.setLenient(false);
		try {
			format.parse(date);
		} catch (ParseException e) {
			throw new Reply.Fail("请选择预约时间");
		}
		if (hour < 0 || hour > 23) {
			throw new Reply.Fail("请选择预约时间");
		}
		if (type > 0 && booked(type, date, hour) >= SLOT_CAPACITY) {
			throw new Reply.Fail("该时段预约已满,请选择其他时段");
		}
		data.addProperty("date", date);
		data.addProperty("time", hour);
	}

	/** OncallMaintainOrderDTO / OncallRepairOrderDTO, to the order's member or to store staff (the adviser). */
	private Object detail(Call c, String type) {
		State.Member m = c.requireMember();
		State.Order o = state.order(c.intVar("id"));
		if (o == null || !o.orderType.equals(type) || o.memberId != m.id && (m.staffId == null || m.staffId.isEmpty())) {
			throw new Reply.Fail("订单不存在");
		}
		JsonObject dto = new JsonObject();
		dto.addProperty("orderSerNum", o.orderSerNum);
		dto.addProperty("orderStatus", o.orderStatus);
		dto.addProperty("paymentStatus", o.paymentStatus);
		dto.addProperty("paymentType", o.paymentType);
		dto.addProperty("paymentPlatform", o.paymentPlatform);
		dto.addProperty("commentStatus", o.commentStatus);
		dto.addProperty("serviceType", o.serviceType);
		dto.addProperty("plate", o.plate);
		for (String key : new String[] {"mobile", "province", "city", "district", "address", "date", "time",
				"serviceItems", "customServiceItems", "memberCarExamURL"}) {
			dto.add(key, o.data.get(key));
		}
		dto.addProperty("memberCarExamStatus", o.data.has("memberCarExamURL") ? 1 : 0);
		for (State.Car car : state.cars) {
			if (o.data.has("memberCarId") && car.id == o.data.get("memberCarId").getAsInt()) {
				JsonObject json = cars.carJson(car);
				dto.addProperty("carName", json.get("brandName").getAsString() + json.get("seriesName").getAsString());
			}
		}
		dto.addProperty("totalPrice", o.price);
		dto.addProperty("price", o.payable());
		JsonArray cuts = new JsonArray();
		if (o.bonusCut > 0) {
			JsonObject cut = new JsonObject();
			cut.addProperty("type", "bonus_cutted");
			cut.addProperty("reason", "红包抵扣");
			cut.addProperty("value", o.bonusCut);
			cuts.add(cut);
		}
		dto.add("orderPriceItem", cuts);
		State.Member technician = o.technicianId == null ? null : state.technician(o.technicianId);
		dto.addProperty("technicianNick", technician == null ? null : technician.displayNick());
		dto.addProperty("technicianMobile", technician == null ? null : technician.mobile);
		if (o.data.has("dealerStoreId")) {
			JsonObject s = catalog.store(o.data.get("dealerStoreId").getAsInt());
			JsonObject store = new JsonObject();
			for (String key : new String[] {"id", "name", "logo", "province", "city", "district", "address"}) {
				store.add(key, s.get(key));
			}
			dto.add("store", store);
		}
		if (type.equals("oncallrepair")) {
			JsonObject repair = new JsonObject();
			repair.add("concerns", o.data.get("concerns"));
			repair.add("description", o.data.get("description"));
			repair.add("thumbnails", o.data.get("images"));
			repair.add("images", o.data.get("images"));
			dto.add("data", repair);
		}
		return dto;
	}

	/** The member cancels a maintenance or repair order with a reason, until the service has begun. */
	private Object cancel(Call c) {
		State.Member m = c.requireMember();
		State.Order o = state.order(c.intVar("id"));
		if (o == null || o.memberId != m.id || !o.orderType.equals("oncallmaintain") && !o.orderType.equals("oncallrepair")) {
			throw new Reply.Fail("订单不存在");
		}
		if (!o.orderStatus.equals("created") && !o.orderStatus.equals("assigned")) {
			throw new Reply.Fail("订单已开始服务，不能取消");
		}
		String reason = nullToEmpty(c.param("reason")).trim();
		if (reason.isEmpty()) {
			throw new Reply.Fail("请填写取消原因");
		}
		o.orderStatus = "canceled";
		o.cancelReason = reason;
		for (State.Bonus b : m.bonuses) {
			if (o.bonusId != null && b.id == o.bonusId && b.status.equals("using")) {
				b.status = "unused";
			}
		}
		o.bonusId = null;
		o.bonusCut = 0;
		return null;
	}

	// ---- the service adviser ----

	/**
	 * Store staff search the service orders, newest first: of one store (the orders booked there), or of all
	 * (no store); a keyword other than "all" matches the order number, plate or mobile.
	 */
	private Object search(Call c) {
		State.Member m = c.requireMember();
		if (m.staffId == null || m.staffId.isEmpty()) {
			throw new Reply.Fail("您不是服务顾问");
		}
		Integer storeId = c.vars.containsKey("storeId") && !c.vars.get("storeId").equals("null") ? c.intVar("storeId") : null;
		String keyword = c.vars.getOrDefault("keyword", "all");
		List<JsonObject> rows = new ArrayList<>();
		for (int i = state.orders.size() - 1; i >= 0; i--) {
			State.Order o = state.orders.get(i);
			boolean store = storeId == null || o.data.has("dealerStoreId") && o.data.get("dealerStoreId").getAsInt() == storeId;
			boolean matches = keyword.equals("all") || o.orderSerNum.contains(keyword)
					|| o.plate != null && o.plate.contains(keyword) || nullToEmpty(Catalog.str(o.data, "mobile")).contains(keyword);
			if (o.orderType.startsWith("oncall") && store && matches) {
				rows.add(orders.listItem(o));
			}
		}
		return Pages.of(rows, c.page(), c.pageSize(15));
	}

	private static String dateText(long at) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(at);
	}

	private static String nullToEmpty(String text) {
		return text == null || text.equals("null") ? "" : text;
	}
}
