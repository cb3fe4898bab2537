package net.draravo.addons.voicechat.core.audio.device.task;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import net.draravo.addons.voicechat.api.audio.device.util.DeviceType;
import net.draravo.addons.voicechat.api.event.task.AudioTaskStateChangedEvent;
import net.draravo.api.Laby;
import net.draravo.api.event.Subscribe;
import net.draravo.api.event.client.lifecycle.GameShutdownEvent;
import net.draravo.api.util.logging.Logging;

/**
 * This abstract class represents an audio task, which can be started and stopped. It is designed to
 * repeatedly execute {@link #process()} method with a fixed delay between executions, determined by
 * {@link #getProcessIntervalMs()}.
 */
public abstract class AbstractAudioTask {

  /**
   * Logger for audio task specific messages.
   */
  protected final Logging logging = Logging.getLogger();

  protected final ExecutorService executor;

  protected final Queue<Runnable> taskQueue;
  protected final DeviceType type;
  protected Future<?> future;

  public AbstractAudioTask(DeviceType type) {
    // The factory runs when the first task is submitted, so getTaskName() is called on the first
    // start, not during construction. The daemon thread does not keep the JVM alive.
    this.executor = Executors.newSingleThreadExecutor((runnable) -> {
      Thread thread = new Thread(runnable);
      thread.setName(this.getTaskName());
      thread.setDaemon(true);
      return thread;
    });
    // A concurrent queue, because tasks are scheduled from other threads and drained on the task
    // thread.
    this.taskQueue = new ConcurrentLinkedQueue<>();
    this.type = type;
  }

  /**
   * @see net.draravo.addons.voicechat.core.audio.device.task.io.InputAudioTask#process()
   * @see net.draravo.addons.voicechat.core.audio.device.task.io.OutputAudioTask#process()
   */
  protected abstract void process();

  /**
   * A task should implement a waiting interval by using this method.
   *
   * @return The time in milliseconds which should be waited(slept) until {@link #process()} should
   *     be invoked again.
   */
  public abstract long getProcessIntervalMs();

  /**
   * @return The name of this task that will be used as thread name.
   */
  public abstract String getTaskName();

  public void start() {
    // Locked so that two concurrent starts cannot submit two processing loops.
    synchronized (this) {
      if (this.isRunning()) {
        return;
      }

      // The current running task should be stopped before a new one should be started
      this.stop();

      this.future = this.executor.submit(() -> {
        // Waits until start() has stored the future that isRunning reads.
        synchronized (this) {
        }
        try {
          Laby.fireEvent(new AudioTaskStateChangedEvent(this.type, true));

          // The loop ends once the future is cancelled, because a cancelled future reports done.
          while (this.isRunning()) {
            this.process0();
          }

          // close() runs on the task thread both after a normal stop and after an error, so the
          // stopped event is always fired.
          this.close();
          this.logging.info("Audio task stopped");
        } catch (Throwable e) {
          this.logging.error("An error occurred while processing audio task", e);
          this.close();
        }
      });
    }
  }

  private void process0() {
    long interval = this.getProcessIntervalMs();

    // Ensure that each tick within the loop takes at least the given interval
    this.ensureInterval(interval, () -> {
      // We will handle all scheduled tasks and run the process method
      Runnable task;
      // All queued tasks are drained before process(), so anything scheduled before this tick sees
      // its effect in it.
      while ((task = this.taskQueue.poll()) != null) {
        task.run();
      }

      this.process();
    });
  }

  @Subscribe
  public void onGameShutdown(GameShutdownEvent event) {
    // The close is only carried out if the loop is still running to drain the queue.
    this.scheduleTask(this::close);
  }

  /**
   * Stops the current running audio task, interrupting all progress.
   */
  public void stop() {
    synchronized (this) {
      if (this.future != null) {
        this.future.cancel(true);
      }
    }
  }

  /**
   * Closes all opened resources of the current running task.
   */
  public void close() {
    Laby.fireEvent(new AudioTaskStateChangedEvent(this.type, false));
  }

  /**
   * @return Whether this task is currently running or not.
   */
  public boolean isRunning() {
    // This turns false as soon as stop() cancels, even while the thread is still finishing its
    // current tick.
    return this.future != null && !this.future.isDone();
  }

  /**
   * Enqueues an arbitrary runnable operation within the audio task thread, which will be run before
   * the next invocation of {@link #process()}.
   *
   * @param task The task which should be run on the internal audio task thread.
   */
  public void scheduleTask(Runnable task) {
    this.taskQueue.add(task);
  }

  /**
   * Example: with ms = 20 and a run taking 3.5 ms, nanoToSleep is 16_500_000, so it sleeps 16 ms
   * plus 500_000 ns. A run longer than ms causes no sleep.
   */
  private void ensureInterval(long ms, Runnable runnable) {
    long start = System.nanoTime();
    runnable.run();

    try {
      long nanoToSleep = (ms * 1_000_000) - (System.nanoTime() - start); // ms to nanos
      long msToSleep = nanoToSleep / 1_000_000; // nanos to ms
      if (nanoToSleep > 0) {
        // The remainder stays within 0..999_999 nanoseconds, the range Thread.sleep accepts. An
        // interrupt from stop() only ends the sleep early.
        Thread.sleep(msToSleep, (int) (nanoToSleep % 1_000_000));
      }
    } catch (InterruptedException ignored) {
    }
  }
}
