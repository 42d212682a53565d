// Stand-in for the video caching proxy library (stubs/, see README): nothing is cached, and the
// player streams straight from the address it is given.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
