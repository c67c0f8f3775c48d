// Stand-in for sea_monster, the HTTP library bundled with the RongCloud IM kit: an answer that could not be
// parsed.
package com.sea_monster.c;

public class c_2 extends a_2 {
    public c_2(String message) {
        super(message);
    }

    public c_2(Throwable cause) {
        super(cause);
    }
}
