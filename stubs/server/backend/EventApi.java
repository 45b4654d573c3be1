// Part of the backend stand-in (see BackendServer): work orders (待办事件 / 事件督办) over the shared table "events":
// lists by typeId and filters, an event's log, instruct / report up / dispatch, and the people one can dispatch to.
package backend;

import static backend.BackendServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

final class EventApi {

	/** the keys of TaskDivisionEntity: what the lists send of an event record */
	private static final List<String> KEYS = List.of("eventId", "context", "eventClass", "eventClassStr", "eventStatus",
			"eventFrom", "eventFroms", "commitDate", "riverName", "submitName", "instructionsStatus", "photoAddress",
			"photoArray", "riversegmentId");

	private EventApi() {
	}

	static void routes(Map<String, Function<BackendServer.Params, BackendServer.Reply>> routes) {
		routes.put("eventTask/allTask", EventApi::allTask);
		routes.put("eventTask/searchLog", EventApi::searchLog);
		routes.put("eventTask/insertInstructions", p -> act(p, "3", "批示", "instructionsDetail"));
		routes.put("eventTask/reportEvent", p -> act(p, "2", "上报", "memo"));
		routes.put("eventTask/distributeEvent", p -> act(p, "1", "派发", "memo"));
		routes.put("eventTask/getDistributeUser", EventApi::distributeUsers);
	}

