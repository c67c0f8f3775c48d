// Stand-in for the app's own backend: a member's red packets (BonusApi) — the available and history lists, the ones
// an order may use, and the ones a paid order gives to share. The seeded owner gets the catalogue's "bonusGifts"; the member info counts the usable ones.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

final class BonusHandler {

	private static final long DAY = 24L * 3600 * 1000;

	private final State state;
	private final Catalog catalog;

	BonusHandler(State state, Catalog catalog) {
		this.state = state;
		this.catalog = catalog;
	}

	void routes(Router r) {
		r.add("/api/member/myBonus/listAvailable", c -> list(c, s -> s.equals("unused") || s.equals("using"),
				Comparator.comparingLong(b -> b.invalidAt)));
		r.add("/api/member/myBonus/listHistory", c -> list(c, s -> s.equals("used") || s.equals("expired"),
				Comparator.comparingLong((State.Bonus b) -> b.invalidAt).reversed()));
		r.add("/api/member/myBonus/canUseBonuses/{orderId}", this::usable);
		r.add("/api/member/myBonus/bonusSourceInfo/byOrderId/{orderId}", this::sourceInfo);
	}

	/**
	 * The red packets a paid order gives its member to share (the catalogue's "bonusShare", valid a week from now, a
	 * share page per order); null for an order not paid, which has none.
	 */
	private Object sourceInfo(Call c) {
		State.Member m = c.requireMember();
		State.Order o = state.order(c.intVar("orderId"));
		if (o == null || o.memberId != m.id) {
			throw new Reply.Fail("订单不存在");
		}
		return shareInfo(o, c.base);
	}

	/** BonusSourceInfoDTO of the red packets the order gives to share; null while it is not paid. */
	JsonObject shareInfo(State.Order o, String base) {
		if (!"paid".equals(o.paymentStatus)) {
			return null;
		}
		JsonObject share = catalog.object("bonusShare");
		JsonObject dto = new JsonObject();
		dto.add("shareTitle", share.get("shareTitle"));
		dto.add("detail", share.get("detail"));
		dto.add("initQuantity", share.get("initQuantity"));
		dto.add("bonusQuantity", share.get("initQuantity"));
		dto.addProperty("invalidAt", System.currentTimeMillis() + 7 * DAY);
		dto.addProperty("link", base + "/wap/bonus/" + o.orderSerNum);
		dto.addProperty("shareImage", base + "/img/share-bonus.png");
		return dto;
	}

	/** Gives the member the catalogue's gift red packets (daysLeft < 0: already expired; "used": spent). */
	void gift(State.Member m) {
		long now = System.currentTimeMillis();
		for (JsonElement e : catalog.list("bonusGifts")) {
			JsonObject g = e.getAsJsonObject();
			State.Bonus b = new State.Bonus();
			b.id = state.nextId();
			b.title = Catalog.str(g, "title");
			b.pathway = Catalog.str(g, "pathway");
			b.bonusScopes = Catalog.str(g, "bonusScopes");
			b.orderType = Catalog.str(g, "orderType");
			b.detail = Catalog.str(g, "detail");
			b.price = g.get("price").getAsDouble();
			b.invalidAt = now + g.get("daysLeft").getAsInt() * DAY;
			b.validAt = Math.min(now, b.invalidAt) - 30 * DAY;
			if (g.has("status")) {
				b.status = g.get("status").getAsString();
			}
			m.bonuses.add(b);
		}
	}

	private Object list(Call c, Predicate<String> status, Comparator<State.Bonus> order) {
		long now = System.currentTimeMillis();
		List<State.Bonus> matching = new ArrayList<>();
		for (State.Bonus b : c.requireMember().bonuses) {
			if (status.test(b.status(now))) {
				matching.add(b);
			}
		}
		matching.sort(order);
		List<JsonObject> rows = new ArrayList<>();
		for (State.Bonus b : matching) {
			rows.add(dto(b, now));
		}
		return Pages.of(rows, c.page(), c.pageSize(15));
	}

	/**
	 * The member's unused red packets in date whose scope covers the order's kind, the largest first (the app
	 * preselects the first). The one the order holds since paying was started comes before them: it is off its price
	 * already.
	 */
	private Object usable(Call c) {
		long now = System.currentTimeMillis();
		State.Member m = c.requireMember();
		State.Order order = state.order(c.intVar("orderId"));
		List<State.Bonus> matching = new ArrayList<>();
		for (State.Bonus b : m.bonuses) {
			if (b.status(now).equals("unused") && b.validAt <= now
					&& (b.orderType == null || order != null && b.orderType.equals(order.orderType))) {
				matching.add(b);
			}
		}
		matching.sort(Comparator.comparingDouble((State.Bonus b) -> b.price).reversed());
		for (State.Bonus b : m.bonuses) {
			if (order != null && order.memberId == m.id && order.bonusId != null && order.bonusId == b.id
					&& b.status.equals("using")) {
				matching.add(0, b);
			}
		}
		JsonArray rows = new JsonArray();
		for (State.Bonus b : matching) {
			rows.add(dto(b, now));
		}
		return rows;
	}

	/** BonusDTO. */
	private static JsonObject dto(State.Bonus b, long now) {
		JsonObject o = new JsonObject();
		o.addProperty("id", b.id);
		o.addProperty("title", b.title);
		o.addProperty("pathway", b.pathway);
		o.addProperty("detail", b.detail);
		o.addProperty("bonusScopes", b.bonusScopes);
		o.addProperty("validAt", b.validAt);
		o.addProperty("invalidAt", b.invalidAt);
		o.addProperty("price", b.price);
		o.addProperty("bonusStatus", b.status(now));
		return o;
	}
}
