// Stand-in for the app's own backend: all state in memory (members, sessions, check codes, devices, cars and their maintenance records, messages, Q&A, uploads).
package backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
			o.addProperty("totalBonuses", 0);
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

	static final class Upload {
		final String contentType;
		final byte[] bytes;

		Upload(String contentType, byte[] bytes) {
			this.contentType = contentType;
			this.bytes = bytes;
		}
	}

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

	/** Keeps an uploaded file and answers the URL it is served at. */
	String saveUpload(String base, Call.Part part) {
		String lower = part.fileName.toLowerCase();
		String ext = lower.endsWith(".png") ? "png" : "jpg";
		String name = "u" + nextId() + "." + ext;
		uploads.put(name, new Upload(ext.equals("png") ? "image/png" : "image/jpeg", part.bytes));
		return base + "/upload/" + name;
	}
}