	/**
	 * typeId 1: events waiting for the user; 4: events the user acted on; 2: those and the events on the segments the
	 * user is chief of; 3: all others. Filters are CSV sets; newest first.
	 */
	static Reply allTask(Params p) {
		int id = p.integer("userId", 0);
		User u = user(x -> x.id == id);
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject e : table("events")) {
			boolean pending = has(e, "pendingHandlers", id), acted = has(e, "actors", id);
			boolean mine = pending || acted || u != null && u.chiefSegments.contains(str(e, "riversegmentId"));
			boolean in = switch (Objects.toString(p.str("typeId"), "1")) {
				case "1" -> pending;
				case "4" -> acted;
				case "2" -> mine;
				default -> !mine;
			};
			if (in && Arrays.asList("eventClass", "eventStatus", "riversegmentId", "eventFrom").stream()
					.allMatch(k -> p.str(k) == null || Arrays.asList(p.str(k).split(",")).contains(str(e, k)))) {
				JsonObject row = new JsonObject();
				for (String k : KEYS) if (e.has(k)) row.add(k, e.get(k));
				found.add(row);
			}
		}
		found.sort(Comparator.comparing((JsonObject e) -> str(e, "commitDate")).reversed());
		return page(found, p);
	}

	/** the event's log, oldest first */
	static Reply searchLog(Params p) {
		JsonObject e = event(p.str("eventId"));
		if (e == null) return fail(1, "事件不存在");
		return page(e.getAsJsonArray("logs").asList(), p);
	}

	/**
	 * 批示 (3), 上报 (2) or 派发 (1): logged; the user leaves the event's pending handlers for its actors; a report
	 * adds the higher chiefs, a dispatch the chosen person (for a patrol user also a taskType 2 task).
	 */
	static Reply act(Params p, String op, String word, String textKey) {
		JsonObject e = event(p.str("eventId"));
		if (e == null) return fail(1, "事件不存在");
		User u = user(x -> Objects.equals(x.id, p.integer("userId")));
		User to = user(x -> Objects.equals(x.id, p.integer("distributeUserId")));
		if (u == null) return fail(1, "用户不存在");
		if (p.str(textKey) == null) return fail(1, "请输入内容后提交");
		if (op.equals("1") && to == null) return fail(1, "请选择派发人员");
		remove(arr(e, "pendingHandlers"), u.id);
		remove(arr(e, "actors"), u.id);
		arr(e, "actors").add(u.id);
		String detail = now() + " " + u.userName + " " + word + (to == null ? "" : "给" + to.userName) + "：" + p.str(textKey);
		if (op.equals("3")) {
			e.addProperty("eventStatus", "处理中");
			e.addProperty("instructionsStatus", "1");
		} else if (op.equals("2")) {
			e.addProperty("eventStatus", "已上报");
			for (User c : db.users)
				if ("1".equals(c.userTypeId) && level(c) < level(u) && !has(e, "pendingHandlers", c.id)) arr(e, "pendingHandlers").add(c.id);
		} else {
			e.addProperty("eventStatus", "处理中");
			if (!has(e, "pendingHandlers", to.id)) arr(e, "pendingHandlers").add(to.id);
			if ("2".equals(to.userTypeId) || "3".equals(to.userTypeId)) table("tasks").add(checkTask(e, to, p.str(textKey)));
		}
		JsonObject log = new JsonObject();
		log.addProperty("operateType", op);
		log.addProperty("operateDetail", detail);
		arr(e, "logs").add(log);
		return ok(word + "成功", null);
	}

	/** a patrol task (MoveCheckEntity keys, userId, events) to check the event on its segment within 3 days */
	private static JsonObject checkTask(JsonObject e, User to, String memo) {
		String segment = str(e, "riversegmentId"), name = segment;
		for (JsonObject river : db.rivers)
			for (JsonElement s : river.getAsJsonArray("riverSegment"))
				if (s.getAsJsonObject().get("riversegmentId").getAsString().equals(segment)) name = s.getAsJsonObject().get("riversegmentName").getAsString();
		JsonObject t = new JsonObject();
		String id = nextId("T");
		t.addProperty("taskId", id);
		t.addProperty("taskNo", "HC" + id);
		t.addProperty("taskName", "事件核查：" + str(e, "eventClassStr"));
		t.addProperty("taskContent", memo);
		t.addProperty("riversegmentId", segment);
		t.addProperty("riversegmentName", name);
		t.addProperty("taskStartTime", now());
		t.addProperty("taskEndTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() + 3 * 86400000L)));
		t.addProperty("taskStatue", "1");
		t.addProperty("taskType", 2);
		t.addProperty("userId", to.id);
		t.addProperty("eventNum", "0");
		t.add("taskInfoList", new JsonArray());
		t.add("events", new JsonArray());
		return t;
	}

	/** patrol users on the caller's segments and chiefs of a lower level; all others when there are none */
	static Reply distributeUsers(Params p) {
		User me = user(x -> Objects.equals(x.id, p.integer("userId")));
		List<JsonObject> found = new ArrayList<>(), others = new ArrayList<>();
		for (User u : db.users) {
			if (u == me) continue;
			others.add(u.toJson());
			if (me != null && (u.patrolSegments.stream().anyMatch(me.chiefSegments::contains) || "1".equals(u.userTypeId) && level(u) > level(me)))
				found.add(u.toJson());
		}
		return list(found.isEmpty() ? others : found);
	}

	private static JsonObject event(String id) {
		return table("events").stream().filter(e -> str(e, "eventId").equals(id)).findFirst().orElse(null);
	}

	private static String str(JsonObject e, String key) {
		JsonElement v = e.get(key);
		return v == null || v.isJsonNull() ? "" : v.getAsString();
	}

	/** the record's array under key (added when missing) */
	private static JsonArray arr(JsonObject e, String key) {
		if (!e.has(key)) e.add(key, new JsonArray());
		return e.getAsJsonArray(key);
	}

	private static boolean has(JsonObject e, String key, int id) {
		for (JsonElement x : arr(e, key)) if (x.getAsInt() == id) return true;
		return false;
	}

	private static void remove(JsonArray a, int id) {
		for (int i = a.size() - 1; i >= 0; i--) if (a.get(i).getAsInt() == id) a.remove(i);
	}

	private static int level(User u) {
		try {
			return Integer.parseInt(u.level);
		} catch (RuntimeException ex) {
			return 99;
		}
	}
}
