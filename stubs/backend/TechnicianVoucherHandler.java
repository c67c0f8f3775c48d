// Stand-in for the app's own backend: a technician's check of a member's voucher (TechnicianVoucherApi): look a code up,
// record the owner's data at the first check (what the voucher's product asks to check: catalogue "voucherChecks"),
// and use up its items. Vouchers are the shared State.Voucher, whoever made them.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

final class TechnicianVoucherHandler {

	/** The owner's data a check may ask for: BonusConditionType's labels and the TechnicianVoucherCheckDataPostDTO fields. */
	private static final String[][] CHECKS = {{"身份证", "userIdCard"}, {"用户手机", "userMobile"}, {"车牌", "userPlate"},
			{"车架号", "userCarSerial"}, {"里程间隔(公里)", "kilometrage"}};

	private final State state;
	private final Catalog catalog;
	private final TechnicianHandler technicians;

	TechnicianVoucherHandler(State state, Catalog catalog, TechnicianHandler technicians) {
		this.state = state;
		this.catalog = catalog;
		this.technicians = technicians;
	}

	void routes(Router r) {
		r.add("/technicianApi/voucher/getCheckData", this::checkData);
		r.add("/technicianApi/voucher/initCheckData", this::initCheckData);
		r.add("/technicianApi/voucher/itemCheckSuccess", this::useItems);
	}

	/** TechnicianVoucherCheckDataDTO {voucher, checkItems, isFirstCheck} of the voucher with this code. */
	private Object checkData(Call c) {
		c.requireTechnician();
		String code = c.require("code", "请输入凭证码").replace(" ", "");
		for (State.Voucher v : state.vouchers) {
			if (v.code.equals(code)) {
				JsonObject data = new JsonObject();
				data.add("voucher", dto(v));
				JsonArray items = new JsonArray();
				for (Map.Entry<String, String> check : checks(v).entrySet()) {
					JsonObject item = new JsonObject();
					item.addProperty("name", check.getKey());
					item.add("value", v.checkData == null ? null : v.checkData.get(check.getValue()));
					item.addProperty("check", true);
					items.add(item);
				}
				data.add("checkItems", items);
				data.addProperty("isFirstCheck", v.checkData == null);
				return data;
			}
		}
		throw new Reply.Fail("凭证码不存在");
	}

	/** The first check records what the product asks to check; later checks compare with it on the device. */
	private Object initCheckData(Call c) {
		c.requireTechnician();
		State.Voucher v = usable(c.intParam("voucherId", -1));
		if (v.checkData != null) {
			throw new Reply.Fail("该凭证已登记车主信息");
		}
		JsonObject recorded = new JsonObject();
		for (Map.Entry<String, String> check : checks(v).entrySet()) {
			recorded.addProperty(check.getValue(), c.require(check.getValue(), "请填写" + check.getKey()));
		}
		v.checkData = recorded;
		return null;
	}

	/**
	 * Uses up the chosen items (voucherItem: [{voucherItemId, voucherItemCount}]), each within its uses left, once the
	 * owner's data is recorded where the product asks for it; for an order, the use names it.
	 */
	private Object useItems(Call c) {
		State.Member m = c.requireTechnician();
		State.Voucher v = usable(c.intParam("voucherId", -1));
		if (!checks(v).isEmpty() && v.checkData == null) {
			throw new Reply.Fail("请先核对车主信息");
		}
		String order = "";
		if (c.intParam("orderId", 0) > 0) {
			order = "，订单" + technicians.visible(c, c.intParam("orderId", 0)).orderSerNum;
		}
		Map<State.VoucherItem, Integer> uses = new LinkedHashMap<>();
		for (JsonElement e : JsonParser.parseString(c.require("voucherItem", "请勾选验证项目!")).getAsJsonArray()) {
			int id = e.getAsJsonObject().get("voucherItemId").getAsInt();
			int count = e.getAsJsonObject().get("voucherItemCount").getAsInt();
			State.VoucherItem item = v.items.stream().filter(i -> i.id == id).findFirst()
					.orElseThrow(() -> new Reply.Fail("凭证项目不存在"));
			if (count < 1 || count > item.leftTimes) {
				throw new Reply.Fail(item.name + "剩余次数不足");
			}
			uses.put(item, count);
		}
		StringBuilder info = new StringBuilder("技师" + m.displayNick() + "核销");
		uses.forEach((item, count) -> {
			item.leftTimes -= count;
			info.append(' ').append(item.name).append('×').append(count);
		});
		JsonObject record = new JsonObject();
		record.addProperty("info", info + order);
		record.addProperty("createdAt", System.currentTimeMillis());
		v.useRecords.add(record);
		return null;
	}

	/** TechnicianVoucherDTO: the items with their uses left (num, the uses of this check, starts at none). */
	JsonObject dto(State.Voucher v) {
		JsonObject o = new JsonObject();
		o.addProperty("id", v.id);
		o.addProperty("code", v.code);
		o.addProperty("title", v.title);
		o.addProperty("salePrice", v.salePrice);
		o.addProperty("valid", v.valid(System.currentTimeMillis()));
		JsonArray items = new JsonArray();
		for (State.VoucherItem item : v.items) {
			JsonObject one = new JsonObject();
			one.addProperty("id", item.id);
			one.addProperty("name", item.name);
			one.addProperty("leftTimes", item.leftTimes);
			items.add(one);
		}
		o.add("voucherItems", items);
		return o;
	}

	/** Label → post field of each check the voucher's product asks for. */
	private Map<String, String> checks(State.Voucher v) {
		Map<String, String> checks = new LinkedHashMap<>();
		JsonArray asked = catalog.object("voucherChecks").getAsJsonArray(String.valueOf(v.productId));
		for (String[] check : CHECKS) {
			if (asked != null && asked.toString().contains("\"" + check[0] + "\"")) {
				checks.put(check[0], check[1]);
			}
		}
		return checks;
	}

	private State.Voucher usable(int id) {
		for (State.Voucher v : state.vouchers) {
			if (v.id == id) {
				if (!v.valid(System.currentTimeMillis())) {
					throw new Reply.Fail("凭证无效或未生效");
				}
				return v;
			}
		}
		throw new Reply.Fail("凭证不存在");
	}
}
