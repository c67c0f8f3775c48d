// Stand-in for the app's own backend: maps request paths ("/api/qa/q/{id}") to the handler methods that answer them.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Router {

	interface Route {
		/** Answers the data of the envelope, or a Reply.Raw; throws Reply.Fail for a business error. */
		Object handle(Call call);
	}

	private static final class Entry {
		final String[] segments;
		final Route route;

		Entry(String pattern, Route route) {
			this.segments = split(pattern);
			this.route = route;
		}
	}

	private final List<Entry> entries = new ArrayList<>();

	/** Every method is accepted: the app mixes GET and POST for the same kind of call. */
	void add(String pattern, Route route) {
		entries.add(new Entry(pattern, route));
	}

	/** The route for a path, filling vars with its {names}; null when no route matches. */
	Route find(String path, Map<String, String> vars) {
		String[] parts = split(path);
		for (Entry e : entries) {
			if (e.segments.length != parts.length) {
				continue;
			}
			boolean match = true;
			for (int i = 0; i < parts.length && match; i++) {
				String s = e.segments[i];
				match = s.startsWith("{") ? !parts[i].isEmpty() : s.equals(parts[i]);
			}
			if (match) {
				for (int i = 0; i < parts.length; i++) {
					if (e.segments[i].startsWith("{")) {
						vars.put(e.segments[i].substring(1, e.segments[i].length() - 1), parts[i]);
					}
				}
				return e.route;
			}
		}
		return null;
	}

	/** Segments of a decoded path. */
	static String[] split(String path) {
		List<String> list = new ArrayList<>();
		for (String s : path.split("/")) {
			if (!s.isEmpty()) {
				list.add(s);
			}
		}
		return list.toArray(new String[0]);
	}
}
