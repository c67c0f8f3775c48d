// Stand-in for RongCloud's server API (the chat service's own server, not the app's backend), served under /rong:
// user/getToken hands out the chat token of a user. The token is "<userId>:<secret>", so the chat stand-in
// (io.rong.imlib.RongIMClient) connects as that user. user/checkOnline answers a user online once he has been handed
// a token.
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class RongHandler {

	private final State state;
	/** The users handed a token, who count as online. */
	private final Set<String> online = ConcurrentHashMap.newKeySet();

	RongHandler(State state) {
		this.state = state;
	}

	void routes(Router r) {
		r.add("/rong/user/getToken.json", this::getToken);
		r.add("/rong/user/checkOnline.json", this::checkOnline);
	}

	/** {"code":200,"userId","token"}; RongCloud answers HTTP 400 with its own error code for a missing userId. */
	private Object getToken(Call c) {
		String userId = c.param("userId");
		JsonObject o = new JsonObject();
		if (userId == null || userId.trim().isEmpty()) {
			o.addProperty("code", 1002);
			o.addProperty("errorMessage", "userId is required");
			return new Reply.Raw(400, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
		}
		o.addProperty("code", 200);
		o.addProperty("userId", userId.trim());
		o.addProperty("token", userId.trim() + ":" + state.newToken());
		online.add(userId.trim());
		return new Reply.Raw("application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** {"code":200,"status"}, status "1" being online (handed a token) and "0" offline. */
	private Object checkOnline(Call c) {
		String userId = c.param("userId");
		JsonObject o = new JsonObject();
		o.addProperty("code", 200);
		o.addProperty("status", userId != null && online.contains(userId.trim()) ? "1" : "0");
		return new Reply.Raw("application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
	}
}
