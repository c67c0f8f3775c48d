// Stand-in for sea_monster, the HTTP library bundled with the RongCloud IM kit: the base of an API client
// (RongCloudService), and the builder of its requests.
package com.sea_monster.d;

import android.content.Context;

import org.apache.http.NameValuePair;

import java.net.URI;
import java.util.List;

public class g {
    protected final o networkManager;
    protected final Context context;

    public g(o networkManager, Context context) {
        this.networkManager = networkManager;
        this.context = context;
    }

    // Builds a request: method (1 GET, 2 POST, 3 PUT, 4 DELETE), address, form fields and callback; a()
    // adds the parser of the answer and the signer of the request.
    public static class a_2<T> {
        private final int method;
        private final URI uri;
        private final List<NameValuePair> params;
        private final b_2<T> callback;

        public a_2(int method, URI uri, List<NameValuePair> params, b_2<T> callback) {
            this.method = method;
            this.uri = uri;
            this.params = params;
            this.callback = callback;
        }

        public com.sea_monster.d.a_2<T> a(com.sea_monster.d.c.a_2<T> parser, f signer) {
            return new com.sea_monster.d.a_2<T>(method, uri, params, callback, parser, signer);
        }
    }
}
