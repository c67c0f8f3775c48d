// Stand-in for the app's own backend: the app version check (UpdateChecker, /version/checkVersion) — the release on
// offer, the catalogue's until another is published, with the download link of its package.
package backend;

import com.google.gson.JsonObject;

final class UpdateHandler {

	private final State state;

	UpdateHandler(State state, Catalog catalog) {
		this.state = state;
		state.release = catalog.object("appVersion").deepCopy();
	}

	void routes(Router r) {
		r.add("/version/checkVersion", this::checkVersion);
	}

	private Object checkVersion(Call c) {
		JsonObject info = state.release.deepCopy();
		info.addProperty("apkPath", c.base + "/download/dorlenor-" + info.get("version").getAsString() + ".apk");
		return info;
	}
}
