// Stand-in for sea_monster, the HTTP library bundled with the RongCloud IM kit: a listener for the progress
// of a request, handed to the parsers (this stand-in reports none).
package com.sea_monster.d;

public interface s<T> {
}
