// Stand-in for the app's own backend: what all orders share (PayApi: Alipay order string with the chosen red packet
// taken off, Alipay's payment notice, pay at the store; MyOrderApi: the member's service orders, their comments). Each kind's own handler makes its orders
// (State.addOrder) and answers their details.
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

final class OrderHandler {

	private final State state;
	/** What the handlers of the kinds do once an order is paid (Alipay's notice), e.g. issue its vouchers. */
	final List<Consumer<State.Order>> onPaid = new ArrayList<>();

	OrderHandler(State state) {
		this.state = state;
	}

	void routes(Router r) {
		r.add("/api/pay/startPay", this::startPay);
		r.add("/api/pay/alipayNotify", this::alipayNotify);
		r.add("/api/pay/offlinePay", this::offlinePay);
		r.add("/api/member/myOrder/serviceOrders", this::serviceOrders);
		r.add("/api/member/myOrder/commentOrder/{orderId}", this::comment);
	}

	/** The member's own order named by the param or path variable; refused when it is not theirs. */
	State.Order own(Call c, State.Member m, String name) {
		int id = c.vars.containsKey(name) ? c.intVar(name) : c.intParam(name, -1);
		State.Order o = state.order(id);
		if (o == null || o.memberId != m.id) {
			throw new Reply.Fail("订单不存在");
		}
		return o;
	}

	/** An order still to be paid: not paid and not cancelled. */
	private static void requireUnpaid(State.Order o) {
		if (!"unpaid".equals(o.paymentStatus)) {
			throw new Reply.Fail("订单已支付");
		}
		if (o.orderStatus.startsWith("canceled")) {
			throw new Reply.Fail("订单已取消");
		}
	}

	/**
	 * The order string the app hands to Alipay: what to pay for the order, and where Alipay tells this server that it
	 * was paid (notify_url).
	 */
	private Object startPay(Call c) {
		State.Member m = c.requireMember();
		State.Order o = own(c, m, "orderId");
		requireUnpaid(o);
		if (!"alipay".equals(c.param("payType"))) {
			throw new Reply.Fail("暂不支持该支付方式");
		}
		holdBonus(m, o, c.intParam("bonusId", 0));
		o.paymentType = "online";
		return String.format(Locale.US, "partner=\"%s\"&out_trade_no=\"%s\"&subject=\"%s\"&total_fee=\"%.2f\""
				+ "&notify_url=\"%s/api/pay/alipayNotify\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\"", "standin", o.orderSerNum, o.orderType, o.payable(), c.base);
	}

	/**
	 * The red packet chosen for the order (0: none) is held by it and taken off its price; one it held before is
	 * freed. Only the member's own unused red packet in date can be chosen.
	 */
	private static void holdBonus(State.Member m, State.Order o, int bonusId) {
		if (o.bonusId != null && o.bonusId == bonusId) {
			return;
		}
		State.Bonus chosen = null;
		for (State.Bonus b : m.bonuses) {
			if (b.id == bonusId) {
				chosen = b;
			}
		}
		if (bonusId > 0 && (chosen == null || !"unused".equals(chosen.status(System.currentTimeMillis())))) {
			throw new Reply.Fail("红包不可用");
		}
		State.Bonus held = bonus(m, o);
		if (held != null) {
			held.status = "unused";
		}
		o.bonusId = chosen == null ? null : chosen.id;
		o.bonusCut = chosen == null ? 0 : chosen.price;
		if (chosen != null) {
			chosen.status = "using";
		}
	}

	/** The red packet the order holds, or null. */
	private static State.Bonus bonus(State.Member m, State.Order o) {
		for (State.Bonus b : m.bonuses) {
			if (o.bonusId != null && b.id == o.bonusId) {
				return b;
			}
		}
		return null;
	}

	/** Alipay's notice of a payment: the order is paid once the amount matches (the technician then confirms a serviced one). Alipay expects "success". */
	private Object alipayNotify(Call c) {
		State.Order found = null;
		for (State.Order o : state.orders) {
			if (o.orderSerNum.equals(c.param("out_trade_no"))) {
				found = o;
			}
		}
		boolean paid = found != null && "TRADE_SUCCESS".equals(c.param("trade_status"))
				&& String.format(Locale.US, "%.2f", found.payable()).equals(c.param("total_fee"));
		if (paid && "unpaid".equals(found.paymentStatus)) {
			paid(found);
		}
		return new Reply.Raw("text/plain; charset=utf-8", (paid ? "success" : "fail").getBytes(StandardCharsets.UTF_8));
	}

	/** The order is paid through Alipay: its red packet is spent; a paid wash waits for its washer ("unshipped"). */
	void paid(State.Order o) {
		o.paymentStatus = "paid";
		o.paymentPlatform = "alipay";
		if (WashHandler.TYPE.equals(o.orderType)) {
			o.orderStatus = "unshipped";
		}
		State.Bonus held = bonus(state.memberById(o.memberId), o);
		if (held != null) {
			held.status = "used";
		}
		for (Consumer<State.Order> handler : onPaid) {
			handler.accept(o);
		}
	}

	/** The member pays at the store: the order waits for the store (or technician) to confirm the money. */
	private Object offlinePay(Call c) {
		State.Order o = own(c, c.requireMember(), "orderId");
		requireUnpaid(o);
		o.paymentType = "offline";
		return null;
	}

	/** The member's on-call service orders, newest first, as ServiceOrderListDTO. */
	private Object serviceOrders(Call c) {
		State.Member m = c.requireMember();
		List<JsonObject> items = new ArrayList<>();
		for (int i = state.orders.size() - 1; i >= 0; i--) {
			State.Order o = state.orders.get(i);
			if (o.memberId == m.id && o.orderType.startsWith("oncall")) {
				items.add(listItem(o));
			}
		}
		return Pages.of(items, c.page(), c.pageSize(15));
	}

	JsonObject listItem(State.Order o) {
		JsonObject dto = new JsonObject();
		dto.addProperty("id", o.id);
		dto.addProperty("orderSerNum", o.orderSerNum);
		dto.addProperty("orderType", o.orderType);
		dto.addProperty("orderStatus", o.orderStatus);
		dto.addProperty("paymentStatus", o.paymentStatus);
		dto.addProperty("serviceType", o.serviceType);
		dto.addProperty("plate", o.plate);
		dto.addProperty("price", o.payable());
		dto.addProperty("createdAt", o.createdAt);
		State.Member technician = o.technicianId == null ? null : state.technician(o.technicianId);
		dto.addProperty("technicianNick", technician == null ? null : technician.displayNick());
		dto.addProperty("commentStatus", o.commentStatus);
		return dto;
	}

	/** An order gets one comment: 1 to 5 stars and a text. */
	private Object comment(Call c) {
		State.Order o = own(c, c.requireMember(), "orderId");
		if (o.commentStatus) {
			throw new Reply.Fail("订单已评价");
		}
		int star = c.intParam("star", 0);
		if (star < 1 || star > 5) {
			throw new Reply.Fail("请选择评分");
		}
		o.star = star;
		o.comment = c.param("content");
		o.commentStatus = true;
		return null;
	}
}
