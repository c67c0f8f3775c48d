// Stand-in for the app's own backend: the technician's own record (TechnicianApi.getInfo).
package backend;

import com.google.gson.JsonObject;

final class TechnicianHandler {

	void routes(Router r) {
		r.add("/technicianApi/technician/info", this::info);
	}

	/** TechnicianUserInfoDto {info: TechnicianDTO}; no orders are served yet, so the counts start at zero. */
	private Object info(Call c) {
		State.Member m = c.requireTechnician();
		JsonObject info = new JsonObject();
		info.addProperty("nick", m.displayNick());
		info.addProperty("mobile", m.mobile);
		info.addProperty("averageCommentStar", 0);
		info.addProperty("finishedOrders", 0);
		JsonObject data = new JsonObject();
		data.add("info", info);
		return data;
	}
}
