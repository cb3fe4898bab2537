/*
 * Checks entity culling against a test world: a static switch raises or lowers a wall of blocks
 * between a fixed camera and a fixed target box. The tests read FluxClientWorld.isVisible and
 * CullHelper.isCulled while configuration switches change. Both tests change the same global Flux
 * configuration. The host is started once for the class in start(), which must run before either
 * test.
 */
package net.draravo.addons.flux.v1_19_4;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.configuration.entityculling.EntityCullingConfiguration;
import net.draravo.addons.flux.core.world.CullHelper;
import net.draravo.addons.flux.core.world.CullHelper.CullType;
import net.draravo.addons.flux.core.world.CullingTargetAccessor;
import net.draravo.addons.flux.core.world.FluxChunk;
import net.draravo.addons.flux.core.world.FluxClientWorld;
import net.draravo.api.Laby;
import net.draravo.api.client.world.ClientWorld;
import net.draravo.api.client.world.chunk.Chunk;
import net.draravo.api.util.math.vector.FloatVector3;
import net.draravo.core.start.HostStart;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CullingTest {

  /**
   * Every chunk the test world hands out reads this, so setting it adds or removes the wall
   * without building a new world.
   */
  private static boolean wall;

  @BeforeAll
  static void start() {
    System.setProperty(HostStart.VERSION_PROPERTY, "1.19.4");
    HostStart.start();
    // The camera is at x 0.5 and the target box spans x 9.7 to 10.3, so a sight line between them
    // crosses x 5 near y 65 and z 0.5, inside the wall.
    Laby.labyAPI().minecraft().setCamera(() -> new FloatVector3(0.5F, 65.6F, 0.5F));
    // A wall of full blocks at x = 5, while switched on.
    Laby.labyAPI().minecraft().setClientWorld(new ClientWorld() {
      @Override
      public Chunk getChunk(int chunkX, int chunkZ) {
        // Chunk coordinates are ignored, so every chunk gives the same block test; y < 72 makes 71
        // the top solid row.
        return (FluxChunk) (x, y, z) -> wall && x == 5 && y >= 60 && y < 72 && Math.abs(z) < 8;
      }
    });
  }

  @Test
  void wallBetweenCameraAndEntityHidesIt() {
    FluxClientWorld world = Flux.provider().fluxClientWorld();
    Flux.get().configuration().entityCulling().interval().enabled().set(false);
    wall = true;
    assertFalse(world.isVisible(new Target()));
    wall = false;
    assertTrue(world.isVisible(new Target()));

    // With the interval on, the kept answer stands until the interval has passed.
    Flux.get().configuration().entityCulling().interval().enabled().set(true);
    // One Target is kept for both calls, so the second call sees the answer and time the first one
    // stored.
    Target target = new Target();
    wall = true;
    assertFalse(world.isVisible(target));
    wall = false;
    // Expected false although the wall is gone: the previous call stored false through
    // setLastCullingVisible with the current time, and that answer is expected to be reused.
    assertFalse(world.isVisible(target));
  }

  @Test
  void cullingFollowsEachSetting() {
    EntityCullingConfiguration culling = Flux.get().configuration().entityCulling();
    assertTrue(CullHelper.isCulled(CullType.ENTITY));
    culling.entities().enabled().set(false);
    assertFalse(CullHelper.isCulled(CullType.ENTITY));
    assertTrue(CullHelper.isCulled(CullType.BLOCK_ENTITY));
    culling.blockEntities().set(false);
    assertFalse(CullHelper.isCulled(CullType.BLOCK_ENTITY));

    culling.entities().enabled().set(true);
    culling.enabled().set(false);
    assertFalse(CullHelper.isCulled(CullType.ENTITY));
    culling.enabled().set(true);
    Flux.get().configuration().enabled().set(false);
    assertFalse(CullHelper.isCulled(CullType.ENTITY));
    Flux.get().configuration().enabled().set(true);
  }

  /** An entity's box, kept answer and check time, as the entity mixins give them. */
  private static final class Target implements CullingTargetAccessor {

    /**
     * A new target starts visible with check time 0.
     */
    private boolean visible = true;
    private long checked;

    @Override
    public boolean isLastCullingVisible() {
      return this.visible;
    }

    @Override
    public void setLastCullingVisible(boolean visible) {
      this.visible = visible;
      this.checked = System.currentTimeMillis();
    }

    @Override
    public long getLastTimeChecked() {
      return this.checked;
    }

    @Override
    public double getMinX() {
      return 9.7;
    }

    @Override
    public double getMinY() {
      return 64;
    }

    @Override
    public double getMinZ() {
      return 0.2;
    }

    @Override
    public double getMaxX() {
      return 10.3;
    }

    @Override
    public double getMaxY() {
      return 65.8;
    }

    @Override
    public double getMaxZ() {
      return 0.8;
    }
  }
}
