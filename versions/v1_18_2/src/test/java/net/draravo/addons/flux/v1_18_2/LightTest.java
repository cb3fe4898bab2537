/*
 * Starts the host once as 1.18.2 for both tests, then checks how many queued light updates each
 * tick runs and how the preload fills a light-update list around one server section.
 */
package net.draravo.addons.flux.v1_18_2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.configuration.lightning.LightningConfiguration;
import net.draravo.addons.flux.core.lightning.LightningPreload;
import net.draravo.addons.flux.core.lightning.LightningUpdateQueue;
import net.draravo.addons.flux.core.lightning.UnloadStrategy;
import net.draravo.core.start.HostStart;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LightTest {

  /**
   * Runs once before both tests, which share the started host.
   */
  @BeforeAll
  static void start() {
    System.setProperty(HostStart.VERSION_PROPERTY, "1.18.2");
    HostStart.start();
  }

  @Test
  void queuedUpdatesRunOnTicks() {
    LightningConfiguration lightning = Flux.get().configuration().lightning();
    LightningUpdateQueue queue = Flux.provider().lightningUpdateQueue();
    AtomicInteger ran = new AtomicInteger();
    lightning.chunkUnloadStrategy().set(UnloadStrategy.QUEUE);
    // Traced: 40 queued, a tick runs 10 and leaves 30; adding 470 makes 500, of which a tick runs
    // 50 and leaves 450; adding 1000 makes 1450, and a tick runs them all, for 1510 in total.
    queue(queue, ran, 40);
    assertEquals(0, ran.get());
    HostStart.tick();
    assertEquals(10, ran.get());
    queue(queue, ran, 470);
    HostStart.tick();
    assertEquals(10 + 50, ran.get());
    queue(queue, ran, 1000);
    HostStart.tick();
    assertEquals(60 + 1450, ran.get());
  }

  @Test
  void preloadFillsMissingSkySections() {
    // One set bit and one 2048-byte server array go in.
    BitSet mask = new BitSet();
    mask.set(1);
    byte[] server = new byte[2048];
    List<byte[]> updates = new ArrayList<>(List.of(server));
    LightningPreload.INSTANCE.modify(mask, updates, 3, -1, y -> y >= 0);

    // Three bits end up set: a new all-zero array comes before the server's array, which is kept
    // as the same object, and a new array filled with 0xFF comes after it.
    assertEquals(3, mask.cardinality());
    assertEquals(0, updates.get(0)[100]);
    assertSame(server, updates.get(1));
    assertEquals((byte) 0xFF, updates.get(2)[100]);
  }

  private static void queue(LightningUpdateQueue queue, AtomicInteger ran, int count) {
    for (int i = 0; i < count; i++) {
      // Each update raises the shared counter, so ran counts the updates executed.
      queue.queueLightUpdate(ran::incrementAndGet);
    }
  }
}
