// Stand-in for the app's own backend: home content — banners (CmsBannerApi), app modules (AppModuleApi), activities
// (ActivityApi) with their web pages.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class ContentHandler {

	private final State state;
	private final Catalog catalog;

	ContentHandler(State state, Catalog catalog) {
		this.state = state;
		this.catalog = catalog;
	}

	void routes(Router r) {
		r.add("/api/cms/banners/{type}", this::banners);
		r.add("/api/appModule/list/misc", this::modules);
		r.add("/api/activity/list", this::activities);
		r.add("/wap/activity/{id}", this::activityPage);
	}

	private Object banners(Call c) {
		JsonElement list = catalog.object("banners").get(c.vars.get("type"));
		if (list == null) {
			throw new Reply.Fail("广告位不存在");
		}
		return list;
	}

	/**
	 * Modules for this app version (minVersion ≤ systemVersion) and this member: a module with "roles" is for staff
	 * of those types only (technician / cs), as the home screen also filters them.
	 */
	private Object modules(Call c) {
		int version = c.intParam("systemVersion", Integer.MAX_VALUE);
		State.Member m = c.member();
		String staffType = m == null || m.staffId == null || m.staffId.isEmpty() ? null : m.staffType;
		JsonArray out = new JsonArray();
		for (JsonElement e : catalog.list("modules")) {
			JsonObject module = e.getAsJsonObject();
			if (module.has("minVersion") && module.get("minVersion").getAsInt() > version) {
				continue;
			}
			if (module.has("roles")) {
				boolean allowed = false;
				for (JsonElement role : module.getAsJsonArray("roles")) {
					allowed |= role.getAsString().equals(staffType);
				}
				if (!allowed) {
					continue;
				}
			}
			JsonObject dto = new JsonObject();
			dto.add("name", module.get("name"));
			dto.add("icon", module.get("icon"));
			dto.add("action", module.get("action"));
			out.add(dto);
		}
		return out;
	}

	private Object activities(Call c) {
		int type = c.intParam("type", 1);
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : catalog.list("activities")) {
			JsonObject a = e.getAsJsonObject();
			if (a.get("type").getAsInt() != type) {
				continue;
			}
			JsonObject dto = new JsonObject();
			dto.add("id", a.get("id"));
			dto.add("title", a.get("title"));
			dto.add("images", a.get("images"));
			dto.addProperty("activityUrl", c.base + "/wap/activity/" + a.get("id").getAsInt());
			dto.add("share", a.get("share"));
			list.add(dto);
		}
		return Pages.of(list, c.page(), c.pageSize(15));
	}

	/** The web page of an activity: its text, for a Q&A event (type 1) the link to ask in it, and the questions asked in it. */
	private Object activityPage(Call c) {
		JsonObject a = catalog.activity(c.intVar("id"));
		if (a == null) {
			throw new Reply.Fail("活动不存在");
		}
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
				.append(escape(Catalog.str(a, "title"))).append("</title></head><body><h1>")
				.append(escape(Catalog.str(a, "title"))).append("</h1><p>")
				.append(escape(Catalog.str(a, "description"))).append("</p>")
				.append(a.get("type").getAsInt() != 1 ? "" : "<p><a href=\"module://qaAsk?id=" + a.get("id").getAsInt()
						+ "\">我要提问</a></p>")
				.append("<ul>");
		for (State.Question q : state.questions) {
			if (q.activityId != null && q.activityId == a.get("id").getAsInt()) {
				html.append("<li>").append(escape(q.title)).append("（").append(q.answers.size()).append("个回答）</li>");
			}
		}
		html.append("</ul></body></html>");
		return new Reply.Raw("text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
