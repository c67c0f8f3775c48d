// Stand-in for the app's own backend: the reply envelope {"code","msg","data"}, business errors and raw (non-JSON) replies.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class Reply {

	/** Success code; the app's ResponseProtocol.CODE_COMMON_SUCCESS has the same value. */
	static final int SUCCESS = 0;
	/** Generic business error (msg is shown to the user as it is). */
	static final int ERROR = 1;
	/** No live session for a call that needs one. */
	static final int NOT_LOGGED_IN = 401;

	static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

	private Reply() {
	}

	static byte[] envelope(int code, String msg, Object data) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("msg", msg);
		o.add("data", data == null ? JsonNull.INSTANCE
				: data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
		return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
	}

	/** A business error: answered as HTTP 200 with this code and msg and data null. */
	static final class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}

		Fail(String msg) {
			this(ERROR, msg);
		}
	}

	/** A reply that is not an envelope (an image, a page). */
	static final class Raw {
		final int status;
		final String contentType;
		final byte[] body;

		Raw(String contentType, byte[] body) {
			this(200, contentType, body);
		}

		Raw(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}

		static Raw notFound() {
			return new Raw(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}
}
