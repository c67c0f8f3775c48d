// Stand-in for the app's own backend: a member's addresses (MemberAddressApi) — list by type, add, edit, delete.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class AddressHandler {

	private final State state;
	private final RegionHandler regions;

	AddressHandler(State state, RegionHandler regions) {
		this.state = state;
		this.regions = regions;
	}

	void routes(Router r) {
		r.add("/api/member/address/list", this::list);
		r.add("/api/member/address/add", this::add);
		r.add("/api/member/address/update/{id}", this::update);
		r.add("/api/member/address/delete/{id}", this::delete);
	}

	/** All the member's addresses of the type asked (none or 0 = every type), the primary first, then the newest. */
	private Object list(Call c) {
		State.Member m = c.requireMember();
		int type = c.intParam("type", 0);
		List<State.Address> list = new ArrayList<>();
		for (int i = state.addresses.size() - 1; i >= 0; i--) {
			State.Address a = state.addresses.get(i);
			if (a.memberId == m.id && (type <= 0 || a.type == type)) {
				list.add(a);
			}
		}
		list.sort((a, b) -> Boolean.compare(b.primary, a.primary));
		JsonArray rows = new JsonArray();
		for (State.Address a : list) {
			rows.add(dto(a));
		}
		return rows;
	}

	private Object add(Call c) {
		State.Member m = c.requireMember();
		int type = c.intParam("type", 0);
		if (type < 1 || type > 3) {
			throw new Reply.Fail("地址类型错误");
		}
		State.Address a = newAddress(m, type);
		fill(a, c);
		if (type == 1 ? a.blockName == null : a.consignee == null) {
			throw new Reply.Fail(type == 1 ? "请选择小区" : "收货人不能为空");
		}
		if (a.mobile == null || a.province == null || a.city == null || a.address == null) {
			throw new Reply.Fail(a.mobile == null ? "电话号码不能为空" : a.address == null ? "详细地址不能为空" : "省市区不能为空");
		}
		state.addresses.add(a);
		primary(a);
		return dto(a);
	}

	/** Changes the fields sent (the app leaves out empty ones, and always sends type 1: an address keeps its type). */
	private Object update(Call c) {
		State.Address a = ownAddress(c);
		fill(a, c);
		primary(a);
		return dto(a);
	}

	private Object delete(Call c) {
		state.addresses.remove(ownAddress(c));
		return null;
	}

	/** A new address of the member (not yet in the list). */
	State.Address newAddress(State.Member m, int type) {
		State.Address a = new State.Address();
		a.id = state.nextId();
		a.memberId = m.id;
		a.type = type;
		return a;
	}

	/** Keeps an address (at a block, or none: 0) in the member's list of that type once, as an order placed there would. */
	State.Address record(State.Member m, int type, int blockId, String detail, String mobile) {
		for (State.Address a : state.addresses) {
			if (a.memberId == m.id && a.type == type && a.blockId == blockId && detail.equals(a.address)) {
				return a;
			}
		}
		State.Address a = newAddress(m, type);
		if (blockId > 0) {
			setBlock(a, blockId);
		}
		a.address = detail;
		a.mobile = mobile;
		state.addresses.add(a);
		return a;
	}

	private void fill(State.Address a, Call c) {
		a.consignee = given(c, "consignee", a.consignee);
		a.mobile = given(c, "mobile", a.mobile);
		a.phone = given(c, "phone", a.phone);
		a.postcode = given(c, "postcode", a.postcode);
		a.province = given(c, "province", a.province);
		a.city = given(c, "city", a.city);
		a.district = given(c, "district", a.district);
		a.address = given(c, "address", a.address);
		if (c.intParam("blockId", 0) > 0) {
			setBlock(a, c.intParam("blockId", 0));
		}
		if (c.param("isPrimary") != null) {
			a.primary = Boolean.parseBoolean(c.param("isPrimary"));
		}
	}

	/** The block with its district, city and province. */
	private void setBlock(State.Address a, int blockId) {
		JsonObject block = regions.block(blockId);
		if (block == null) {
			throw new Reply.Fail("小区不存在");
		}
		a.blockId = blockId;
		a.blockName = block.get("blockName").getAsString();
		a.province = block.get("province").getAsString();
		a.city = block.get("city").getAsString();
		a.district = block.get("district").getAsString();
	}

	/** A primary address is the only primary one of its member and type. */
	private void primary(State.Address a) {
		for (State.Address other : state.addresses) {
			if (a.primary && other != a && other.memberId == a.memberId && other.type == a.type) {
				other.primary = false;
			}
		}
	}

	private State.Address ownAddress(Call c) {
		State.Member m = c.requireMember();
		int id = c.intVar("id");
		for (State.Address a : state.addresses) {
			if (a.id == id && a.memberId == m.id) {
				return a;
			}
		}
		throw new Reply.Fail("地址不存在");
	}

	private static String given(Call c, String name, String old) {
		String value = c.param(name);
		return value == null || value.trim().isEmpty() || value.equals("null") ? old : value.trim();
	}

	/** MemberAddressDTO; "phone" falls back to the mobile, the one number the app's address form takes. */
	static JsonObject dto(State.Address a) {
		JsonObject o = new JsonObject();
		o.addProperty("id", a.id);
		o.addProperty("memberId", a.memberId);
		o.addProperty("consignee", a.consignee);
		o.addProperty("mobile", a.mobile);
		o.addProperty("phone", a.phone != null ? a.phone : a.mobile);
		o.addProperty("postcode", a.postcode);
		o.addProperty("province", a.province);
		o.addProperty("city", a.city);
		o.addProperty("district", a.district);
		o.addProperty("address", a.address);
		o.addProperty("blockId", a.blockId);
		o.addProperty("blockName", a.blockName);
		o.addProperty("primary", a.primary);
		return o;
	}

	/** The seeded member's addresses: a primary delivery address, an on-call address and a wash address at a block. */
	void seed(State.Member m) {
		State.Address home = newAddress(m, 3);
		home.consignee = "王先生";
		home.mobile = m.mobile;
		home.province = "浙江省";
		home.city = "杭州市";
		home.district = "西湖区";
		home.address = "文三路100号";
		home.primary = true;
		state.addresses.add(home);
		record(m, 2, 2, "3幢1单元502", m.mobile);
		record(m, 1, 1, "5幢2单元301", m.mobile);
	}
}
