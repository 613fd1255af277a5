// Stand-in for the maker's HTTP library (com.netflix.android.volley): a named request queue built from its queue, network, cache and delivery.
package com.netflix.android.volley;

import java.util.concurrent.BlockingQueue;

public class logDx extends logV {
    public final BlockingQueue<Request> queue;
    public final logVx network;
    public final values cache;
    public final logD delivery;
    public final String name;

    public logDx(BlockingQueue<Request> queue, logVx network, values cache, logD delivery, String name) {
        this.queue = queue;
        this.network = network;
        this.cache = cache;
        this.delivery = delivery;
        this.name = name;
    }
}
