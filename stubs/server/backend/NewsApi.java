// Part of the backend stand-in (see BackendServer): the endpoints of one area of the app.
// News centre (server.md §3.6): tables "newsColumns", "news" (NewsEntity keys plus news_column_id; commentNum,
// pictures and zanNum are computed), "newsComments" (NewsCommentEntity keys), "newsLikes" and "newsCollections"
// ({app_user_id, news_id[, time]}). Ads are in the shared table "ads" (ad_position 2 is the news centre).
package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.table;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

import backend.BackendServer.Params;
import backend.BackendServer.Reply;
import backend.BackendServer.User;

/**
 * Serves the news-centre routes from in-memory tables: each handler reads the request params and
 * checks the user and news ids through shared helpers, then either changes the like, collection or
 * comment tables or lists rows, with the counts and pictures rebuilt by entity on every read.
 */
final class NewsApi {

	private NewsApi() {
	}

	static void routes(Map<String, Function<Params, Reply>> routes) {
		routes.put("news/getNewsColumnList", NewsApi::columns);
		routes.put("news/getNewsListByPage", NewsApi::newsList);
		routes.put("news/getUserCollectionByNewsId", NewsApi::state);
		routes.put("news/collection", NewsApi::collection);
		routes.put("news/zan", p -> like(p, true));
		routes.put("news/cancelZan", p -> like(p, false));
		routes.put("news/comment", NewsApi::comment);
		routes.put("news/findCommentByNewsId", NewsApi::comments);
		routes.put("news/getCollectionByUserId", NewsApi::collected);
	}

	/** 栏目：按 parent_id（或首页的 homeType "4"/"7"）筛选 */
	static Reply columns(Params p) {
		String home = p.str("homeType");
		String parent = home != null ? ("7".equals(home) ? "zxfl2" : "zxfl1") : p.str("parent_id");
		return BackendServer.list(table("newsColumns").stream()
				.filter(c -> parent == null || parent.equals(c.get("parent_id").getAsString()))
				.sorted(Comparator.comparingInt(c -> c.get("order_by").getAsInt())).toList());
	}

	static Reply newsList(Params p) {
		String column = p.str("news_column_id");
		return BackendServer.page(table("news").stream()
				.filter(n -> column == null || column.equals(n.get("news_column_id").getAsString()))
				.sorted(Comparator.comparing((JsonObject n) -> n.get("commitDate").getAsString()).reversed())
				.map(NewsApi::entity).toList(), p);
	}

	static Reply state(Params p) {
		Integer user = userId(p);
		String id = newsId(p);
		if (user == null || news(id) == null) return fail(1, "参数错误");
		JsonObject o = new JsonObject();
		o.addProperty("collectionStatue", find("newsCollections", user, id) != null ? "Yes" : "No");
		o.addProperty("is_like", find("newsLikes", user, id) != null ? 1 : 0);
		return ok("查询成功", o);
	}

	/** 收藏：clickTime=1 时收藏，否则切换收藏状态 */
	static Reply collection(Params p) {
		Integer user = userId(p);
		String id = newsId(p);
		if (user == null || news(id) == null) return fail(1, "参数错误");
		JsonObject row = find("newsCollections", user, id);
		if (row != null && p.integer("clickTime", 0) != 1) {
			table("newsCollections").remove(row);
			return ok("已取消收藏", null);
		}
		if (row == null) table("newsCollections").add(row(user, id));
		return ok("收藏成功", null);
	}

	static Reply like(Params p, boolean on) {
		Integer user = userId(p);
		String id = newsId(p);
		if (user == null || news(id) == null) return fail(1, "参数错误");
		JsonObject row = find("newsLikes", user, id);
		if (on && row == null) table("newsLikes").add(row(user, id));
		if (!on) table("newsLikes").remove(row);
		return ok(on ? "点赞成功" : "已取消点赞", null);
	}

	static Reply comment(Params p) {
		Integer userId = userId(p);
		User user = BackendServer.user(u -> Objects.equals(u.id, userId != null ? userId : BackendServer.db.lastLoginUserId));
		String id = newsId(p);
		if (user == null || news(id) == null) return fail(1, "参数错误");
		if (p.str("comment") == null) return fail(1, "评论内容不能为空");
		JsonObject c = row(user.id, id);
		c.addProperty("comment_id", BackendServer.nextId("CM"));
		c.addProperty("name", user.userName);
		c.addProperty("headPicture", user.image);
		c.addProperty("comment", p.str("comment"));
		c.addProperty("commit_date", c.remove("time").getAsString());
		c.addProperty("flag", 0);
		table("newsComments").add(c);
		return ok("评论成功", null);
	}

	/** 评论列表：pageIndex 从 0 开始，pageTotal 至少为 1 */
	static Reply comments(Params p) {
		String id = newsId(p);
		List<JsonObject> rows = table("newsComments").stream().filter(c -> c.get("news_id").getAsString().equals(id))
				.sorted(Comparator.comparing((JsonObject c) -> c.get("commit_date").getAsString()).reversed()).toList();
		int index = p.integer("pageIndex", 0);
		Reply r = BackendServer.page(rows, index + 1, p.integer("pageSize", 10));
		r.pageIndex = index;
		r.pageTotal = Math.max(r.pageTotal, 1);
		return r;
	}

	/** 我的收藏：最近收藏的在前 */
	static Reply collected(Params p) {
		Integer user = userId(p);
		return BackendServer.page(table("newsCollections").stream().filter(c -> c.get("app_user_id").getAsInt() == Objects.requireNonNullElse(user, -1))
				.sorted(Comparator.comparing((JsonObject c) -> c.get("time").getAsString()).reversed())
				.map(c -> entity(news(c.get("news_id").getAsString()))).toList(), p);
	}

	// ---------------------------------------------------------------- helpers

	/** NewsEntity JSON：评论数、点赞数和图片列表按当前状态计算 */
	static JsonObject entity(JsonObject n) {
		JsonObject o = n.deepCopy();
		String id = n.get("id").getAsString();
		o.addProperty("commentNum", table("newsComments").stream().filter(c -> c.get("news_id").getAsString().equals(id)).count());
		o.addProperty("zanNum", table("newsLikes").stream().filter(c -> c.get("news_id").getAsString().equals(id)).count());
		JsonArray pictures = new JsonArray();
		if (n.has("picture")) {
			for (String f : n.get("picture").getAsString().split(",")) {
				JsonObject pic = new JsonObject();
				pic.addProperty("path", f.trim());
				pictures.add(pic);
			}
		}
		o.add("pictures", pictures);
		return o;
	}

	/** 两种参数写法都接受：appUserId / app_user_id，newsId / news_id */
	static Integer userId(Params p) {
		Integer id = p.integer("appUserId");
		return id != null ? id : p.integer("app_user_id");
	}

	static String newsId(Params p) {
		String id = p.str("newsId");
		return id != null ? id : p.str("news_id");
	}

	static JsonObject news(String id) {
		return table("news").stream().filter(n -> n.get("id").getAsString().equals(id)).findFirst().orElse(null);
	}

	static JsonObject find(String name, int user, String newsId) {
		return table(name).stream().filter(r -> r.get("app_user_id").getAsInt() == user && r.get("news_id").getAsString().equals(newsId))
				.findFirst().orElse(null);
	}

	static JsonObject row(int user, String newsId) {
		JsonObject r = new JsonObject();
		r.addProperty("app_user_id", user);
		r.addProperty("news_id", newsId);
		r.addProperty("time", BackendServer.now());
		return r;
	}
}
