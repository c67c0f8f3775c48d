// Stand-in for the app's own backend: a member's red packets (BonusApi) — the available and history lists, and the ones
// an order may use. The seeded owner gets the catalogue's "bonusGifts"; the member info counts the usable ones.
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
	 * The member's unused red packets in date, the largest first (the app preselects the first). No orders are kept
	 * here yet, so the order does not narrow them.
	 */
	private Object usable(Call c) {
		long now = System.currentTimeMillis();
		List<State.Bonus> matching = new ArrayList<>();
		for (State.Bonus b : c.requireMember().bonuses) {
			if (b.status(now).equals("unused") && b.validAt <= now) {
				matching.add(b);
			}
		}
		matching.sort(Comparator.comparingDouble((State.Bonus b) -> b.price).reversed());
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
