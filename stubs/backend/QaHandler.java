// Stand-in for the app's own backend: questions and answers (QaApi) — lists, subjects, detail, answering, asking.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

final class QaHandler {

	private final State state;
	private final Catalog catalog;

	QaHandler(State state, Catalog catalog) {
		this.state = state;
		this.catalog = catalog;
		seedQuestions();
	}

	void routes(Router r) {
		r.add("/api/qa/list", c -> list(c, q -> true));
		r.add("/api/qa/listBa", c -> list(c, q -> bestAnswer(q) != null));
		r.add("/api/qa/listExpert", c -> list(c, q -> q.expert));
		r.add("/api/member/myQa/q", this::myQuestions);
		r.add("/api/member/myQa/a", this::myAnswers);
		r.add("/api/qa/listFeatures", this::features);
		r.add("/api/qa/listFeature/{id}", this::featureQuestions);
		r.add("/api/qa/q/{id}", this::question);
		r.add("/api/member/myQa/answer", this::answer);
		r.add("/api/member/myQa/ask", this::ask);
	}

	// ---- lists ----

	/** Matching questions, newest first; with a keyword (the search), those whose title or answers hold it. */
	private Object list(Call c, Predicate<State.Question> filter) {
		String keyword = Objects.toString(c.param("keyword"), "").trim();
		List<State.Question> matching = new ArrayList<>();
		for (State.Question q : state.questions) {
			if (filter.test(q) && (q.title.contains(keyword) || q.answers.stream().anyMatch(a -> a.data.contains(keyword)))) {
				matching.add(q);
			}
		}
		matching.sort(Comparator.comparingLong((State.Question q) -> q.createdAt).reversed());
		return page(c, matching);
	}

	private Object myQuestions(Call c) {
		int memberId = c.requireMember().id;
		return list(c, q -> q.memberId != null && q.memberId == memberId);
	}

	/** Questions the member answered, the one answered last first. */
	private Object myAnswers(Call c) {
		int memberId = c.requireMember().id;
		Map<State.Question, Long> lastAt = new LinkedHashMap<>();
		for (State.Question q : state.questions) {
			for (State.Answer a : q.answers) {
				if (a.memberId != null && a.memberId == memberId) {
					lastAt.merge(q, a.createdAt, Math::max);
				}
			}
		}
		List<State.Question> answered = new ArrayList<>(lastAt.keySet());
		answered.sort((a, b) -> Long.compare(lastAt.get(b), lastAt.get(a)));
		return page(c, answered);
	}

