// Stand-in for sea_monster, the HTTP library bundled with the RongCloud IM kit: the network manager that
// runs queued requests on worker threads.
package com.sea_monster.d;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class o {
    private static o instance;

    private final ExecutorService workers = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "sea_monster-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    private o() {
    }

    public static synchronized o a() {
        if (instance == null) {
            instance = new o();
        }
        return instance;
    }

    public void a(final a_2<?> request) {
        workers.execute(new Runnable() {
            @Override
            public void run() {
                request.perform();
            }
        });
    }
}
