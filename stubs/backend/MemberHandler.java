// Stand-in for the app's own backend: member accounts (MemberApi) and push devices (AppDeviceApi) — check codes, register,
// login, password reset, mobile binding, profile, avatar, session check.
package backend;

import com.google.gson.JsonObject;

final class MemberHandler {

	private final State state;

	MemberHandler(State state) {
		this.state = state;
	}

	void routes(Router r) {
		r.add("/api/member/graphiccode/getnew", this::graphicCode);
		r.add("/api/member/checkcode", this::checkcode);
		r.add("/api/member/voiceCheckcode", this::voiceCheckcode);
		r.add("/api/member/checkcode/verify", this::verifyCheckcode);
		r.add("/api/member/register/available", this::available);
		r.add("/api/member/register", this::register);
		r.add("/api/member/login", this::login);
		r.add("/api/member/forget", this::forget);
		r.add("/api/member/setMobile", this::setMobile);
		r.add("/api/member/info", c -> c.requireMember().memInfo());
		r.add("/api/member/edit", this::edit);
		r.add("/api/member/setAvatar", this::setAvatar);
		r.add("/api/member/updateHeader", this::updateHeader);
		r.add("/api/appDevice/register", this::registerDevice);
		r.add("/api/appDevice/cancel", this::cancelDevice);
	}

	/** A new member, as registration makes it (used for the seeded accounts too). */
	State.Member createMember(String mobile, String password) {
		State.Member m = new State.Member();
		m.id = state.nextId();
		m.mobile = mobile;
		m.password = password;
		state.members.add(m);
		state.addMessage(m.id, false, "欢迎加入", "注册成功！添加爱车后即可预约上门洗车、保养和维修服务。", null);
		return m;
	}

	// ---- check codes ----

	private Object graphicCode(Call c) {
		String deviceKey = c.require("devicekey", "缺少设备标识");
		String code = state.digits(4);
		int id = state.nextId();
		state.captchas.put(id, code);
		state.graphicCodes.put(deviceKey, code);
		System.out.println("[graphic] " + deviceKey + " -> " + code);
		JsonObject data = new JsonObject();
		data.addProperty("imgurl", c.base + "/captcha/" + id + ".png");
		return data;
	}

	private Object checkcode(Call c) {
		String mobile = mobile(c);
		String action = action(c);
		String deviceKey = c.require("devicekey", "缺少设备标识");
		String expected = state.graphicCodes.get(deviceKey);
		String given = c.param("graphiccode");
		if (given == null || given.trim().isEmpty()) {
			throw new Reply.Fail("请输入图形验证码");
		}
		if (expected == null || !expected.equalsIgnoreCase(given.trim())) {
			throw new Reply.Fail("图形验证码错误");
		}
		sendCode(mobile, action, "sms");
		return null;
	}

	private Object voiceCheckcode(Call c) {
		sendCode(mobile(c), action(c), "voice");
		return null;
	}

	private Object verifyCheckcode(Call c) {
		String mobile = mobile(c);
		String code = c.require("checkcode", "请输入验证码");
		for (String action : new String[] {"register", "forget", "update"}) {
			if (code.equals(state.checkCodes.get(action + ":" + mobile))) {
				return null;
			}
		}
		throw new Reply.Fail("验证码错误");
	}

	private void sendCode(String mobile, String action, String channel) {
		boolean registered = state.memberByMobile(mobile) != null;
		if (action.equals("register") && registered) {
			throw new Reply.Fail("该手机号已被注册，请使用找回密码");
		}
		if (action.equals("forget") && !registered) {
			throw new Reply.Fail("该手机号尚未注册");
		}
		if (action.equals("update") && registered) {
			throw new Reply.Fail("该手机号已被其他账号绑定");
		}
		String code = state.digits(6);
		state.checkCodes.put(action + ":" + mobile, code);
		state.lastCheckCodes.put(mobile, code);
		// The code only goes to the console here, while the app's own backend sends it to the
		// phone as a text or a voice call.
		System.out.println("[" + channel + "] " + mobile + " -> " + code);
	}

	/** Checks and uses up the code last sent to this mobile for this action. */
	private void useCode(String action, String mobile, Call c) {
		String code = c.require("checkcode", "请输入验证码");
		if (!code.equals(state.checkCodes.get(action + ":" + mobile))) {
			throw new Reply.Fail("验证码错误");
		}
		state.checkCodes.remove(action + ":" + mobile);
	}

	// ---- account ----

	private Object available(Call c) {
		if (state.memberByMobile(mobile(c)) != null) {
			throw new Reply.Fail("该手机号已被注册，请使用找回密码");
		}
		return null;
	}

	private Object register(Call c) {
		String mobile = mobile(c);
		String password = password(c, "password");
		if (state.memberByMobile(mobile) != null) {
			throw new Reply.Fail("该手机号已被注册，请使用找回密码");
		}
		useCode("register", mobile, c);
		State.Member m = createMember(mobile, password);
		bindDevice(c.param("deviceToken"), m.id);
		return sessionReply(m, false);
	}

