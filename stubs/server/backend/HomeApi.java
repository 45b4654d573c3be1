// Part of the backend stand-in (see BackendServer): the endpoints of one area of the app.
package backend;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

final class HomeApi {

	private HomeApi() {
	}

	static void routes(Map<String, Function<BackendServer.Params, BackendServer.Reply>> routes) {
		routes.put("user/updateUser", HomeApi::updateUser);
		routes.put("user/submitOpinion", HomeApi::submitOpinion);
	}

	/** 修改个人信息（JSON 体）：改给出的项，返回修改后的用户 */
	static BackendServer.Reply updateUser(BackendServer.Params p) {
		BackendServer.User u = BackendServer.user(x -> Objects.equals(x.id, p.integer("id")));
		if (u == null) return BackendServer.fail(1, "用户不存在");
		String phone = p.str("phone");
		if (phone != null && BackendServer.user(x -> x != u && phone.equals(x.phone)) != null) return BackendServer.fail(1, "该手机号已被使用");
		if (p.str("userName") != null) u.userName = p.str("userName");
		if (p.str("post") != null) u.post = p.str("post");
		if (p.str("sex") != null) u.sex = p.str("sex");
		if (phone != null) u.phone = phone;
		return BackendServer.ok("修改成功", u.toJson());
	}

	/** 意见反馈：存入 opinions 表 */
	static BackendServer.Reply submitOpinion(BackendServer.Params p) {
		Integer userId = p.integer("userId");
		if (BackendServer.user(x -> Objects.equals(x.id, userId)) == null) return BackendServer.fail(1, "用户不存在");
		if (p.str("content") == null) return BackendServer.fail(1, "反馈内容不能为空");
		JsonObject o = new JsonObject();
		o.addProperty("id", BackendServer.nextId("OP"));
		o.addProperty("userId", userId);
		o.addProperty("content", p.str("content"));
		o.addProperty("time", BackendServer.now());
		BackendServer.table("opinions").add(o);
		return BackendServer.ok("提交成功，感谢您的反馈", null);
	}
}
