// Stand-in for sea_monster, the HTTP library bundled with the RongCloud IM kit: an answer that is not the
// JSON the parser expects.
package com.sea_monster.c;

public class e extends c_2 {
    public e(Throwable cause) {
        super(cause);
    }
}
