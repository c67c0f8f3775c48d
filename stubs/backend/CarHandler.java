// Stand-in for the app's own backend: the car catalogue (CarApi: brands, series, styles) and a member's cars (MyCarApi;
// their maintenance records are in MaintenanceHandler).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class CarHandler {

	private final State state;
	private final Catalog catalog;

	CarHandler(State state, Catalog catalog) {
		this.state = state;
		this.catalog = catalog;
	}

	void routes(Router r) {
		r.add("/api/car/brands", this::brands);
		r.add("/api/car/series/byBrandId/{brandId}", this::series);
		r.add("/api/car/styles/bySeriesId/{seriesId}", this::styles);
		r.add("/api/member/myCars", c -> carList(c.requireMember()));
		r.add("/api/member/getDefaultCar", this::defaultCar);
		r.add("/api/member/myCar/create", this::create);
		r.add("/api/member/myCar/edit/{id}", this::edit);
		r.add("/api/member/myCar/delete/{id}", this::delete);
	}

	// ---- catalogue ----

	private Object brands(Call c) {
		List<JsonObject> brands = new ArrayList<>();
		for (JsonElement e : catalog.list("brands")) {
			JsonObject b = e.getAsJsonObject();
			JsonObject dto = new JsonObject();
			dto.add("id", b.get("id"));
			dto.add("name", b.get("name"));
			dto.add("logo", b.get("logo"));
			dto.add("initial", b.get("initial"));
			brands.add(dto);
		}
		brands.sort((a, b) -> a.get("initial").getAsString().compareTo(b.get("initial").getAsString()));
		return Pages.of(brands, c.page(), c.pageSize(500));
	}

	/** Series of a brand grouped by maker, in catalogue order: {"上汽大众": [{seriesId, seriesName}], ...}. */
	private Object series(Call c) {
		JsonObject brand = catalog.brand(c.intVar("brandId"));
		if (brand == null) {
			throw new Reply.Fail("品牌不存在");
		}
		JsonObject groups = new JsonObject();
		for (JsonElement e : brand.getAsJsonArray("series")) {
			JsonObject s = e.getAsJsonObject();
			String group = s.get("group").getAsString();
			if (!groups.has(group)) {
				groups.add(group, new JsonArray());
			}
			JsonObject dto = new JsonObject();
			dto.add("seriesId", s.get("id"));
			dto.add("seriesName", s.get("name"));
			groups.getAsJsonArray(group).add(dto);
		}
		return groups;
	}

	private Object styles(Call c) {
		JsonObject found = catalog.series(c.intVar("seriesId"));
		if (found == null) {
			throw new Reply.Fail("车系不存在");
		}
		JsonArray styles = new JsonArray();
		for (JsonElement e : found.getAsJsonObject("series").getAsJsonArray("styles")) {
			JsonObject dto = new JsonObject();
			dto.add("id", e.getAsJsonObject().get("id"));
			dto.add("name", e.getAsJsonObject().get("name"));
			styles.add(dto);
		}
		return styles;
	}

	// ---- member cars ----

	JsonArray carList(State.Member m) {
		JsonArray list = new JsonArray();
		for (State.Car car : state.carsOf(m.id)) {
			list.add(carJson(car));
		}
		return list;
	}

	/** The member's first car, or null data when there is none. */
	private Object defaultCar(Call c) {
		List<State.Car> cars = state.carsOf(c.requireMember().id);
		return cars.isEmpty() ? null : carJson(cars.get(0));
	}

	private Object create(Call c) {
		State.Member m = c.requireMember();
		State.Car car = addCar(m, c.param("plate"), c.intParam("seriesId", 0), c.intParam("styleId", 0),
				c.param("boughtAt"), 0);
		return carJson(car);
	}

	private Object edit(Call c) {
		State.Car car = ownCar(c);
		String plate = plate(c.param("plate"));
		for (State.Car other : state.carsOf(car.memberId)) {
			if (other != car && other.plate.equals(plate)) {
				throw new Reply.Fail("该车牌已添加");
			}
		}
		int seriesId = c.intParam("seriesId", 0);
		Integer styleId = style(seriesId, c.intParam("styleId", 0));
		long boughtAt = boughtAt(c.param("boughtAt"));
		int kilometrage = c.intParam("kilometrage", car.kilometrage);
		if (kilometrage < 0) {
			throw new Reply.Fail("行驶里程不能为负数");
		}
		car.plate = plate;
		car.seriesId = seriesId;
		car.styleId = styleId;
		car.boughtAt = boughtAt;
		car.kilometrage = kilometrage;
		return null;
	}

	/** The car's maintenance records go with it. */
	private Object delete(Call c) {
		State.Car car = ownCar(c);
		state.cars.remove(car);
		state.maintenances.removeIf(m -> m.carId == car.id);
		return null;
	}

	/** Adds a car after the same checks as MyCarApi.createCar (also used for the seeded cars). */
	State.Car addCar(State.Member m, String plateText, int seriesId, int styleId, String boughtText, int kilometrage) {
		String plate = plate(plateText);
		for (State.Car other : state.carsOf(m.id)) {
			if (other.plate.equals(plate)) {
				throw new Reply.Fail("该车牌已添加");
			}
		}
		State.Car car = new State.Car();
		car.styleId = style(seriesId, styleId);
		car.id = state.nextId();
		car.memberId = m.id;
		car.plate = plate;
		car.seriesId = seriesId;
		car.boughtAt = boughtAt(boughtText);
		car.kilometrage = kilometrage;
		state.cars.add(car);
		return car;
	}

	JsonObject carJson(State.Car car) {
		JsonObject found = catalog.series(car.seriesId);
		JsonObject brand = found.getAsJsonObject("brand");
		JsonObject series = found.getAsJsonObject("series");
		JsonObject style = car.styleId == null ? null : Catalog.byId(series.getAsJsonArray("styles"), car.styleId);
		JsonObject o = new JsonObject();
		o.addProperty("id", car.id);
		o.addProperty("plate", car.plate);
		o.add("brandId", brand.get("id"));
		o.add("brandName", brand.get("name"));
		o.add("brandLogo", brand.get("logo"));
		o.add("seriesId", series.get("id"));
		o.add("seriesName", series.get("name"));
		o.addProperty("styleId", car.styleId);
		o.addProperty("styleName", style == null ? null : Catalog.str(style, "name"));
		o.addProperty("boughtAt", car.boughtAt);
		o.addProperty("kilometrage", car.kilometrage);
		return o;
	}

	private State.Car ownCar(Call c) {
		State.Member m = c.requireMember();
		int id = c.intVar("id");
		for (State.Car car : state.carsOf(m.id)) {
			if (car.id == id) {
				return car;
			}
		}
		throw new Reply.Fail("车辆不存在");
	}

	private static String plate(String text) {
		String plate = text == null ? "" : text.trim().toUpperCase(Locale.ROOT);
		if (plate.isEmpty()) {
			throw new Reply.Fail("请输入车牌号");
		}
		if (!plate.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")) {
			throw new Reply.Fail("请输入正确的车牌号");
		}
		return plate;
	}

	/** The style id checked against its series; 0 means none chosen. */
	private Integer style(int seriesId, int styleId) {
		JsonObject found = catalog.series(seriesId);
		if (found == null) {
			throw new Reply.Fail("请选择车型");
		}
		if (styleId <= 0) {
			return null;
		}
		if (Catalog.byId(found.getAsJsonObject("series").getAsJsonArray("styles"), styleId) == null) {
			throw new Reply.Fail("车款与车型不符");
		}
		return styleId;
	}

	/** Purchase date as the app sends it ("yyyy-MM-dd", or millis); empty = not given (0). */
	private static long boughtAt(String text) {
		if (text == null || text.trim().isEmpty() || text.equals("null")) {
			return 0;
		}
		text = text.trim();
		if (text.matches("\\d{9,}")) {
			return Long.parseLong(text);
		}
		for (String pattern : new String[] {"yyyy-MM-dd", "yyyy-MM"}) {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
			format.setLenient(false);
			try {
				long at = format.parse(text).getTime();
				if (at > System.currentTimeMillis()) {
					throw new Reply.Fail("购车时间不能晚于今天");
				}
				return at;
			} catch (ParseException e) {
				// try the next pattern
			}
		}
		throw new Reply.Fail("购车时间格式错误");
	}
}
