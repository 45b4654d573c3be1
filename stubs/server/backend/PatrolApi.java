// Part of the backend stand-in (see BackendServer): patrol tasks ("移动巡查"), the events found on them, GPS tracks and
// event reports (survey/server.md §3.3-3.4). Tasks are table "tasks" (MoveCheckEntity keys; the submitted events under
// "events"), reports go into the shared table "events", track points into "tracks".
package backend;

import static backend.BackendServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Serves the patrol routes from in-memory tables: tasks lists a user's tasks and moves expired
 * ones to history, while submit stores a task's findings and passes each one through newEvent into
 * the shared events table, as insertEvent does for direct reports.
 */
final class PatrolApi {

	private PatrolApi() {
	}

	static void routes(Map<String, Function<Params, Reply>> routes) {
		routes.put("patrolTask/dailyTask", p -> tasks(p, t -> "0125".contains(s(t, "taskStatue")) && p.integer("taskType", 1) == t.get("taskType").getAsInt()));
		routes.put("patrolTask/historyTask", p -> tasks(p, t -> "34".contains(s(t, "taskStatue"))));
		routes.put("patrolTask/modifyState", PatrolApi::modifyState);
		routes.put("patrolTask/serachEventByTaskId", p -> task(p) == null ? fail(1, "任务不存在") : page(events(task(p)).asList(), p));
		routes.put("patrolTask/submitEventByTaskId", PatrolApi::submit);
		routes.put("patrolTask/recordMoreTrack", PatrolApi::recordTrack);
		routes.put("event/insert", PatrolApi::insertEvent);
		// for checking the stored track (no screen reads it back)
		routes.put("patrolTask/getTrack", p -> list(table("tracks").stream().filter(t -> s(t, "taskId").equals(Objects.toString(p.str("taskId"), ""))).toList()));
	}

	static String s(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static JsonObject task(Params p) {
		return table("tasks").stream().filter(t -> s(t, "taskId").equals(Objects.toString(p.str("taskId"), ""))).findFirst().orElse(null);
	}

	static JsonArray events(JsonObject task) {
		if (!task.has("events")) task.add("events", new JsonArray());
		return task.getAsJsonArray("events");
	}

	/**
	 * The user's tasks that pass the filter, newest first, as MoveCheckEntity (no events, taskInfoList []). Open tasks
	 * without dates are today's (08:00:00 to 23:59:59); tasks never started by their end move to history ("4").
	 */
	static Reply tasks(Params p, Predicate<JsonObject> filter) {
		String now = now(), today = now.substring(0, 10);
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject t : table("tasks")) {
			if (!t.has("taskEndTime")) {
				t.addProperty("taskStartTime", today + " 08:00:00");
				t.addProperty("taskEndTime", today + " 23:59:59");
			}
			if ("01".contains(s(t, "taskStatue")) && s(t, "taskEndTime").compareTo(now) < 0) t.addProperty("taskStatue", "4");
			if (t.get("userId").getAsInt() != p.integer("userId", 0) || !filter.test(t)) continue;
			JsonObject r = t.deepCopy();
			r.remove("events");
			r.addProperty("eventNum", String.valueOf(events(t).size()));
			r.add("taskInfoList", new JsonArray());
			for (JsonObject river : db.rivers)
				for (JsonElement seg : river.getAsJsonArray("riverSegment"))
					if (s(seg.getAsJsonObject(), "riversegmentId").equals(s(t, "riversegmentId"))) r.addProperty("riversegmentName", s(seg.getAsJsonObject(), "riversegmentName"));
			rows.add(r);
		}
		rows.sort(Comparator.comparing((JsonObject r) -> s(r, "taskStartTime")).reversed());
		return page(rows, p);
	}

	static Reply modifyState(Params p) {
		JsonObject t = task(p);
		if (t == null) return fail(1, "任务不存在");
		t.addProperty("taskStatue", "2");
		t.addProperty("startTime", now());
		return ok("任务已开始", null);
	}

