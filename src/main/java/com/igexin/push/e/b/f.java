/*
 * Base timer task that computes its first delay from an optional base time and an interval,
 * schedules it, and calls the subclass a() on each fire.
 */
package com.igexin.push.e.b;

import java.util.concurrent.TimeUnit;

public abstract class f extends com.igexin.a.a.d.d_2 {

  long c;

  public f(long interval) {
    this(0, interval);
  }

  public f(long base, long interval) {
    super(5);

    // Base 0 gives just the interval. Base 1000 at now 1500 with interval 60000 gives 1000 - 1500
    // + 60000 = 59500 ms.
    c = base > 0 ? base - System.currentTimeMillis() + interval : interval;

    a(c, TimeUnit.MILLISECONDS);
  }

  @Override
  public final void a_() {
    super.a_();
    a();
  }

  @Override
  protected void e() {}

  protected abstract void a();
}
