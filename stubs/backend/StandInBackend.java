// Stand-in for the app's own backend: the HTTP server (JDK com.sun.net.httpserver + gson, state in memory) that answers
// the endpoints of the app's Api classes (com.dorlenor.gateway.api) in the app's envelope {"code","msg","data"}, success
// code 0. Run as a program: java backend.StandInBackend [port] (127.0.0.1, port 8080 by default), or in-process from
// tests: StandInBackend.start(0).url() ... stop(). One handler class per area; each registers its paths in routes().
// Under /rong it also stands in for RongCloud's server API (RongHandler), which the app reaches through its own setting.
//
// Seeded at start, so screens have data right after login:
//   - ordinary member: mobile 13800000000, password 123456, with one car (浙A12345, 大众 朗逸) that has two records
//     in its maintenance log (an oil change at a store, a technician's exam with its report), three addresses
//     (a primary delivery address, an on-call address and a wash address at a block) and the gift red packets of
//     the catalogue (bonusGifts);
//   - staff member who is a technician: mobile 13900000000, password 123456, staffId "1", staffType "technician",
//     technician id 1 (login also returns x-cby-technician and technician_id), with one car (浙A8T001, 丰田 卡罗拉);
//   - staff member who is a service adviser: mobile 13700000000, password 123456, staffId "2", staffType "cs".
// Everything else comes through requests; catalogue data is read from backend/catalog.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInBackend {

	private final HttpServer server;
	private final ExecutorService executor;
	private final String base;
	private final State state = new State();
	private final Router router = new Router();
	private final MemberHandler members;
	private final CarHandler cars;
	private final QaHandler qa;
	private final OrderHandler orders;
	private final AddressHandler addresses;
	private final CouponHandler coupons;
	private final BonusHandler bonuses;
	private final MaintenanceHandler maintenances;
	private final WashHandler washes;
	private final ProductHandler products;
	private final OncallServiceHandler oncallServices;
	private final TechnicianHandler technicians;
	private final TechnicianVoucherHandler technicianVouchers;
	private final Catalog catalog;

	private StandInBackend(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		catalog = new Catalog(base);
		members = new MemberHandler(state);
		cars = new CarHandler(state, catalog);
		qa = new QaHandler(state, catalog);
		members.routes(router);
		cars.routes(router);
		qa.routes(router);
		maintenances = new MaintenanceHandler(state, catalog);
		maintenances.routes(router);
		technicians = new TechnicianHandler(state, catalog, cars, members);
		technicians.routes(router);
		technicianVouchers = new TechnicianVoucherHandler(state, catalog, technicians);
		technicianVouchers.routes(router);
		new CarExamHandler(state, technicians).routes(router);
		new OcrHandler().routes(router);
		new MessageHandler(state).routes(router);
		new ContentHandler(state, catalog).routes(router);
		new GoodsHandler(catalog).routes(router);
		new MediaHandler(state).routes(router);
		new RongHandler(state).routes(router);
		orders = new OrderHandler(state);
		orders.routes(router);
		new UpdateHandler(state, catalog).routes(router);
		RegionHandler regions = new RegionHandler(catalog);
		regions.routes(router);
		addresses = new AddressHandler(state, regions);
		addresses.routes(router);
		new StoreHandler(catalog).routes(router);
		coupons = new CouponHandler(state, catalog);
		coupons.routes(router);
		bonuses = new BonusHandler(state, catalog);
		bonuses.routes(router);
		washes = new WashHandler(state, catalog, regions, addresses, bonuses);
		washes.routes(router);
		products = new ProductHandler(state, catalog);
		products.routes(router);
		orders.onPaid.add(products::paid);
		oncallServices = new OncallServiceHandler(state, catalog, cars, addresses, orders);
		oncallServices.routes(router);
		seed();
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stand-in-backend");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::dispatch);
	}

	/** Starts serving on 127.0.0.1 at this port (0 = a free port). */
	public static StandInBackend start(int port) {
		try {
			StandInBackend backend = new StandInBackend(port);
			backend.server.start();
			return backend;
		} catch (IOException e) {
			throw new IllegalStateException("cannot serve on port " + port, e);
		}
	}

	/** The base address, e.g. "http://127.0.0.1:8080" (no trailing slash). */
	public String url() {
		return base;
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public static void main(String[] args) throws InterruptedException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		StandInBackend backend = start(port);
		Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
		System.out.println("[backend] stand-in backend serving at " + backend.url());
		new CountDownLatch(1).await();
	}

	// ---- state a test may read (or add to) ----

	/** The check code last sent (SMS or voice) to this mobile, or null. */
	public String lastCheckCode(String mobile) {
		synchronized (state) {
			return state.lastCheckCodes.get(mobile);
		}
	}

	/** The graphic code last made for this device key (compared trimmed, as the request's), or null. */
	public String graphicCode(String deviceKey) {
		synchronized (state) {
			return deviceKey == null ? null : state.graphicCodes.get(deviceKey.trim());
		}
	}

	/** The member registered with this mobile as MemInfo JSON, or null. */
	public JsonObject memberInfo(String mobile) {
		synchronized (state) {
			State.Member m = state.memberByMobile(mobile);
			return m == null ? null : m.memInfo();
		}
	}

	/** A question with its answers as QuestionDTO JSON, or null. */
	public JsonObject question(int id) {
		synchronized (state) {
			State.Question q = state.question(id);
			return q == null ? null : qa.detail(q);
		}
	}

	/** An order as its list row (ServiceOrderListDTO) with paymentType, or null. */
	public JsonObject order(int id) {
		synchronized (state) {
			State.Order o = state.order(id);
			if (o == null) {
				return null;
			}
			JsonObject dto = orders.listItem(o);
			dto.addProperty("paymentType", o.paymentType);
			return dto;
		}
	}

	/** The member with this mobile asks a question (as the ask screen does, without photos); answers its id. */
	public int ask(String mobile, String title) {
		synchronized (state) {
			State.Question q = new State.Question();
			q.id = state.nextId();
			q.memberId = state.memberByMobile(mobile).id;
			q.title = title;
			q.createdAt = System.currentTimeMillis();
			q.updatedAt = q.createdAt;
			state.questions.add(q);
			return q.id;
		}
	}

	/** The member with this mobile answers the question (as the detail screen does, not as a reply). */
	public void answer(String mobile, int questionId, String data) {
		synchronized (state) {
			State.Answer a = new State.Answer();
			a.id = state.nextId();
			a.memberId = state.memberByMobile(mobile).id;
			a.data = data;
			a.createdAt = System.currentTimeMillis();
			state.question(questionId).answers.add(a);
		}
	}

	/** Drops the questions members asked, so that later tests list the catalogue's questions only. */
	public void removeAskedQuestions() {
		synchronized (state) {
			state.questions.removeIf(q -> q.memberId != null);
		}
	}

	/** Registers a member (as registration does, without check codes), for tests that change an account. */
	public void addMember(String mobile, String password) {
		synchronized (state) {
			members.createMember(mobile, password);
		}
	}

	/** The messages in the member box of the member with this mobile, newest first, as {id, title, messageStatus}. */
	public JsonArray memberMessages(String mobile) {
		synchronized (state) {
			JsonArray list = new JsonArray();
			State.Member m = state.memberByMobile(mobile);
			for (int i = state.messages.size() - 1; m != null && i >= 0; i--) {
				State.Message msg = state.messages.get(i);
				if (msg.memberId == m.id && !msg.technicianBox) {
					JsonObject o = new JsonObject();
					o.addProperty("id", msg.id);
					o.addProperty("title", msg.title);
					o.addProperty("messageStatus", msg.messageStatus);
					list.add(o);
				}
			}
			return list;
		}
	}

	/** The id of the member this device token is registered for; null without a member or registration. */
	public Integer deviceMember(String deviceToken) {
		synchronized (state) {
			return state.devices.get(deviceToken);
		}
	}

	/** Whether this device token is registered for push, with or without a member. */
	public boolean deviceRegistered(String deviceToken) {
		synchronized (state) {
			return state.devices.containsKey(deviceToken);
		}
	}

	/** The app release the version check offers now, as {version, systemVersion, description}. */
	public JsonObject release() {
		synchronized (state) {
			return state.release.deepCopy();
		}
	}

	/** Offers this release from now on, as publishing a new app version would. */
	public void release(JsonObject release) {
		synchronized (state) {
			state.release = release.deepCopy();
		}
	}

	/** Records an address of that type (AddressType code) at a block (0 = none) for the member with this mobile, as an order there would. */
	public void addAddress(String mobile, int type, int blockId, String detail) {
		synchronized (state) {
			addresses.record(state.memberByMobile(mobile), type, blockId, detail, mobile);
		}
	}

	/** Gives the member with this mobile a coupon of the coupon good, taken at its first store; answers its code. */
	public String addCoupon(String mobile, int couponGoodId) {
		synchronized (state) {
			return coupons.issue(state.memberByMobile(mobile), couponGoodId, -1).code;
		}
	}

	/** Gives the member with this mobile the catalogue's gift red packets, as the seeded owner has. */
	public void giftBonuses(String mobile) {
		synchronized (state) {
			bonuses.gift(state.memberByMobile(mobile));
		}
	}

	/** Adds a car to the member with this mobile (boughtAt "yyyy-MM-dd" or null); answers its id. */
	public int addCar(String mobile, String plate, int seriesId, int styleId, String boughtAt, int kilometrage) {
		synchronized (state) {
			return cars.addCar(state.memberByMobile(mobile), plate, seriesId, styleId, boughtAt, kilometrage).id;
		}
	}

	/** The cars of the member with this mobile as MemberCarDTO JSON. */
	public JsonArray cars(String mobile) {
		synchronized (state) {
			return cars.carList(state.memberByMobile(mobile));
		}
	}

	/** Adds a record the member entered to a car; answers its id. */
	public int addMaintenance(int carId, long maintainAt, int kilometrage, int maintainType, String memo) {
		synchronized (state) {
			State.Maintenance m = new State.Maintenance();
			m.id = state.nextId();
			m.carId = carId;
			m.resourceType = 1;
			m.maintainAt = maintainAt;
			m.kilometrage = kilometrage;
			m.maintainType = maintainType;
			m.memo = memo;
			state.maintenances.add(m);
			return m.id;
		}
	}

	/** The records of a car as {id, maintainType, maintainAt, kilometrage, memo, images}, oldest first. */
	public JsonArray maintenances(int carId) {
		synchronized (state) {
			JsonArray list = new JsonArray();
			for (State.Maintenance m : state.maintenances) {
				if (m.carId == carId) {
					JsonObject o = new JsonObject();
					o.addProperty("id", m.id);
					o.addProperty("maintainType", m.maintainType);
					o.addProperty("maintainAt", m.maintainAt);
					o.addProperty("kilometrage", m.kilometrage);
					o.addProperty("memo", m.memo);
					o.add("images", Reply.GSON.toJsonTree(m.images));
					list.add(o);
				}
			}
			return list;
		}
	}

	/** The member with this mobile books a wash at the block for tomorrow 10:00, paid through Alipay or not; answers its id. */
	public int bookWash(String mobile, int blockId, String detail, String plate, boolean internal, boolean paid) {
		synchronized (state) {
			State.Order o = washes.book(state.memberByMobile(mobile), blockId, detail, mobile, plate, internal,
					LocalDate.now().plusDays(1).toString(), 10);
			if (paid) {
				orders.paid(o);
			}
			return o.id;
		}
	}

	/** Registers a member who is a technician (store staff, with the welcome message of his box), as the seeded one. */
	public void addTechnician(String mobile, String password) {
		synchronized (state) {
			int next = 1;
			for (State.Member m : state.members) {
				next = m.technicianId == null ? next : Math.max(next, m.technicianId + 1);
			}
			makeTechnician(members.createMember(mobile, password), next);
		}
	}

	/**
	 * Puts an order of the member with this mobile into State as the ordering screens make it (State.Order): orderType
	 * oncallwash, oncallmaintain or oncallrepair, its fields in data (memberCarId, mobile, address fields, date, time,
	 * serviceItems, ...), the price summed from its items; answers its id.
	 */
	public int addOrder(String mobile, String orderType, int serviceType, JsonObject data) {
		synchronized (state) {
			State.Order o = state.addOrder(orderType, state.memberByMobile(mobile));
			o.serviceType = serviceType;
			data.entrySet().forEach(e -> o.data.add(e.getKey(), e.getValue().deepCopy()));
			o.price = TechnicianHandler.itemsTotal(o.data);
			State.Car car = technicians.car(o);
			o.plate = car == null ? null : car.plate;
			return o.id;
		}
	}

	/** The codes of the vouchers an order issued, in the order they were made. */
	public List<String> voucherCodes(int orderId) {
		synchronized (state) {
			List<String> codes = new ArrayList<>();
			for (State.Voucher v : state.vouchers) {
				if (v.orderId == orderId) {
					codes.add(v.code);
				}
			}
			return codes;
		}
	}

	/** Uses the voucher with this code once (its first item with uses left), as a technician's check records it there. */
	public void useVoucher(String code, String info) {
		synchronized (state) {
			for (State.Voucher v : state.vouchers) {
				State.VoucherItem item = v.items.stream().filter(i -> i.leftTimes > 0).findFirst().orElse(null);
				if (v.code.equals(code) && item != null) {
					item.leftTimes--;
					JsonObject record = new JsonObject();
					record.addProperty("info", info + " " + item.name);
					record.addProperty("createdAt", System.currentTimeMillis());
					v.useRecords.add(record);
				}
			}
		}
	}

	/** Books the catalogue's basic packages for the first car of the member with this mobile, at that store (0: on call); answers the order's id. */
	public int bookMaintenance(String mobile, int dealerStoreId) {
		synchronized (state) {
			return oncallServices.book(state.memberByMobile(mobile), dealerStoreId).id;
		}
	}

	/** The technician with this mobile has served the order, as his screens would record it. */
	public void serviced(int orderId, String technicianMobile) {
		synchronized (state) {
			State.Order o = state.order(orderId);
			o.technicianId = state.memberByMobile(technicianMobile).technicianId;
			o.orderStatus = "serviced";
		}
	}

	/** An order's own fields (address, time, items, store...) with its price, status, cancel reason and comment. */
	public JsonObject orderData(int id) {
		synchronized (state) {
			State.Order o = state.order(id);
			JsonObject data = o.data.deepCopy();
			data.addProperty("price", o.price);
			data.addProperty("orderStatus", o.orderStatus);
			data.addProperty("serviceType", o.serviceType);
			data.addProperty("technicianId", o.technicianId);
			data.addProperty("cancelReason", o.cancelReason);
			data.addProperty("star", o.star);
			data.addProperty("comment", o.comment);
			return data;
		}
	}

	/**
	 * Gives the member with this mobile a voucher of the catalogue's voucher product, valid for a year, with these items
	 * (name → uses), as paying its order does; answers its code.
	 */
	public String addVoucher(String mobile, int productId, Map<String, Integer> items) {
		synchronized (state) {
			JsonObject product = Catalog.byId(catalog.list("products"), productId);
			State.Voucher v = new State.Voucher();
			v.id = state.nextId();
			v.code = state.digits(12);
			v.memberId = state.memberByMobile(mobile).id;
			v.productId = productId;
			v.title = product.get("title").getAsString();
			v.salePrice = product.get("salePrice").getAsDouble();
			v.facePrice = product.get("price").getAsDouble();
			v.createdAt = System.currentTimeMillis();
			v.validAt = v.createdAt - 1000;
			v.invalidAt = v.createdAt + 365L * 24 * 3600 * 1000;
			items.forEach((name, times) -> {
				State.VoucherItem item = new State.VoucherItem();
				item.id = state.nextId();
				item.name = name;
				item.initTimes = times;
				item.leftTimes = times;
				v.items.add(item);
			});
			state.vouchers.add(v);
			return v.code;
		}
	}

	/** The voucher with this code as the technician's check shows it (TechnicianVoucherDTO), or null. */
	public JsonObject voucher(String code) {
		synchronized (state) {
			for (State.Voucher v : state.vouchers) {
				if (v.code.equals(code)) {
					return technicianVouchers.dto(v);
				}
			}
			return null;
		}
	}

	// ---- internals ----

	private void makeTechnician(State.Member m, int technicianId) {
		m.technicianId = technicianId;
		m.staffId = "1";
		m.staffType = "technician";
		state.addMessage(m.id, true, "技师账号已开通", "您的技师账号已开通，可在“技师订单”中接单服务。", null);
	}

	private void seed() {
		synchronized (state) {
			State.Member owner = members.createMember("13800000000", "123456");
			owner.nick = "车主小王";
			owner.gender = "male";
			owner.avatar = base + "/img/avatar-owner.png";
			State.Car ownerCar = cars.addCar(owner, "浙A12345", 101, 10102, "2016-05-01", 23000);
			addresses.seed(owner);
			bonuses.gift(owner);

			State.Member technician = members.createMember("13900000000", "123456");
			technician.nick = "李师傅";
			technician.gender = "male";
			technician.avatar = base + "/img/avatar-technician.png";
			cars.addCar(technician, "浙A8T001", 201, 20101, "2015-09-20", 56000);
			maintenances.seed(ownerCar, technician, base);
			makeTechnician(technician, 1);

			State.Member adviser = members.createMember("13700000000", "123456");
			adviser.nick = "张顾问";
			adviser.staffId = "2";
			adviser.staffType = "cs";
		}
	}

	private void dispatch(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Call call = new Call(exchange, path, base, state);
			Router.Route route = router.find(path, call.vars);
			if (route == null) {
				send(exchange, 404, "application/json; charset=utf-8",
						Reply.envelope(404, "接口不存在: " + path, null));
				return;
			}
			Object result;
			try {
				synchronized (state) {
					result = route.handle(call);
				}
			} catch (Reply.Fail fail) {
				send(exchange, 200, "application/json; charset=utf-8", Reply.envelope(fail.code, fail.getMessage(), null));
				return;
			}
			if (result instanceof Reply.Raw) {
				Reply.Raw raw = (Reply.Raw) result;
				send(exchange, raw.status, raw.contentType, raw.body);
			} else {
				send(exchange, 200, "application/json; charset=utf-8", Reply.envelope(Reply.SUCCESS, "成功", result));
			}
		} catch (RuntimeException | IOException e) {
			e.printStackTrace();
			try {
				send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (IOException | RuntimeException ignored) {
				// the reply was already under way
			}
		} finally {
			exchange.close();
		}
	}

	private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.getResponseHeaders().set("Cache-Control", "no-cache");
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
	}
}
