// Stand-in for sea_monster, the HTTP library bundled with the RongCloud IM kit: what the caller of a request
// hears back, on the main thread.
package com.sea_monster.d;

public interface b_2<T> {
    void onComplete(a_2<T> request, T result);

    void onFailure(a_2<T> request, com.sea_monster.c.a_2 e);
}
