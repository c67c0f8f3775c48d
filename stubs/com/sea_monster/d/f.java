// Stand-in for sea_monster, the HTTP library bundled with the RongCloud IM kit: adds headers (a signature)
// to a request before it is sent.
package com.sea_monster.d;

import org.apache.http.HttpRequest;
import org.apache.http.NameValuePair;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.List;

public interface f {
    void a(HttpRequest request, List<NameValuePair> bodyParams) throws IOException, GeneralSecurityException;
}
