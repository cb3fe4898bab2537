/*
 * Base for output devices whose playback is driven by a private single-thread scheduler. start
 * schedules a periodic task, and while the device reports running, each tick hands the registry's
 * current streams to the subclass's play method. Once it stops running, the task stops itself. The
 * future field is written by start and cleared by stop on the render thread, and the scheduler
 * thread reads it through isRunning.
 */
package net.draravo.addons.voicechat.audio.output;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioFormat;

import net.draravo.addons.voicechat.api.audio.device.OutputDeviceInterface;
import net.draravo.addons.voicechat.api.stream.AudioStreamRegistry;
import net.draravo.api.util.ThreadSafe;

public abstract class AbstractOutputDeviceInterface implements OutputDeviceInterface {

  private final AudioStreamRegistry registry;
  private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
  protected Future<?> future;

  public AbstractOutputDeviceInterface(AudioStreamRegistry registry) {
    this.registry = registry;
  }

  @Override
  public boolean isReady() {
    return true;
  }

  @Override
  public void start(String deviceName, AudioFormat format) {
    // Stop the audio thread if it is already running on the device
    this.stop();

    // The first tick comes after 1000 ms, then one every 5 ms; with a single thread, a slow tick
    // delays the following ones instead of overlapping them.
    this.future = this.executor
        .scheduleAtFixedRate(this::run, 1000, 5, TimeUnit.MILLISECONDS);
  }

  /**
   * Every Throwable is caught because a periodic task that throws is never run again by the
   * scheduler.
   */
  private void run() {
    try {
      if (this.isRunning()) {
        this.play(this.registry.getStreams());
        return;
      }

      this.stop();
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  @Override
  public void stop() {
    ThreadSafe.executeOnRenderThread(() -> {
      if (this.future != null) {
        this.future.cancel(true);
        this.future = null;
      }
    });
  }

  @Override
  public boolean isRunning() {
    // Running means a task is scheduled and has neither been cancelled nor completed; stop nulls
    // the field, so this then returns false.
    return this.future != null && !this.future.isCancelled() && !this.future.isDone();
  }
}
