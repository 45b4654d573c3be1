// Part of the backend stand-in (see BackendServer): the endpoints of one area of the app.
// Base information (rivers, water works, sand areas, water function areas, sewage outlets) and the address book.
// Seed: stubs/seed/info.json — "rivers" (more rivers, with "chiefIds" of "contacts"), "contacts" (people of the address
// book who are not app users, UserEntity keys), "regions" {areaId, regionName, parentId}, "orgs" {orgName, areaId,
// people: user or contact ids}, "waterProjects", "sandAreas", "waterFunctionAreas", "drainoutletAreas" {areaId,
// areaName, riverName, other} and "drainoutlets" {areaId, drainoutletType, drainoutletAddress}.
package backend;

import static backend.BackendServer.db;
import static backend.BackendServer.list;
import static backend.BackendServer.page;
import static backend.BackendServer.table;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Stream;

import backend.BackendServer.Params;
import backend.BackendServer.Reply;

final class InfoApi {

	/** drainoutletType → drainoutletTypeStr; the summary keys of each type */
	private static final String[] TYPES = {"", "农业排污口", "生活排污口", "企业排污口"}, KEYS = {"", "drainoutlet", "livingwater", "agrienter"};

	private InfoApi() {
	}

	static void routes(Map<String, Function<Params, Reply>> routes) {
		routes.put("river/findAll", p -> page(filter(rivers().map(InfoApi::river), p, "riverName", "riverName"), p));
		routes.put("river/findUserByRiverId", InfoApi::riverChiefs);
		routes.put("waterProject/getAll", p -> page(filter(table("waterProjects").stream(), p, "projectName", "projectName", "projectType"), p));
		routes.put("sandextraction/findAll", p -> page(table("sandAreas"), p));
		routes.put("waterFunctionArea/getAll", p -> page(filter(table("waterFunctionAreas").stream(), p, "waterfunctionareaName", "waterfunctionareaName"), p));
		routes.put("drainoutlet/findAll", p -> page(filter(table("drainoutletAreas").stream().map(InfoApi::outletSummary), p, "areaName", "areaName", "riverName"), p));
		routes.put("drainoutlet/findDrainoutletDetail", p -> page(outlets(o -> has(o, "areaId", p.str("areaId")) && has(o, "drainoutletType", p.str("drainoutletType"))), p));
		routes.put("person/getAddressListByPage", InfoApi::addressBook);
	}

	/** Rows whose text under one of the keys contains the search parameter (all rows when it is not given). */
	private static List<JsonObject> filter(Stream<JsonObject> rows, Params p, String param, String... keys) {
		String q = p.str(param);
		return rows.filter(r -> q == null || Stream.of(keys).anyMatch(k -> r.has(k) && r.get(k).getAsString().contains(q))).toList();
	}

	private static boolean has(JsonObject o, String key, String value) {
		return o.get(key).getAsString().equals(value);
	}

	private static Stream<JsonObject> rivers() {
		return Stream.concat(db.rivers.stream(), table("rivers").stream());
	}

	/** RiverLakeAreaEntity JSON: without the chief ids */
	private static JsonObject river(JsonObject r) {
		JsonObject o = r.deepCopy();
		o.remove("chiefIds");
		return o;
	}

	/** The chiefs of the river's segments (users by chiefSegments), then the contacts the river names. */
	static Reply riverChiefs(Params p) {
		JsonObject river = rivers().filter(r -> has(r, "riverId", p.str("riverId"))).findFirst().orElse(null);
		if (river == null) return BackendServer.fail(1, "河湖不存在");
		List<String> segments = new ArrayList<>();
		river.getAsJsonArray("riverSegment").forEach(s -> segments.add(s.getAsJsonObject().get("riversegmentId").getAsString()));
		List<JsonElement> chiefs = new ArrayList<>();
		for (BackendServer.User u : db.users) if (u.chiefSegments.stream().anyMatch(segments::contains)) chiefs.add(u.toJson());
		if (river.has("chiefIds")) river.getAsJsonArray("chiefIds").forEach(id -> chiefs.add(person(id.getAsInt())));
		return list(chiefs);
	}

	/** UserEntity JSON of an app user or a contact */
	private static JsonObject person(int id) {
		BackendServer.User u = BackendServer.user(x -> x.id == id);
		return u != null ? u.toJson() : table("contacts").stream().filter(c -> c.get("id").getAsInt() == id).findFirst().orElseThrow();
	}

	/** One row per area: the count and the addresses of its outlets of each type. */
	private static JsonObject outletSummary(JsonObject area) {
		JsonObject o = area.deepCopy();
		for (int t = 1; t <= 3; t++) {
			String type = String.valueOf(t);
			List<String> addresses = outlets(x -> has(x, "areaId", area.get("areaId").getAsString()) && has(x, "drainoutletType", type)).stream()
					.map(x -> x.get("drainoutletAddress").getAsString()).toList();
			o.addProperty(KEYS[t] + "Amount", String.valueOf(addresses.size()));
			o.addProperty(KEYS[t] + "Address", addresses.isEmpty() ? "无" : String.join("、", addresses));
		}
		return o;
	}

	/** SewageOutfallEntity JSON of single outlets, with their area, river and type name */
	private static List<JsonObject> outlets(Predicate<JsonObject> which) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject o : table("drainoutlets")) {
			if (!which.test(o)) continue;
			JsonObject r = o.deepCopy();
			JsonObject area = table("drainoutletAreas").stream().filter(a -> a.get("areaId").equals(o.get("areaId"))).findFirst().orElseThrow();
			r.add("areaName", area.get("areaName"));
			r.add("riverName", area.get("riverName"));
			r.addProperty("drainoutletTypeStr", TYPES[o.get("drainoutletType").getAsInt()]);
			found.add(r);
		}
		return found;
	}

	/** PersonInfoEntity list of an area: its organisations with their people, then its sub-regions. */
	static Reply addressBook(Params p) {
		String areaId = Objects.requireNonNullElse(p.str("areaId"), "14");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject org : table("orgs")) {
			if (!has(org, "areaId", areaId)) continue;
			JsonObject o = new JsonObject();
			o.add("orgName", org.get("orgName"));
			o.addProperty("areaId", areaId);
			JsonArray people = new JsonArray();
			org.getAsJsonArray("people").forEach(id -> people.add(person(id.getAsInt())));
			o.add("userList", people);
			rows.add(o);
		}
		for (JsonObject region : table("regions")) {
			if (!has(region, "parentId", areaId)) continue;
			JsonObject o = region.deepCopy();
			o.remove("parentId");
			rows.add(o);
		}
		return page(rows, p);
	}
}
