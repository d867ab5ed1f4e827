package com.alipay.apmobilesecuritysdk.f;

import java.util.LinkedList;

// Runs queued tasks one after another on a single background thread.
public final class b
{
  private static b a = new b();
  Thread b = null;
  LinkedList<Runnable> c = new LinkedList<>();

  public static b a()
  {
    return a;
  }

  public final synchronized void a(Runnable task)
  {
    c.add(task);
    // A worker starts only when none is running; tasks added while it runs are taken by that same
    // worker.
    if (b == null)
    {
      b = new Thread(new c(this));
      b.start();
    }
  }
}
