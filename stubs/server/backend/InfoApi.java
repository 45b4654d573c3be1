// Part of the backend stand-in (see BackendServer): the endpoints of one area of the app.
package backend;

import java.util.Map;
import java.util.function.Function;

final class InfoApi {

	private InfoApi() {
	}

	static void routes(Map<String, Function<BackendServer.Params, BackendServer.Reply>> routes) {
	}
}
