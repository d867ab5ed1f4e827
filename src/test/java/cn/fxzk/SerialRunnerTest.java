/*
 * Tests two expectations of the runner reached through b.a(), whose task queue is shared by both
 * tests. Tasks passed to its a method should run one at a time, in the order given, on one thread
 * other than the caller's, with a null task skipped. Tasks added at the same time from several
 * threads should each run exactly once. The tests wait on latches with timeouts, so a lost task
 * fails an assertion instead of hanging the test.
 */
package cn.fxzk;

import com.alipay.apmobilesecuritysdk.f.b;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicIntegerArray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SerialRunnerTest {
    @Test
    public void tasksRunInOrderOnOneBackgroundThreadSkippingNull() throws Exception {
        // The worker thread appends while the test thread reads later, so the list must be
        // synchronized.
        List<String> ran = Collections.synchronizedList(new ArrayList<>());
        // Holds the first task on the worker until all four calls have been made, so the later
        // tasks are queued behind a running one rather than run at once.
        CountDownLatch queued = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(1);
        b.a().a(() -> {
            try {
                queued.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            ran.add("first " + Thread.currentThread().getId());
        });
        // A null in the middle of the queue; the expected list has no entry for it, and the tasks
        // after it must still run.
        b.a().a(null);
        b.a().a(() -> ran.add("second " + Thread.currentThread().getId()));
        b.a().a(() -> {
            ran.add("third " + Thread.currentThread().getId());
            done.countDown();
        });
        queued.countDown();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Strips "first " (six characters), leaving the worker's thread id; "first 17" gives "17".
        String worker = ran.get(0).substring(6);
        assertNotEquals(String.valueOf(Thread.currentThread().getId()), worker);
        // Exact equality checks order, one shared thread and no extra entries in a single step.
        assertEquals(Arrays.asList("first " + worker, "second " + worker, "third " + worker), ran);
    }

    @Test
    public void tasksEnqueuedFromOtherThreadsWhileTheWorkerRunsEachRunOnce() throws Exception {
        // Ten rounds give a race more chances to show.
        for (int round = 0; round < 10; round++) {
            AtomicIntegerArray runs = new AtomicIntegerArray(40000);
            CountDownLatch done = new CountDownLatch(runs.length());
            List<Thread> adders = new ArrayList<>();
            // Four adder threads, starting at 0, 10000, 20000 and 30000, each enqueue 10000 tasks
            // with their own slot in runs.
            for (int first = 0; first < runs.length(); first += 10000) {
                int from = first;
                adders.add(new Thread(() -> {
                    for (int task = from; task < from + 10000; task++) {
                        int index = task;
                        b.a().a(() -> {
                            runs.incrementAndGet(index);
                            done.countDown();
                        });
                    }
                }));
            }
            adders.forEach(Thread::start);
            // Joining first ensures every task has been enqueued before the wait starts.
            for (Thread adder : adders) {
                adder.join();
            }
            assertTrue(done.await(10, TimeUnit.SECONDS));
            // The latch reaching zero only shows 40000 runs happened; checking each counter for 1
            // catches a task that ran twice while another was lost.
            for (int index = 0; index < runs.length(); index++) {
                assertEquals(1, runs.get(index));
            }
        }
    }
}
