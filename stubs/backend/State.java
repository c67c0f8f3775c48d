// Stand-in for the app's own backend: all state in memory (members, sessions, check codes, devices, cars and their
// maintenance records, messages, Q&A, uploads, orders, vouchers, shop coupons, red packets).
package backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Guarded by StandInBackend: every request runs while holding this object's lock. */
final class State {

	static final class Member {
		int id;
		String mobile;
		String password;
		String nick;
		String avatar;
		String email;
		String gender;
		String staffId;
		String staffType;
		Integer technicianId;
		final List<Bonus> bonuses = new ArrayList<>();

		/** MemInfo as the app reads it. */
		JsonObject memInfo() {
			JsonObject o = new JsonObject();
			o.addProperty("id", id);
			o.addProperty("nick", displayNick());
			o.addProperty("mobile", mobile);
			// "" without an avatar: the app parses the avatar as a Uri (RongCloudHelper.refreshUserCache).
			o.addProperty("avatar", avatar == null ? "" : avatar);
			o.addProperty("email", email);
			o.addProperty("gender", gender);
			o.addProperty("staffId", staffId);
			o.addProperty("staffType", staffType);
			o.addProperty("totalBonuses", bonuses.stream().filter(b -> b.status(System.currentTimeMillis()).equals("unused")).count());
			return o;
		}

		String displayNick() {
			if (nick != null && !nick.isEmpty()) {
				return nick;
			}
			return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
		}
	}

	static final class Car {
		int id;
		int memberId;
		String plate;
		int seriesId;
		Integer styleId;
		long boughtAt;
		int kilometrage;
	}

	/** A car's maintenance record: 1 = entered by the member, 2 = a service done for it, 3 = one with an exam report. */
	static final class Maintenance {
		int id;
		int carId;
		int resourceType;
		/** 1 保养, 2 维修, 3 其他, 4 检测. */
		int maintainType;
		long maintainAt;
		int kilometrage;
		String memo;
		List<String> images = new ArrayList<>();
		Integer servid;
		String servname;
		String address;
		String phone;
		String technicianNick;
		String examUrl;
		/** Labour and material rows {name, price, originalPrice[, count]}; exam rows {name, result}. */
		final List<JsonObject> timeFees = new ArrayList<>();
		final List<JsonObject> materialFees = new ArrayList<>();
		final List<JsonObject> examItems = new ArrayList<>();
	}

	static final class Message {
		int id;
		int memberId;
		boolean technicianBox;
		String title;
		String content;
		String action;
		long createdAt;
		/** 1 = new, 3 = read (the app skips 3 when marking read). */
		int messageStatus = 1;
	}

	static final class Answer {
		int id;
		Integer memberId;
		String nick;
		String avatar;
		String qaExpertTitle;
		String data;
		long createdAt;
		boolean best;
		Answer replyTo;
	}

	static final class Question {
		int id;
		Integer memberId;
		String nick;
		String avatar;
		String title;
		List<String> images = new ArrayList<>();
		boolean expert;
		Integer activityId;
		long createdAt;
		long updatedAt;
		final List<Answer> answers = new ArrayList<>();
	}

	/**
	 * An order of any kind (orderType oncallwash, oncallmaintain, oncallrepair, product, voucher). The handler of its
	 * kind makes it with addOrder, fills price and its own fields and answers its detail; OrderHandler pays, lists and
	 * comments on it. Its own fields are kept in data under the app DTOs' names, so any handler (the member's, the
	 * technician's, the adviser's) reads them alike: mobile, province, city, district, address; blockId, blockName,
	 * addressDetail, internal (wash); date ("yyyy-MM-dd"), time (slot), timeType; memberCarId; serviceItems
	 * (ServiceItemDTO with serviceParts), customServiceItems, concerns, description, images, dealerStoreId; products.
	 */
	static final class Order {
		int id;
		String orderSerNum;
		String orderType;
		int memberId;
		/** created, assigned, in_service, serviced, finished, canceled... (gateway/enums/OrderStatus). */
		String orderStatus = "created";
		/** unpaid, paid, refund, refunded. */
		String paymentStatus = "unpaid";
		/** online or offline, once the member has chosen how to pay. */
		String paymentType;
		String paymentPlatform;
		int serviceType;
		String plate;
		/** The price before a red packet. */
		double price;
		Integer bonusId;
		double bonusCut;
		Integer technicianId;
		long createdAt;
		boolean commentStatus;
		int star;
		String comment;
		String cancelReason;
		final JsonObject data = new JsonObject();

