// Stand-in for AbFrame's HTTP listener (AbStringHttpResponseListener). On the main thread: b() before the
// request, then a(status, body) for a 2xx answer or a(status, body, error) otherwise, then c().
package com.ab.f;

public abstract class n {
    public void b() {
    }

    public abstract void a(int statusCode, String content);

    public abstract void a(int statusCode, String content, Throwable error);

    public void c() {
    }
}
