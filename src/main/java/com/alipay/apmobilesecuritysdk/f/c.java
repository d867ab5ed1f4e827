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
      android.os.Process.setThreadPriority(0);
      // Runs queued tasks in order until the list is empty. Null entries are skipped, and a task
      // that throws ends the loop, leaving later tasks queued.
      while (!a.c.isEmpty())
      {
        Runnable localObject = (Runnable)a.c.get(0);
        a.c.remove(0);
        if (localObject != null)
          ((Runnable)localObject).run();
      }
    }
    catch (Exception localException)
    {
    }
    finally
    {
      // Lets the next enqueued task start a new worker thread.
      a.b = null;
    }
  }
}