		/** What is left to pay once the red packet is taken off. */
		double payable() {
			return Math.max(0, price - bonusCut);
		}
	}

	/**
	 * A voucher (a bought virtual product): made when its voucher order is paid (issue of products), checked and
	 * used up item by item by a technician (voucher check). Shown as VoucherDTO to its member and as
	 * TechnicianVoucherDTO to the technician.
	 */
	static final class Voucher {
		int id;
		String code;
		int orderId;
		int memberId;
		int productId;
		String title;
		double salePrice;
		double facePrice;
		long createdAt;
		long validAt;
		long invalidAt;
		/** The owner's data the first check records (userMobile, userPlate, ...); null before it. */
		JsonObject checkData;
		final List<VoucherItem> items = new ArrayList<>();
		/** Where and when it was used, newest last (VoucherUseRecordDTO: info, createdAt). */
		final List<JsonObject> useRecords = new ArrayList<>();

		/** Valid while in date and an item has uses left. */
		boolean valid(long now) {
			boolean left = false;
			for (VoucherItem item : items) {
				left |= item.leftTimes > 0;
			}
			return left && now >= validAt && now < invalidAt;
		}
	}

	static final class VoucherItem {
		int id;
		String name;
		int initTimes;
		int leftTimes;
	}

	static final class Upload {
		final String contentType;
		final byte[] bytes;

		Upload(String contentType, byte[] bytes) {
			this.contentType = contentType;
			this.bytes = bytes;
		}
	}

	// ---- shop coupons and red packets ----

	/** A shop coupon a member holds: grabbed at one store of a coupon good, or redeemed with an exchange code. */
	static final class Coupon {
		int id;
		int memberId;
		int goodId;
		/** The store it was grabbed at (listed first among the good's stores). */
		int storeId;
		/** 8 digits: what the store scans and types (the verification screen reads it as a number). */
		String code;
		long validAt;
		long invalidAt;
		/** When store staff verified it, with the car's plate; null while unused. */
		Long usedAt;
		String plate;

		/** MyCouponAdapter's couponStatus: 1 unused, 2 used, 3 expired. */
		int status(long now) {
			return usedAt != null ? 2 : now >= invalidAt ? 3 : 1;
		}
	}

	/** A red packet of a member, taken off an order's price when paying. */
	static final class Bonus {
		int id;
		String title;
		String pathway;
		String bonusScopes;
		/** The order kind its scope covers (orderType); null: all (全场通用). */
		String orderType;
		String detail;
		double price;
		long validAt;
		long invalidAt;
		/** unused, using (held by an unpaid order) or used, as CouponStatus names them. */
		String status = "unused";

		/** The status shown: an unused red packet past its validity is expired. */
		String status(long now) {
			return status.equals("unused") && now >= invalidAt ? "expired" : status;
		}
	}

	final List<Coupon> coupons = new ArrayList<>();
	/** "memberId:code" of each exchange code a member redeemed. */
	final Set<String> redeemedCodes = new HashSet<>();

	private final SecureRandom random = new SecureRandom();
	private int nextId = 1000;

	final List<Member> members = new ArrayList<>();
	final Map<String, Integer> memberSessions = new HashMap<>();
	final Map<String, Integer> technicianSessions = new HashMap<>();
	/** "action:mobile" → the check code last sent for it. */
	final Map<String, String> checkCodes = new HashMap<>();
	/** mobile → the check code last sent to it (any action), for tests. */
	final Map<String, String> lastCheckCodes = new HashMap<>();
	/** devicekey → graphic code last made for it. */
	final Map<String, String> graphicCodes = new HashMap<>();
	/** captcha image id → its code text. */
	final Map<Integer, String> captchas = new HashMap<>();
	/** device token → member id (null when registered without a member). */
	final Map<String, Integer> devices = new LinkedHashMap<>();
	final List<Car> cars = new ArrayList<>();
	final List<Maintenance> maintenances = new ArrayList<>();
	final List<Message> messages = new ArrayList<>();
	final List<Question> questions = new ArrayList<>();
	final Map<String, Upload> uploads = new HashMap<>();
	final List<Order> orders = new ArrayList<>();
	final List<Voucher> vouchers = new ArrayList<>();
	/** The app release the version check offers: version, systemVersion (its version code), description. */
	JsonObject release;

