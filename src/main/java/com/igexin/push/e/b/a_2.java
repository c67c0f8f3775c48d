/*
 * Keeps one shared timer task that, on each run, fires every registered d_2 task whose b() returns
 * true, stamps it with the run time, and then re-arms itself.
 */
package com.igexin.push.e.b;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class a_2 extends f {

  private static a_2 b;
  private List a;

  private a_2() {
    super(60000);
    A = true;
    a = new ArrayList();
  }

  public static a_2 g() {
    if (b == null) b = new a_2();
    return b;
  }

  private void h() {
    // The first run comes 60000 ms after construction, and later runs are 360000 ms apart.
    a(360000, TimeUnit.MILLISECONDS);
  }

  @Override
  protected void a() {

    com.igexin.push.core.a.e.a().B();

    for (d_2 task : (List<d_2>) a) {
      if (task.b()) {
        task.a();
        task.a(System.currentTimeMillis());
      }
    }
    h();
    com.igexin.a.a.b.d_2.c().a(this);
  }

  public boolean a(d_2 task) {
    // A task already in the list is rejected, so it still fires at most once per run.
    if (a != null && !a.contains(task)) {
      return a.add(task);
    }
    return false;
  }

  @Override
  public int b() {
    return 0;
  }
}
