package com.alipay.apmobilesecuritysdk.f;

final class c
  implements Runnable
{
  final b a;

  c(b runner)
  {
    a = runner;
  }

  @Override
  public final void run()
  {
    try
    {
      android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
      // Runs queued tasks in order until the list is empty. Null entries are skipped, and a task
      // that throws is skipped too, so the tasks after it still run. The list is read under the
      // runner's lock, the one that enqueue holds, and the worker lets go under the same lock when
      // it finds the list empty, so a task added after that starts a new worker.
      while (true)
      {
        Runnable task;
        synchronized (a)
        {
          if (a.c.isEmpty())
          {
            a.b = null;
            return;
          }
          task = a.c.get(0);
          a.c.remove(0);
        }
        try
        {
          if (task != null)
            task.run();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
    catch (Exception e)
    {
    }
    finally
    {
      // Lets the next enqueued task start a new worker thread, unless one has started already.
      synchronized (a)
      {
        if (a.b == Thread.currentThread())
          a.b = null;
      }
    }
  }
}
