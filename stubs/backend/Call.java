// Stand-in for the app's own backend: one parsed request (query, form or multipart body, path variables, session).
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Call {

	/** A file part of a multipart body. */
	static final class Part {
		final String name;
		final String fileName;
		final byte[] bytes;

		Part(String name, String fileName, byte[] bytes) {
			this.name = name;
			this.fileName = fileName;
			this.bytes = bytes;
		}
	}

	final String method;
	final String path;
	final String base;
	final State state;
	final Map<String, String> vars = new LinkedHashMap<>();
	private final HttpExchange exchange;
	private final Map<String, List<String>> params = new LinkedHashMap<>();
	private final List<Part> files = new ArrayList<>();

	Call(HttpExchange exchange, String path, String base, State state) throws IOException {
		this.exchange = exchange;
		this.method = exchange.getRequestMethod();
		this.path = path;
		this.base = base;
		this.state = state;
		parseForm(exchange.getRequestURI().getRawQuery());
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (body.length > 0) {
			if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
				parseMultipart(body, boundary(type));
			} else {
				parseForm(new String(body, StandardCharsets.UTF_8));
			}
		}
	}

	// ---- parameters ----

	String param(String name) {
		List<String> values = params.get(name);
		return values == null || values.isEmpty() ? null : values.get(0);
	}

	/** Every value of a parameter sent as a repeated key (an empty list when absent). */
	List<String> params(String name) {
		return params.getOrDefault(name, Collections.emptyList());
	}

	/** A parameter that must be present and not blank; otherwise the business error msg. */
	String require(String name, String msg) {
		String value = param(name);
		if (value == null || value.trim().isEmpty()) {
			throw new Reply.Fail(msg);
		}
		return value.trim();
	}

	int intParam(String name, int fallback) {
		String value = param(name);
		if (value == null || value.trim().isEmpty() || value.equals("null")) {
			return fallback;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			throw new Reply.Fail("参数错误: " + name);
		}
	}

	/** Ids sent as a repeated key (ids=1&ids=2) or joined with commas (ids=1,2). */
	List<Integer> ids(String name) {
		List<Integer> ids = new ArrayList<>();
		for (String value : params.getOrDefault(name, Collections.emptyList())) {
			for (String one : value.split(",")) {
				if (!one.trim().isEmpty()) {
					try {
						ids.add(Integer.parseInt(one.trim()));
					} catch (NumberFormatException e) {
						throw new Reply.Fail("参数错误: " + name);
					}
				}
			}
		}
		return ids;
	}

	int page() {
		return Math.max(0, intParam("page", 0));
	}

	int pageSize(int fallback) {
		int size = intParam("pageSize", fallback);
		return size > 0 ? size : fallback;
	}

	int intVar(String name) {
		try {
			return Integer.parseInt(vars.get(name));
		} catch (NumberFormatException e) {
			throw new Reply.Fail("参数错误: " + name);
		}
	}

	List<Part> files() {
		return files;
	}

	// ---- sessions ----

	/** The session token of a header, or of a form field of the same name (AbHttp calls, updateHeader). */
	String token(String name) {
		String value = exchange.getRequestHeaders().getFirst(name);
		if (value == null || value.isEmpty()) {
			value = param(name);
		}
		return value == null || value.isEmpty() ? null : value;
	}

	State.Member member() {
		return state.memberBySession(token("x-cby-member"));
	}

	State.Member requireMember() {
		State.Member member = member();
		if (member == null) {
			throw new Reply.Fail(Reply.NOT_LOGGED_IN, "请先登录");
		}
		return member;
	}

	/** The technician of the x-cby-technician session, or the member session of a technician. */
	State.Member requireTechnician() {
		State.Member member = state.technicianBySession(token("x-cby-technician"));
		if (member == null) {
			member = member();
			if (member != null && member.technicianId == null) {
				throw new Reply.Fail("您还不是技师");
			}
		}
		if (member == null) {
			throw new Reply.Fail(Reply.NOT_LOGGED_IN, "请先登录");
		}
		return member;
	}

	// ---- parsing ----

	private void add(String name, String value) {
		params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
	}

	private void parseForm(String text) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			add(decode(name), decode(value));
		}
	}

	static String decode(String text) {
		try {
			return URLDecoder.decode(text, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return text;
		}
	}

	private static String boundary(String contentType) {
		for (String piece : contentType.split(";")) {
			piece = piece.trim();
			if (piece.toLowerCase().startsWith("boundary=")) {
				String b = piece.substring("boundary=".length());
				return b.startsWith("\"") && b.endsWith("\"") ? b.substring(1, b.length() - 1) : b;
			}
		}
		throw new Reply.Fail("multipart 缺少 boundary");
	}

	private void parseMultipart(byte[] body, String boundary) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int start = at + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break; // closing delimiter
			}
			start = skipLineBreak(body, start);
			int next = indexOf(body, delimiter, start);
			if (next < 0) {
				break;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headerEnd < 0 || headerEnd > next) {
				break;
			}
			String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
			int contentStart = headerEnd + 4;
			int contentEnd = next;
			if (contentEnd >= 2 && body[contentEnd - 2] == '\r' && body[contentEnd - 1] == '\n') {
				contentEnd -= 2;
			}
			byte[] content = java.util.Arrays.copyOfRange(body, contentStart, Math.max(contentStart, contentEnd));
			String name = null;
			String fileName = null;
			for (String line : headers.split("\r\n")) {
				if (line.toLowerCase().startsWith("content-disposition:")) {
					name = dispositionValue(line, "name");
					fileName = dispositionValue(line, "filename");
				}
			}
			if (name != null) {
				if (fileName != null) {
					files.add(new Part(name, fileName, content));
				} else {
					add(name, new String(content, StandardCharsets.UTF_8));
				}
			}
			at = next;
		}
	}

	private static String dispositionValue(String line, String key) {
		for (String piece : line.split(";")) {
			piece = piece.trim();
			if (piece.startsWith(key + "=")) {
				String value = piece.substring(key.length() + 1);
				return value.startsWith("\"") && value.endsWith("\"") && value.length() >= 2
						? value.substring(1, value.length() - 1) : value;
			}
		}
		return null;
	}

	private static int skipLineBreak(byte[] body, int at) {
		if (at < body.length && body[at] == '\r') {
			at++;
		}
		if (at < body.length && body[at] == '\n') {
			at++;
		}
		return at;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}
}
