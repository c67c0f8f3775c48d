// Stand-in for the app's own backend: the maintenance log of a member's car (MyCarApi: list, detail, add, edit and
// delete of records) and the exam report page a technician's record links to.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class MaintenanceHandler {

	private final State state;
	private final Catalog catalog;

	MaintenanceHandler(State state, Catalog catalog) {
		this.state = state;
		this.catalog = catalog;
	}

	void routes(Router r) {
		r.add("/api/member/myCar/{carId}/mts", this::list);
		r.add("/api/member/myCar/{carId}/mt/detail", this::detail);
		r.add("/api/member/myCar/{carId}/mt/create", this::create);
		r.add("/api/member/myCar/{carId}/mt/edit/{mtId}", this::edit);
		r.add("/api/member/myCar/{carId}/mt/delete/{mtId}", this::delete);
		r.add("/wap/carExam/{id}", this::examPage);
	}

	/** The car's records, newest first, then the day it was bought (the timeline's last row). */
	private Object list(Call c) {
		State.Car car = ownCar(c);
		List<State.Maintenance> records = recordsOf(car.id);
		records.sort(Comparator.comparingLong((State.Maintenance m) -> m.maintainAt).thenComparingInt(m -> m.id)
				.reversed());
		List<JsonObject> rows = new ArrayList<>();
		for (State.Maintenance m : records) {
			JsonObject o = new JsonObject();
			o.addProperty("resourceType", m.resourceType);
			o.addProperty("maintainType", m.maintainType);
			o.addProperty("resourceId", m.id);
			o.addProperty("maintainAt", m.maintainAt);
			o.addProperty("kilometrage", m.kilometrage);
			o.addProperty("servid", m.servid);
			o.addProperty("servname", m.servname);
			rows.add(o);
		}
		JsonObject bought = new JsonObject();
		bought.addProperty("resourceType", 0);
		bought.addProperty("maintainType", 0);
		bought.addProperty("resourceId", 0);
		bought.addProperty("maintainAt", car.boughtAt);
		bought.addProperty("kilometrage", 0);
		rows.add(bought);
		return Pages.of(rows, c.page(), c.pageSize(15));
	}

	private Object detail(Call c) {
		State.Maintenance m = record(ownCar(c), c.intParam("resourceId", 0));
		if (m.resourceType != c.intParam("resourceType", 0)) {
			throw new Reply.Fail("维保记录不存在");
		}
		JsonObject o = new JsonObject();
		o.addProperty("resourceId", m.id);
		o.addProperty("resourceType", m.resourceType);
		o.addProperty("maintainType", m.maintainType);
		o.addProperty("maintainAt", m.maintainAt);
		o.addProperty("kilometrage", m.kilometrage);
		o.addProperty("memo", m.memo);
		JsonArray images = new JsonArray();
		m.images.forEach(images::add);
		o.add("images", images);
		o.add("thumbnails", images);
		o.addProperty("maintainAddress", m.address);
		o.addProperty("maintainPhone", m.phone);
		o.addProperty("technicianNick", m.technicianNick);
		o.addProperty("memberCarExamURL", m.examUrl);
		double total = 0;
		JsonArray timeFees = new JsonArray();
		for (JsonObject fee : m.timeFees) {
			total += fee.get("price").getAsDouble();
			timeFees.add(fee);
		}
		JsonArray materialFees = new JsonArray();
		for (JsonObject fee : m.materialFees) {
			total += fee.get("price").getAsDouble() * fee.get("count").getAsInt();
			materialFees.add(fee);
		}
		o.add("timeFeeItems", timeFees);
		o.add("materialFeeItems", materialFees);
		o.addProperty("maintainTotalFee", total);
		return o;
	}

	/** A record the member enters: maintainAt, kilometrage, maintainType, memo?, photos as parts "newImages". */
	private Object create(Call c) {
		State.Car car = ownCar(c);
		State.Maintenance m = new State.Maintenance();
		m.id = state.nextId();
		m.carId = car.id;
		m.resourceType = 1;
		fill(c, m);
		m.images.addAll(uploads(c));
		state.maintenances.add(m);
		return null;
	}

	/** The kept photos come back as reservedImages (one key per photo; "" or absent when none is kept). */
	private Object edit(Call c) {
		State.Maintenance m = ownRecord(c);
		fill(c, m);
		List<String> kept = new ArrayList<>();
		for (String url : c.params("reservedImages")) {
			if (m.images.contains(url)) {
				kept.add(url);
			}
		}
		kept.addAll(uploads(c));
		m.images = kept;
		return null;
	}

	private Object delete(Call c) {
		state.maintenances.remove(ownRecord(c));
		return null;
	}

	/** The report of a technician's car exam, as the web page the record links to. */
	private Object examPage(Call c) {
		State.Maintenance m = null;
		for (State.Maintenance one : state.maintenances) {
			if (one.id == c.intVar("id") && one.examUrl != null) {
				m = one;
			}
		}
		if (m == null) {
			return Reply.Raw.notFound();
		}
		State.Car car = null;
		for (State.Car one : state.cars) {
			if (one.id == m.carId) {
				car = one;
			}
		}
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>检测报告</title>"
				+ "</head><body><h3>检测报告</h3><p>");
		html.append(car == null ? "" : car.plate).append(" · ").append(day(m.maintainAt)).append(" · ")
				.append(m.kilometrage).append("km · 检测技师：").append(m.technicianNick).append("</p><ul>");
		for (JsonObject item : m.examItems) {
			html.append("<li>").append(item.get("name").getAsString()).append("：")
					.append(item.get("result").getAsString()).append("</li>");
		}
		html.append("</ul></body></html>");
		return new Reply.Raw("text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
	}

	// ---- seeds and helpers ----

	/** Seeded history of a car: an oil change at a store (labour and parts from the catalogue) and a technician's exam. */
	void seed(State.Car car, State.Member technician, String base) {
		JsonObject store = catalog.store(1);
		JsonObject item = catalog.object("services").getAsJsonArray("categories").get(0).getAsJsonObject()
				.getAsJsonArray("serviceItems").get(0).getAsJsonObject();
		State.Maintenance service = new State.Maintenance();
		service.id = state.nextId();
		service.carId = car.id;
		service.resourceType = 2;
		service.maintainType = 1;
		service.maintainAt = parseDay("2016-11-20", "");
		service.kilometrage = 8000;
		service.servid = item.get("id").getAsInt();
		service.servname = item.get("name").getAsString();
		service.address = store.get("city").getAsString() + store.get("district").getAsString()
				+ store.get("address").getAsString();
		service.phone = store.get("phone").getAsString();
		JsonObject labour = new JsonObject();
		labour.add("name", item.get("name"));
		labour.addProperty("price", price(item, "timeFeePrice"));
		labour.addProperty("originalPrice", price(item, "timeFeeOriginalPrice"));
		service.timeFees.add(labour);
		List<Integer> groups = new ArrayList<>();
		for (JsonElement e : item.getAsJsonArray("serviceParts")) {
			JsonObject part = e.getAsJsonObject();
			// the first part of each group: one oil and one filter
			if (!groups.contains(part.get("groupId").getAsInt())) {
				groups.add(part.get("groupId").getAsInt());
				JsonObject material = new JsonObject();
				material.add("name", part.get("name"));
				material.addProperty("price", price(part, "price"));
				material.addProperty("originalPrice", price(part, "originalPrice"));
				material.addProperty("count", 1);
				service.materialFees.add(material);
			}
		}
		state.maintenances.add(service);

		State.Maintenance exam = new State.Maintenance();
		exam.id = state.nextId();
		exam.carId = car.id;
		exam.resourceType = 3;
		exam.maintainType = 4;
		exam.maintainAt = parseDay("2017-06-18", "");
		exam.kilometrage = 15000;
		exam.technicianNick = technician.displayNick();
		exam.phone = technician.mobile;
		exam.examUrl = base + "/wap/carExam/" + exam.id;
		String[][] items = {{"机油", "正常"}, {"刹车片", "磨损约50%，建议2万公里内更换"}, {"轮胎", "正常"}};
		for (String[] one : items) {
			JsonObject o = new JsonObject();
			o.addProperty("name", one[0]);
			o.addProperty("result", one[1]);
			exam.examItems.add(o);
		}
		state.maintenances.add(exam);
	}

	/** Fee rows carry prices as text ("60.0"), as the app's fee items hold them. */
	private static String price(JsonObject o, String name) {
		return String.valueOf(o.get(name).getAsDouble());
	}

	private void fill(Call c, State.Maintenance m) {
		long at = parseDay(c.require("maintainAt", "请添加维保时间"), "维保时间");
		int kilometrage = c.intParam("kilometrage", -1);
		if (kilometrage < 0) {
			throw new Reply.Fail("请填写行驶里程");
		}
		int type = c.intParam("maintainType", 0);
		if (type < 1 || type > 3) {
			throw new Reply.Fail("请选择维保类型");
		}
		String memo = c.param("memo");
		m.maintainAt = at;
		m.kilometrage = kilometrage;
		m.maintainType = type;
		m.memo = memo == null || memo.trim().isEmpty() ? null : memo.trim();
	}

	private List<String> uploads(Call c) {
		List<String> urls = new ArrayList<>();
		for (Call.Part part : c.files()) {
			if (part.name.equals("newImages") || part.name.equals("images")) {
				urls.add(state.saveUpload(c.base, part));
			}
		}
		return urls;
	}

	private List<State.Maintenance> recordsOf(int carId) {
		List<State.Maintenance> list = new ArrayList<>();
		for (State.Maintenance m : state.maintenances) {
			if (m.carId == carId) {
				list.add(m);
			}
		}
		return list;
	}

	private State.Car ownCar(Call c) {
		State.Member member = c.requireMember();
		int carId = c.intVar("carId");
		for (State.Car car : state.carsOf(member.id)) {
			if (car.id == carId) {
				return car;
			}
		}
		throw new Reply.Fail("车辆不存在");
	}

	private State.Maintenance record(State.Car car, int id) {
		for (State.Maintenance m : recordsOf(car.id)) {
			if (m.id == id) {
				return m;
			}
		}
		throw new Reply.Fail("维保记录不存在");
	}

	/** A record the member entered, the only kind that may be edited or deleted. */
	private State.Maintenance ownRecord(Call c) {
		State.Maintenance m = record(ownCar(c), c.intVar("mtId"));
		if (m.resourceType != 1) {
			throw new Reply.Fail("服务记录不能修改");
		}
		return m;
	}

	/** A day as the app writes it ("2016-3-5"); not after today. */
	private static long parseDay(String text, String what) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
		format.setLenient(false);
		try {
			long at = format.parse(text.trim()).getTime();
			if (at > System.currentTimeMillis()) {
				throw new Reply.Fail(what + "不能超过当前时间");
			}
			return at;
		} catch (ParseException e) {
			throw new Reply.Fail(what + "格式错误");
		}
	}

	private static String day(long at) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(at);
	}
}
