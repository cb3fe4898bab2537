// Stand-in for the host's render thread helpers: the thread that runs the start is the render
package net.draravo.api.util;
// thread; tasks from other threads run at the start of the next tick.

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class ThreadSafe {

  private static final Queue<Runnable> TASKS = new ConcurrentLinkedQueue<>();
  private static volatile Thread renderThread;

  private ThreadSafe() {
  }

  public static void ensureRenderThread() {
    if (!isRenderThread()) {
      throw new IllegalStateException("Not called on the render thread: " + Thread.currentThread().getName());
    }
  }

  public static void executeOnRenderThread(Runnable task) {
    if (isRenderThread()) {
      task.run();
    } else {
      TASKS.add(task);
    }
  }

  public static boolean isRenderThread() {
    return Thread.currentThread() == renderThread;
  }

  /** Called by the start on the render thread. */
  public static void runTasks() {
    Runnable task;
    while ((task = TASKS.poll()) != null) {
      task.run();
    }
  }

  /** Called by the start. */
  public static void setRenderThread(Thread thread) {
    renderThread = thread;
  }
}
