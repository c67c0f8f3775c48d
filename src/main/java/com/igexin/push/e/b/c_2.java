/*
 * Heartbeat timer that stamps g.E with each run's time. When g.m is true it logs "heartbeatReq"
 * and calls into com.igexin.push.core.f. Otherwise it only re-arms itself for another i.a().b()
 * milliseconds.
 */
package com.igexin.push.e.b;

import com.igexin.push.core.g;
import com.igexin.push.core.i;

import java.util.concurrent.TimeUnit;

public class c_2 extends f {

  private static c_2 a;

  public c_2() {
    super(i.a().b());
    A = true;
  }

  public static c_2 g() {
    if (a == null) {
      a = new c_2();
    }
    return a;
  }

  @Override
  protected void a() {

    com.igexin.push.core.a.e.a().B();

    g.E = System.currentTimeMillis();

    if (g.m) {
      com.igexin.a.a.c.a_2.a("heartbeatReq");
      com.igexin.push.core.f.a().i().f();
    } else {
      com.igexin.a.a.c.a_2.a("HeartBeatTimerTask doTaskMethod isOnline = false, refresh wait time !!!!!!");
      h();
    }
  }

  @Override
  public final int b() {
    return -2147483642;
  }

  public void i() {}

  @Override
  public void c() {
    super.c();
    // After the base c() runs, this re-arms with the current i.a().b() interval unless x is set.
    if (!x) {
      h();
    }
  }

  @Override
  public void d() {}

  public void h() {
    a(i.a().b(), TimeUnit.MILLISECONDS);
  }
}