	private Object features(Call c) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : catalog.list("features")) {
			JsonObject f = e.getAsJsonObject();
			JsonObject dto = new JsonObject();
			dto.add("id", f.get("id"));
			dto.add("title", f.get("title"));
			dto.add("images", f.get("images"));
			list.add(dto);
		}
		return Pages.of(list, c.page(), c.pageSize(15));
	}

	private Object featureQuestions(Call c) {
		JsonObject feature = Catalog.byId(catalog.list("features"), c.intVar("id"));
		if (feature == null) {
			throw new Reply.Fail("专题不存在");
		}
		List<State.Question> list = new ArrayList<>();
		for (JsonElement id : feature.getAsJsonArray("questionIds")) {
			State.Question q = state.question(id.getAsInt());
			if (q != null) {
				list.add(q);
			}
		}
		return page(c, list);
	}

	private JsonArray page(Call c, List<State.Question> questions) {
		List<JsonObject> items = new ArrayList<>();
		for (State.Question q : questions) {
			// A list row shows the question's best answer under it.
			JsonObject o = summary(q);
			State.Answer best = bestAnswer(q);
			JsonArray answers = new JsonArray();
			if (best != null) {
				answers.add(answerJson(q, best, false));
			}
			o.add("answerList", answers);
			items.add(o);
		}
		return Pages.of(items, c.page(), c.pageSize(15));
	}

	// ---- one question ----

	private Object question(Call c) {
		State.Question q = state.question(c.intVar("id"));
		if (q == null) {
			throw new Reply.Fail("问题不存在");
		}
		return detail(q);
	}

	private Object answer(Call c) {
		State.Member m = c.requireMember();
		State.Question q = state.question(c.intParam("questionId", -1));
		if (q == null) {
			throw new Reply.Fail("问题不存在");
		}
		String data = c.require("data", "请输入回答内容");
		State.Answer replyTo = null;
		int answerId = c.intParam("answerId", 0);
		if (answerId > 0) {
			for (State.Answer a : q.answers) {
				if (a.id == answerId) {
					replyTo = a;
				}
			}
			if (replyTo == null) {
				throw new Reply.Fail("回复的回答不存在");
			}
		}
		State.Answer a = new State.Answer();
		a.id = state.nextId();
		a.memberId = m.id;
		a.data = data;
		a.createdAt = System.currentTimeMillis();
		a.replyTo = replyTo;
		a.qaExpertTitle = "technician".equals(m.staffType) ? "认证技师" : "cs".equals(m.staffType) ? "服务顾问" : null;
		q.answers.add(a);
		q.updatedAt = a.createdAt;

		Set<Integer> notify = new LinkedHashSet<>();
		if (q.memberId != null) {
			notify.add(q.memberId);
		}
		if (replyTo != null && replyTo.memberId != null) {
			notify.add(replyTo.memberId);
		}
		notify.remove(m.id);
		for (int memberId : notify) {
			boolean asker = q.memberId != null && q.memberId == memberId;
			state.addMessage(memberId, false, asker ? "您的问题有了新回答" : "有人回复了您的回答",
					m.displayNick() + "：" + data + "（" + q.title + "）", null);
		}
		return answerJson(q, a, true);
	}

	/** Multipart: x-cby-member (form field), title, expert, activityId?, parts "images". */
	private Object ask(Call c) {
		State.Member m = c.requireMember();
		String title = c.require("title", "请输入问题内容");
		Integer activityId = null;
		String activity = c.param("activityId");
		if (activity != null && !activity.trim().isEmpty()) {
			activityId = c.intParam("activityId", 0);
			if (catalog.activity(activityId) == null) {
				throw new Reply.Fail("活动不存在");
			}
		}
		State.Question q = new State.Question();
		q.id = state.nextId();
		q.memberId = m.id;
		q.title = title;
		q.expert = "true".equalsIgnoreCase(c.param("expert"));
		q.activityId = activityId;
		q.createdAt = System.currentTimeMillis();
		q.updatedAt = q.createdAt;
		for (Call.Part part : c.files()) {
			q.images.add(state.saveUpload(c.base, part));
		}
		state.questions.add(q);
		return null;
	}

	// ---- JSON ----

	/** QuestionDTO without its answers (a list row adds its best one). */
	private JsonObject summary(State.Question q) {
		State.Member asker = state.memberById(q.memberId);
		JsonObject o = new JsonObject();
		o.addProperty("id", q.id);
		o.addProperty("title", q.title);
		o.addProperty("nick", asker != null ? asker.displayNick() : q.nick);
		// "" without an avatar, as the member-info reply: the app parses the asker's avatar as a Uri.
		o.addProperty("avatar", Objects.toString(asker != null ? asker.avatar : q.avatar, ""));
		JsonArray images = new JsonArray();
		q.images.forEach(images::add);
		o.add("images", images);
		o.add("thumbnails", images.deepCopy());
		o.addProperty("createdAt", q.createdAt);
		o.addProperty("updatedAt", q.updatedAt);
		o.addProperty("answerTotalCount", q.answers.size());
		State.Answer best = bestAnswer(q);
		o.addProperty("bestAnswerId", best == null ? 0 : best.id);
		return o;
	}

	/** QuestionDTO with answerList (floors from 1). */
	JsonObject detail(State.Question q) {
		JsonObject o = summary(q);
		JsonArray answers = new JsonArray();
		for (State.Answer a : q.answers) {
			answers.add(answerJson(q, a, true));
		}
		o.add("answerList", answers);
		return o;
	}

	private JsonObject answerJson(State.Question q, State.Answer a, boolean withNested) {
		State.Member author = state.memberById(a.memberId);
		JsonObject o = new JsonObject();
		o.addProperty("id", a.id);
		o.addProperty("data", a.data);
		o.addProperty("nick", author != null ? author.displayNick() : a.nick);
		o.addProperty("avatar", author != null ? author.avatar : a.avatar);
		o.addProperty("createdAt", a.createdAt);
		o.addProperty("floor", q.answers.indexOf(a) + 1);
		o.addProperty("bestAnswer", a.best ? 1 : 0);
		o.add("nestedAnswer", withNested && a.replyTo != null ? answerJson(q, a.replyTo, false) : null);
		o.addProperty("qaExpertTitle", a.qaExpertTitle);
		return o;
	}

	private static State.Answer bestAnswer(State.Question q) {
		for (State.Answer a : q.answers) {
			if (a.best) {
				return a;
			}
		}
		return null;
	}

	/** The catalogue's seed questions become ordinary questions that members can answer. */
	private void seedQuestions() {
		int maxId = 0;
		for (JsonElement e : catalog.list("questions")) {
			JsonObject o = e.getAsJsonObject();
			State.Question q = new State.Question();
			q.id = o.get("id").getAsInt();
			q.title = Catalog.str(o, "title");
			q.nick = Catalog.str(o, "nick");
			q.avatar = Catalog.str(o, "avatar");
			q.expert = o.has("expert") && o.get("expert").getAsBoolean();
			q.createdAt = o.get("createdAt").getAsLong();
			q.updatedAt = q.createdAt;
			if (o.has("images")) {
				o.getAsJsonArray("images").forEach(i -> q.images.add(i.getAsString()));
			}
			maxId = Math.max(maxId, q.id);
			for (JsonElement ae : o.getAsJsonArray("answers")) {
				JsonObject ao = ae.getAsJsonObject();
				State.Answer a = new State.Answer();
				a.id = ao.get("id").getAsInt();
				a.nick = Catalog.str(ao, "nick");
				a.avatar = Catalog.str(ao, "avatar");
				a.data = Catalog.str(ao, "data");
				a.qaExpertTitle = Catalog.str(ao, "qaExpertTitle");
				a.createdAt = ao.get("createdAt").getAsLong();
				a.best = ao.has("best") && ao.get("best").getAsBoolean();
				q.answers.add(a);
				q.updatedAt = Math.max(q.updatedAt, a.createdAt);
				maxId = Math.max(maxId, a.id);
			}
			state.questions.add(q);
		}
		state.reserveIds(maxId);
	}
}
