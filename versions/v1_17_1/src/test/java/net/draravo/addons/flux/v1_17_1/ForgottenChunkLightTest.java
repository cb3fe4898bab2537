/*
 * Starts the host as 1.17.1, gives a packet-listener subclass a level whose light engine counts
 * the updates it is given, and calls the listener's handler under each unload strategy to see
 * whether the update is dropped, held until the next tick or run at once.
 */
package net.draravo.addons.flux.v1_17_1;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;
import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.lightning.UnloadStrategy;
import net.draravo.addons.flux.v1_17_1.mixins.lightning.MixinClientPacketListener;
import net.draravo.api.configuration.loader.property.ConfigProperty;
import net.draravo.core.start.HostStart;
import org.junit.jupiter.api.Test;
import unnamed.bvv;
import unnamed.dej;
import unnamed.eji;
import unnamed.ejg;
import unnamed.ejj;
import unnamed.qr;

/** The 1.17.1 packet listener's forgotten-chunk handler under each strategy. */
class ForgottenChunkLightTest {

  /**
   * Counts calls to the innermost a(...) of the Level below.
   */
  private int updated;

  @Test
  void forgottenChunkLightIsSkippedQueuedOrRun() throws Exception {
    System.setProperty(HostStart.VERSION_PROPERTY, "1.17.1");
    HostStart.start();
    Listener listener = new Listener();
    // The counting Level is stored in the mixin's declared field g by reflection.
    Field level = MixinClientPacketListener.class.getDeclaredField("g");
    level.setAccessible(true);
    level.set(listener, new Level());
    ConfigProperty<UnloadStrategy> strategy =
        Flux.get().configuration().lightning().chunkUnloadStrategy();

    // Under SKIP nothing runs, even after a tick.
    strategy.set(UnloadStrategy.SKIP);
    listener.a(new qr());
    HostStart.tick();
    assertEquals(0, this.updated);

    // Under QUEUE the update waits for the tick: 0 before it, 1 after.
    strategy.set(UnloadStrategy.QUEUE);
    listener.a(new qr());
    assertEquals(0, this.updated);
    HostStart.tick();
    assertEquals(1, this.updated);

    strategy.set(UnloadStrategy.IMMEDIATELY);
    listener.a(new qr());
    // Under IMMEDIATELY it runs during the call itself, taking the count from 1 to 2.
    assertEquals(2, this.updated);
  }

  /**
   * An empty subclass gives the test an instance of the mixin class that also implements ejj.
   */
  private static final class Listener extends MixinClientPacketListener implements ejj {
  }

  /** The client level whose light engine counts the column updates it is given. */
  private final class Level extends eji {

    @Override
    public ejg f() {
      // Each call builds new objects; each call of the innermost a(...) adds one to the count and
      // returns null.
      return new ejg() {
        @Override
        public dej l() {
          return new dej() {
            @Override
            public Object a(bvv column, boolean sections) {
              ForgottenChunkLightTest.this.updated++;
              return null;
            }
          };
        }
      };
    }
  }
}
