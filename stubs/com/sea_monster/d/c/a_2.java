// Stand-in for sea_monster, the HTTP library bundled with the RongCloud IM kit: turns the answer of a request
// into the caller's result (a is the plain body, b the gzip one).
package com.sea_monster.d.c;

import com.sea_monster.d.s;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.IOException;

public interface a_2<T> {
    T a(HttpEntity entity) throws IOException, com.sea_monster.c.a_2;

    T a(HttpEntity entity, s<?> callback) throws IOException, com.sea_monster.c.a_2;

    T b(HttpEntity entity) throws IOException, com.sea_monster.c.a_2;

    T b(HttpEntity entity, s<?> callback) throws IOException, com.sea_monster.c.a_2;

    // The answer's headers, before the body is parsed.
    void a(Header[] headers);
}
