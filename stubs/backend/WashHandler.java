// Stand-in for the app's own backend: on-call car wash (OnCallWashApi) — the booking form's data (the catalogue's wash
// prices and blocks, and the place, car and contact of the order asked or of the member's last wash), booking a wash
// at a block in one of the bookable one-hour slots, a wash order's detail and the member's wash orders.
package backend;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

final class WashHandler {

	static final String TYPE = "oncallwash";
	/** The bookable days start tomorrow and run a week; a slot is one hour from FIRST_HOUR to LAST_HOUR + 1. */
	private static final int DAYS = 7;
	private static final int FIRST_HOUR = 10;
	private static final int LAST_HOUR = 17;

	private final State state;
	private final Catalog catalog;
	private final RegionHandler regions;
	private final AddressHandler addresses;
	private final BonusHandler bonuses;

	WashHandler(State state, Catalog catalog, RegionHandler regions, AddressHandler addresses, BonusHandler bonuses) {
		this.state = state;
		this.catalog = catalog;
		this.regions = regions;
		this.addresses = addresses;
		this.bonuses = bonuses;
	}

	void routes(Router r) {
		r.add("/api/oncallwash/info", this::info);
		r.add("/api/oncallwash/create", this::create);
		r.add("/api/oncallwash/detail/{id}", c -> dto(own(c.requireMember(), c.intVar("id"), true), c.base));
		r.add("/api/oncallwash/list", this::list);
	}

	/**
	 * WashInitInfoDTO: the blocks served and the form's dto — the prices, with the place, car and contact of the order
	 * asked (to order it again) or else of the member's last wash; a first wash gets the member's mobile only.
	 */
	private Object info(Call c) {
		State.Member m = c.requireMember();
		int orderId = c.intParam("orderId", 0);
		State.Order from = orderId > 0 ? own(m, orderId, false) : null;
		for (int i = state.orders.size() - 1; from == null && orderId <= 0 && i >= 0; i--) {
			State.Order o = state.orders.get(i);
			if (o.memberId == m.id && TYPE.equals(o.orderType)) {
				from = o;
			}
		}
		JsonObject dto = new JsonObject();
		prices(dto);
		dto.addProperty("mobile", m.mobile);
		if (from != null) {
			for (String field : new String[] {"blockId", "blockName", "addressDetail", "mobile", "internal"}) {
				dto.add(field, from.data.get(field));
			}
			dto.addProperty("plate", from.plate);
		}
		JsonObject info = new JsonObject();
		info.add("blocks", catalog.list("blocks"));
		info.add("dto", dto);
		return info;
	}

	/** Books a wash: the block, the car's plate, a mobile and a bookable slot; answers the new order's id. */
	private Object create(Call c) {
		State.Member m = c.requireMember();
		String plate = c.require("plate", "请填写车牌号码").toUpperCase();
		String mobile = c.require("mobile", "请填写手机号码");
		String date = c.require("date", "请选择预约时间");
		int time = c.intParam("time", -1);
		if (!bookable(date, time)) {
			throw new Reply.Fail("该时段不可预约，请重新选择预约时间");
		}
		String detail = c.param("addressDetail") == null ? "" : c.param("addressDetail").trim();
		return book(m, c.intParam("blockId", 0), detail, mobile, plate, Boolean.parseBoolean(c.param("isInternal")), date, time).id;
	}

	/** A wash order at a block of the catalogue, priced from it; the place goes to the member's history. */
	State.Order book(State.Member m, int blockId, String detail, String mobile, String plate, boolean internal,
			String date, int time) {
		JsonObject block = regions.block(blockId);
		if (block == null) {
			throw new Reply.Fail("请选择地址");
		}
		JsonObject wash = catalog.object("services").getAsJsonObject("wash");
		State.Order o = state.addOrder(TYPE, m);
		o.plate = plate;
		o.price = wash.get("externalPrice").getAsDouble() + (internal ? wash.get("internalPrice").getAsDouble() : 0);
		o.data.addProperty("mobile", mobile);
		for (String field : new String[] {"blockId", "blockName", "province", "city", "district"}) {
			o.data.add(field, block.get(field));
		}
		o.data.addProperty("address", detail);
		o.data.addProperty("addressDetail", detail);
		o.data.addProperty("internal", internal);
		o.data.addProperty("date", date);
		o.data.addProperty("time", time);
		for (State.Car car : state.carsOf(m.id)) {
			if (car.plate.equalsIgnoreCase(plate)) {
				o.data.addProperty("memberCarId", car.id);
			}
		}
		addresses.record(m, 1, blockId, detail, mobile);
		return o;
	}

	/** A slot of the bookable days (tomorrow and the six after it), FIRST_HOUR to LAST_HOUR. */
	private static boolean bookable(String date, int hour) {
		LocalDate day;
		try {
			day = LocalDate.parse(date);
		} catch (DateTimeParseException e) {
			return false;
		}
		LocalDate tomorrow = LocalDate.now().plusDays(1);
		return !day.isBefore(tomorrow) && day.isBefore(tomorrow.plusDays(DAYS)) && hour >= FIRST_HOUR && hour <= LAST_HOUR;
	}

	/** The member's wash orders, newest first, as OnCallWashDTO. */
	private Object list(Call c) {
		State.Member m = c.requireMember();
		List<JsonObject> items = new ArrayList<>();
		for (int i = state.orders.size() - 1; i >= 0; i--) {
			State.Order o = state.orders.get(i);
			if (o.memberId == m.id && TYPE.equals(o.orderType)) {
				items.add(dto(o, c.base));
			}
		}
		return Pages.of(items, c.page(), c.pageSize(15));
	}

	/** The member's own wash order, or (toStaff) any one to store staff (the adviser). */
	private State.Order own(State.Member m, int orderId, boolean toStaff) {
		State.Order o = state.order(orderId);
		if (o == null || !TYPE.equals(o.orderType) || o.memberId != m.id && (!toStaff || m.staffId == null || m.staffId.isEmpty())) {
			throw new Reply.Fail("订单不存在");
		}
		return o;
	}

	/** OnCallWashDTO; the price is what is left to pay once a held red packet is taken off (or what was paid). */
	private JsonObject dto(State.Order o, String base) {
		JsonObject dto = new JsonObject();
		dto.addProperty("orderId", o.id);
		dto.addProperty("orderSerNumber", o.orderSerNum);
		dto.addProperty("orderStatus", o.orderStatus);
		for (String field : new String[] {"blockId", "blockName", "addressDetail", "mobile", "internal", "date", "time"}) {
			dto.add(field, o.data.get(field));
		}
		dto.addProperty("plate", o.plate);
		dto.addProperty("price", o.payable());
		prices(dto);
		dto.add("bonusSourceInfoDTO", bonuses.shareInfo(o, base));
		return dto;
	}

	private void prices(JsonObject dto) {
		JsonObject wash = catalog.object("services").getAsJsonObject("wash");
		dto.add("internalPrice", wash.get("internalPrice"));
		dto.add("externalPrice", wash.get("externalPrice"));
	}
}
