// Stand-in for sea_monster, the HTTP library bundled with the RongCloud IM kit: why a request failed
// (network, HTTP status, or an answer that could not be read).
package com.sea_monster.c;

public class a_2 extends Exception {
    public a_2(String message) {
        super(message);
    }

    public a_2(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }

    public a_2(String message, Throwable cause) {
        super(message, cause);
    }
}