	private Object login(Call c) {
		String passport = c.require("passport", "请输入手机号");
		String password = c.require("password", "请输入密码");
		State.Member m = state.memberByMobile(passport);
		if (m == null) {
			throw new Reply.Fail("该手机号尚未注册");
		}
		if (!m.password.equals(password)) {
			throw new Reply.Fail("密码错误");
		}
		bindDevice(c.param("deviceToken"), m.id);
		return sessionReply(m, true);
	}

	private Object forget(Call c) {
		String mobile = mobile(c);
		String password = password(c, "password");
		State.Member m = state.memberByMobile(mobile);
		if (m == null) {
			throw new Reply.Fail("该手机号尚未注册");
		}
		useCode("forget", mobile, c);
		m.password = password;
		bindDevice(c.param("deviceToken"), m.id);
		return sessionReply(m, false);
	}

	/** {"x-cby-member", ["x-cby-technician", "technician_id"], "info"} with a new session. */
	private JsonObject sessionReply(State.Member m, boolean withTechnician) {
		JsonObject data = new JsonObject();
		String token = state.newToken();
		state.memberSessions.put(token, m.id);
		data.addProperty("x-cby-member", token);
		if (withTechnician && m.technicianId != null) {
			String technicianToken = state.newToken();
			state.technicianSessions.put(technicianToken, m.id);
			data.addProperty("x-cby-technician", technicianToken);
			data.addProperty("technician_id", m.technicianId);
		}
		data.add("info", m.memInfo());
		return data;
	}

	private Object setMobile(Call c) {
		State.Member m = c.requireMember();
		String mobile = mobile(c);
		if (mobile.equals(m.mobile)) {
			throw new Reply.Fail("新手机号与当前绑定的手机号相同");
		}
		if (state.memberByMobile(mobile) != null) {
			throw new Reply.Fail("该手机号已被其他账号绑定");
		}
		useCode("update", mobile, c);
		m.mobile = mobile;
		return null;
	}

	private Object edit(Call c) {
		State.Member m = c.requireMember();
		String nick = c.param("nick");
		String gender = c.param("gender");
		if (nick != null) {
			nick = nick.trim();
			if (nick.isEmpty()) {
				throw new Reply.Fail("昵称不能为空");
			}
			if (nick.length() > 20) {
				throw new Reply.Fail("昵称不能超过20个字");
			}
		}
		if (gender != null && !gender.isEmpty() && !gender.equals("male") && !gender.equals("female")) {
			throw new Reply.Fail("性别参数错误");
		}
		if (nick != null) {
			m.nick = nick;
		}
		if (gender != null && !gender.isEmpty()) {
			m.gender = gender;
		}
		return null;
	}

	private Object setAvatar(Call c) {
		State.Member m = c.requireMember();
		if (c.files().isEmpty()) {
			throw new Reply.Fail("请选择头像图片");
		}
		m.avatar = state.saveUpload(c.base, c.files().get(0));
		return m.avatar;
	}

	/** {"action":"update","header":<new token>} for a live member token, {"action":"clean"} otherwise. */
	private Object updateHeader(Call c) {
		State.Member m = c.member();
		JsonObject data = new JsonObject();
		if (m == null) {
			data.addProperty("action", "clean");
			return data;
		}
		String token = state.newToken();
		state.memberSessions.put(token, m.id);
		data.addProperty("action", "update");
		data.addProperty("header", token);
		return data;
	}

	// ---- devices ----

	private Object registerDevice(Call c) {
		// The app encodes the token once before the form encoding, so it is decoded once more here.
		String token = Call.decode(c.require("deviceToken", "缺少设备标识"));
		Integer memberId = null;
		if (c.param("memberId") != null) {
			memberId = c.intParam("memberId", -1);
			if (state.memberById(memberId) == null) {
				throw new Reply.Fail("会员不存在");
			}
		}
		state.devices.put(token, memberId);
		return null;
	}

	private Object cancelDevice(Call c) {
		state.devices.remove(c.require("deviceToken", "缺少设备标识"));
		return null;
	}

	private void bindDevice(String deviceToken, int memberId) {
		if (deviceToken != null && !deviceToken.isEmpty() && !deviceToken.equals("null")) {
			state.devices.put(deviceToken, memberId);
		}
	}

	// ---- params ----

	private static String mobile(Call c) {
		String mobile = c.require("mobile", "请输入手机号");
		if (!mobile.matches("1\\d{10}")) {
			throw new Reply.Fail("请输入正确的手机号");
		}
		return mobile;
	}

	private static String action(Call c) {
		String action = c.require("action", "参数错误: action");
		if (!action.equals("register") && !action.equals("forget") && !action.equals("update")) {
			throw new Reply.Fail("参数错误: action");
		}
		return action;
	}

	private static String password(Call c, String name) {
		String password = c.require(name, "请输入密码");
		if (password.length() < 6 || password.length() > 20) {
			throw new Reply.Fail("密码长度为6-20位");
		}
		return password;
	}
}
