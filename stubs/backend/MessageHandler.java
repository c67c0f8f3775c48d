// Stand-in for the app's own backend: message boxes of members (MyMessageApi) and of technicians (MessageApi) — list, read, delete.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class MessageHandler {

	private final State state;

	MessageHandler(State state) {
		this.state = state;
	}

	void routes(Router r) {
		r.add("/api/member/myMessage/list", c -> list(c, c.requireMember(), false));
		r.add("/api/member/myMessage/read", c -> read(c, c.requireMember(), false));
		r.add("/api/member/myMessage/delete", c -> delete(c, c.requireMember(), false));
		r.add("/technicianApi/technician/myMessage/list", c -> list(c, c.requireTechnician(), true));
		r.add("/technicianApi/technician/myMessage/read", c -> read(c, c.requireTechnician(), true));
		r.add("/technicianApi/technician/myMessage/delete", c -> delete(c, c.requireTechnician(), true));
	}

	/** The box's messages, newest first. */
	private Object list(Call c, State.Member m, boolean technicianBox) {
		List<JsonObject> items = new ArrayList<>();
		for (int i = state.messages.size() - 1; i >= 0; i--) {
			State.Message msg = state.messages.get(i);
			if (msg.memberId == m.id && msg.technicianBox == technicianBox) {
				items.add(json(msg));
			}
		}
		return Pages.of(items, c.page(), c.pageSize(15));
	}

	private Object read(Call c, State.Member m, boolean technicianBox) {
		for (State.Message msg : own(c, m, technicianBox)) {
			msg.messageStatus = 3;
		}
		return null;
	}

	private Object delete(Call c, State.Member m, boolean technicianBox) {
		state.messages.removeAll(own(c, m, technicianBox));
		return null;
	}

	/** The messages named by messageIds; each must be in this member's box. */
	private List<State.Message> own(Call c, State.Member m, boolean technicianBox) {
		List<Integer> ids = c.ids("messageIds");
		if (ids.isEmpty()) {
			throw new Reply.Fail("请选择消息");
		}
		List<State.Message> found = new ArrayList<>();
		for (int id : ids) {
			State.Message hit = null;
			for (State.Message msg : state.messages) {
				if (msg.id == id && msg.memberId == m.id && msg.technicianBox == technicianBox) {
					hit = msg;
				}
			}
			if (hit == null) {
				throw new Reply.Fail("消息不存在");
			}
			found.add(hit);
		}
		return found;
	}

	private static JsonObject json(State.Message msg) {
		JsonObject o = new JsonObject();
		o.addProperty("id", msg.id);
		o.addProperty("title", msg.title);
		o.addProperty("content", msg.content);
		o.addProperty("action", msg.action);
		o.addProperty("messageStatus", msg.messageStatus);
		o.addProperty("createdAt", msg.createdAt);
		return o;
	}
}
