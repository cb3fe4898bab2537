package net.draravo.addons.flux.core.lightning;

import java.util.ArrayDeque;
import java.util.Deque;

import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.configuration.FluxConfiguration;
import net.draravo.addons.flux.core.configuration.lightning.LightningConfiguration;

/**
 * A class which tracks delayed light updates.
 */
public class LightningUpdateQueue {

  private final Deque<Runnable> lightUpdateQueue = new ArrayDeque<>();

  /**
   * Register a light update task. The behavior of this function may vary on the
   * configuration's {@link UnloadStrategy}.
   *
   * @param task The light update task.
   */
  public void queueLightUpdate(Runnable task) {
    FluxConfiguration config = Flux.get().configuration();
    LightningConfiguration lightning = config.lightning();
    boolean enabled = config.enabled().get();

    // Only QUEUE with Flux enabled defers the task; SKIP and IMMEDIATELY run it right away.
    if (enabled && lightning.chunkUnloadStrategy().get() == UnloadStrategy.QUEUE) {
      lightUpdateQueue.add(task);
    } else {
      task.run();
    }
  }

  /**
   * Pulls delayed light updates from the queue and executes them. The amount of updates pulled from
   * the queue depends on the size of the queue.
   */
  public void pollLightUpdates() {
    int size = this.lightUpdateQueue.size();
    // Below 1000 queued tasks a tenth runs, at least 10; from 1000 on the whole queue is drained.
    // E.g. 500 gives 50, 40 gives 10, 1500 gives 1500.
    int updates = size < 1_000 ? Math.max(10, size / 10) : size;

    for (int i = 0; i < updates; i++) {
      Runnable task = this.lightUpdateQueue.poll();

      // Stops early when fewer tasks remain than the computed count.
      if (task == null) {
        break;
      }

      task.run();
    }
  }
}