	// ---- addresses ----

	/** A member's address; type as the app's AddressType: 1 on-call with a block (wash), 2 on-call, 3 mall delivery. */
	static final class Address {
		int id;
		int memberId;
		int type;
		String consignee;
		String mobile;
		String phone;
		String postcode;
		String province;
		String city;
		String district;
		String address;
		int blockId;
		String blockName;
		boolean primary;
	}

	final List<Address> addresses = new ArrayList<>();

	// ---- technician work ----

	/** Car exams a technician has begun and not yet reported (records of resourceType 3); the report moves one to maintenances. */
	final List<Maintenance> exams = new ArrayList<>();
	/** car id → the VIN a technician read from the car or its licence. */
	final Map<Integer, String> carVins = new HashMap<>();

	int nextId() {
		return ++nextId;
	}

	/** Keeps ids made later above the ids of seeded catalogue content. */
	void reserveIds(int upTo) {
		nextId = Math.max(nextId, upTo);
	}

	String digits(int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	String newToken() {
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	Member memberByMobile(String mobile) {
		for (Member m : members) {
			if (m.mobile.equals(mobile)) {
				return m;
			}
		}
		return null;
	}

	Member memberById(Integer id) {
		for (Member m : members) {
			if (id != null && m.id == id) {
				return m;
			}
		}
		return null;
	}

	/** The member who is the technician with this id, or null. */
	Member technician(int technicianId) {
		for (Member m : members) {
			if (m.technicianId != null && m.technicianId == technicianId) {
				return m;
			}
		}
		return null;
	}

	Member memberBySession(String token) {
		return token == null ? null : memberById(memberSessions.get(token));
	}

	Member technicianBySession(String token) {
		return token == null ? null : memberById(technicianSessions.get(token));
	}

	List<Car> carsOf(int memberId) {
		List<Car> list = new ArrayList<>();
		for (Car c : cars) {
			if (c.memberId == memberId) {
				list.add(c);
			}
		}
		return list;
	}

	Message addMessage(int memberId, boolean technicianBox, String title, String content, String action) {
		Message m = new Message();
		m.id = nextId();
		m.memberId = memberId;
		m.technicianBox = technicianBox;
		m.title = title;
		m.content = content;
		m.action = action;
		m.createdAt = System.currentTimeMillis();
		messages.add(m);
		return m;
	}

	Question question(int id) {
		for (Question q : questions) {
			if (q.id == id) {
				return q;
			}
		}
		return null;
	}

	/** A new unpaid order of this type for the member, numbered by the day and its id. */
	Order addOrder(String orderType, Member member) {
		Order o = new Order();
		o.id = nextId();
		o.orderType = orderType;
		o.memberId = member.id;
		o.createdAt = System.currentTimeMillis();
		o.orderSerNum = new SimpleDateFormat("yyyyMMdd").format(new Date(o.createdAt)) + o.id;
		orders.add(o);
		return o;
	}

	Order order(int id) {
		for (Order o : orders) {
			if (o.id == id) {
				return o;
			}
		}
		return null;
	}

	/** Keeps an uploaded file and answers the URL it is served at. */
	String saveUpload(String base, Call.Part part) {
		String lower = part.fileName.toLowerCase();
		String ext = lower.endsWith(".png") ? "png" : "jpg";
		String name = "u" + nextId() + "." + ext;
		uploads.put(name, new Upload(ext.equals("png") ? "image/png" : "image/jpeg", part.bytes));
		return base + "/upload/" + name;
	}
}