	/** A task's findings: stored with their photos as files, and each also reported as an event (巡河任务). */
	static Reply submit(Params p) {
		JsonObject t = task(p);
		User u = user(x -> Objects.equals(x.id, p.integer("userId")));
		if (t == null || u == null) return fail(1, "任务或用户不存在");
		JsonArray done = events(t);
		JsonElement sent = p.map.get("eventListJson");
		for (JsonElement el : sent != null && sent.isJsonArray() ? sent.getAsJsonArray() : new JsonArray()) {
			JsonObject e = el.getAsJsonObject();
			if (done.asList().stream().anyMatch(d -> s(d.getAsJsonObject(), "id").equals(s(e, "id")))) continue; // a resubmit
			String pictures = storePhotos(e), label = typeLabel(s(e, "eventType"));
			JsonObject photo = new JsonObject(), row = new JsonObject();
			JsonArray img = new JsonArray();
			for (String id : pictures.isEmpty() ? new String[0] : pictures.split(",")) {
				JsonObject one = new JsonObject();
				one.addProperty("base64", id);
				img.add(one);
			}
			photo.add("img", img);
			photo.addProperty("pathType", "NETWORK");
			for (String k : new String[] {"id", "context", "longitude", "latitude", "photoAddress", "eventTime"}) if (e.has(k)) row.add(k, e.get(k));
			row.addProperty("eventType", label);
			row.addProperty("eventTypeStr", label);
			row.addProperty("pictures", pictures);
			row.add("photo", photo);
			done.add(row);
			newEvent(u, s(t, "riversegmentId"), s(e, "eventType"), s(e, "context"), s(e, "photoAddress"), pictures, "4");
		}
		t.addProperty("taskStatue", "3");
		t.addProperty("endTime", p.str("endTime") == null ? now() : p.str("endTime"));
		return ok("提交成功", null);
	}

	static Reply recordTrack(Params p) {
		JsonElement points = p.map.get("locusList");
		if (points == null || !points.isJsonArray()) return fail(1, "没有轨迹点");
		for (JsonElement e : points.getAsJsonArray()) {
			JsonObject point = e.getAsJsonObject().deepCopy();
			point.addProperty("receivedAt", now());
			table("tracks").add(point);
		}
		return ok("轨迹上传成功", null);
	}

	/** 事件上报：存照片，按河段的河长待办 */
	static Reply insertEvent(Params p) {
		User u = user(x -> Objects.equals(x.id, p.integer("userId")));
		if (u == null || p.str("context") == null) return fail(1, u == null ? "用户不存在" : "请输入内容");
		newEvent(u, p.str("riversegmentId"), p.str("eventType"), p.str("context"), p.str("photoAddress"), storePhotos(p.map), "3");
		return ok("上报成功", null);
	}

	/** Stores base64List's photos; returns their fileIds joined with ",". */
	static String storePhotos(JsonObject o) {
		List<String> ids = new ArrayList<>();
		JsonElement list = o.get("base64List");
		if (list != null && list.isJsonArray()) for (JsonElement b : list.getAsJsonArray()) ids.add(storeFile(s(b.getAsJsonObject(), "base64")));
		return String.join(",", ids);
	}

	static String typeLabel(String value) {
		return table("eventTypes").stream().filter(l -> s(l, "value").equals(value)).map(l -> s(l, "label")).findFirst().orElse(value);
	}

	/** A new event in table "events" (eventFrom "3" APP上报 or "4" 巡河任务), pending with the segment's chiefs. */
	static void newEvent(User u, String segment, String type, String content, String address, String photos, String from) {
		String riverName = "";
		for (JsonObject river : db.rivers)
			for (JsonElement seg : river.getAsJsonArray("riverSegment"))
				if (s(seg.getAsJsonObject(), "riversegmentId").equals(segment)) riverName = s(river, "riverName");
		JsonArray chiefs = new JsonArray();
		for (User c : db.users) if ("1".equals(c.userTypeId) && c.chiefSegments.contains(segment)) chiefs.add(c.id);
		if (chiefs.isEmpty()) for (User c : db.users) if ("1".equals(c.userTypeId)) chiefs.add(c.id);
		JsonObject e = new JsonObject(), log = new JsonObject();
		String now = now();
		e.addProperty("eventId", nextId("E"));
		e.addProperty("context", content);
		e.addProperty("eventClass", type);
		e.addProperty("eventClassStr", typeLabel(type));
		e.addProperty("eventStatus", "待处理");
		e.addProperty("eventFrom", from);
		e.addProperty("eventFroms", "3".equals(from) ? "APP上报" : "巡河任务");
		e.addProperty("commitDate", now);
		e.addProperty("riverName", riverName);
		e.addProperty("submitName", u.userName);
		e.addProperty("instructionsStatus", "0");
		e.addProperty("photoAddress", address);
		e.addProperty("photoArray", photos);
		e.addProperty("riversegmentId", segment);
		e.addProperty("reporterId", u.id);
		e.add("pendingHandlers", chiefs);
		e.add("actors", new JsonArray());
		log.addProperty("operateType", "0");
		log.addProperty("operateDetail", now.substring(0, 16) + " " + u.userName + " 上报事件：" + content);
		JsonArray logs = new JsonArray();
		logs.add(log);
		e.add("logs", logs);
		table("events").add(e);
	}
}
