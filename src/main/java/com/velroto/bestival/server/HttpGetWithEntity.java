/*
 * Lets a GET carry a body: the entity-enclosing base class accepts setEntity, while getMethod
 * still reports GET.
 */
package com.velroto.bestival.server;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

/** An HTTP GET request that may carry a body. */
public class HttpGetWithEntity extends HttpEntityEnclosingRequestBase {

    public HttpGetWithEntity(String url) {
        setURI(URI.create(url));
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
