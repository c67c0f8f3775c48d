// Stand-in for the app's own backend: paging of lists (page is 0-based; data is a bare JSON array).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.List;

final class Pages {

	private Pages() {
	}

	/** Items page*pageSize .. page*pageSize+pageSize-1; an empty array past the end. */
	static JsonArray of(List<? extends JsonElement> all, int page, int pageSize) {
		JsonArray out = new JsonArray();
		long from = (long) page * pageSize;
		for (long i = from; i < all.size() && i < from + pageSize; i++) {
			out.add(all.get((int) i));
		}
		return out;
	}
}
