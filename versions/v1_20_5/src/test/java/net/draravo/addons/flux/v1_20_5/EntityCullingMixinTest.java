/*
 * Drives the 1.20.5 culling mixin handlers through reflection against a test world whose wall
 * stands between a fixed camera and every target's box. The test renderers record "body" or "name"
 * in drawn, so the order of entries shows which path each render call took. The debugger overlay
 * then shows the counts gathered since prepare. The block entity handler is checked through
 * whether it cancels its callback.
 */
package net.draravo.addons.flux.v1_20_5;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.configuration.entityculling.EntityCullingConfiguration;
import net.draravo.addons.flux.core.debugger.DebuggerScreen;
import net.draravo.addons.flux.core.world.CullingTargetAccessor;
import net.draravo.addons.flux.core.world.FluxChunk;
import net.draravo.addons.flux.v1_20_5.entity.EntityRendererAccessor;
import net.draravo.addons.flux.v1_20_5.mixins.blockentity.MixinBlockEntityRenderDispatcher;
import net.draravo.addons.flux.v1_20_5.mixins.entity.MixinEntityRenderDispatcher;
import net.draravo.api.Laby;
import net.draravo.api.client.render.font.text.TextRenderer;
import net.draravo.api.client.world.ClientWorld;
import net.draravo.api.client.world.chunk.Chunk;
import net.draravo.api.util.math.vector.FloatVector3;
import net.draravo.core.start.HostStart;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import unnamed.bsv;
import unnamed.ciy;
import unnamed.dbz;
import unnamed.dpi;
import unnamed.ezz;
import unnamed.fer;
import unnamed.gdp;
import unnamed.gix;

/** The culling mixins' handlers, called as the game's dispatchers would call them. */
class EntityCullingMixinTest {

  /**
   * Starts true so the wall is up from the first call; every chunk's block test reads it.
   */
  private static boolean wall = true;
  /**
   * One entry per draw, in call order.
   */
  private final List<String> drawn = new ArrayList<>();

  @Test
  void culledEntitiesDrawOnlyTheirNameAndCulledBlockEntitiesAreSkipped() throws Exception {
    System.setProperty(HostStart.VERSION_PROPERTY, "1.20.5");
    HostStart.start();
    Laby.labyAPI().minecraft().setCamera(() -> new FloatVector3(0.5F, 65.6F, 0.5F));
    Laby.labyAPI().minecraft().setClientWorld(new ClientWorld() {
      @Override
      public Chunk getChunk(int chunkX, int chunkZ) {
        return (FluxChunk) (x, y, z) -> wall && x == 5 && y >= 60 && y < 72 && Math.abs(z) < 8;
      }
    });
    EntityCullingConfiguration culling = Flux.get().configuration().entityCulling();
    // With the interval off, each handler call checks sight afresh instead of reusing a stored
    // answer.
    culling.interval().enabled().set(false);

    Method render = MixinEntityRenderDispatcher.class.getDeclaredMethod("labyMod$render",
        gix.class, bsv.class, float.class, float.class, ezz.class, gdp.class, int.class);
    // getDeclaredMethod with setAccessible reaches the handler whatever its access in the mixin
    // class.
    render.setAccessible(true);
    Object dispatcher = new MixinEntityRenderDispatcher();
    // The debugger open: the dispatcher's prepare queues its counts for the frame.
    Laby.labyAPI().screenOverlayHandler().findScreenOverlay(DebuggerScreen.class).get()
        .setActive(true);
    Method prepare = MixinEntityRenderDispatcher.class.getDeclaredMethod("labymod$onPrepare",
        dbz.class, fer.class, bsv.class, CallbackInfo.class);
    prepare.setAccessible(true);
    // Uses a non-cancellable callback named prepare, with null for the three game arguments.
    prepare.invoke(dispatcher, null, null, null, new CallbackInfo("prepare", false));
    // After the entity come two zero floats, null pose and buffers, and light 0.
    render.invoke(dispatcher, new Renderer(), new Mob(), 0F, 0F, null, null, 0);
    render.invoke(dispatcher, new Renderer(), new Stand(), 0F, 0F, null, null, 0);
    culling.entities().hideArmorStandName().set(false);
    render.invoke(dispatcher, new Renderer(), new Stand(), 0F, 0F, null, null, 0);
    wall = false;
    render.invoke(dispatcher, new Renderer(), new Mob(), 0F, 0F, null, null, 0);
    // Trace of the four calls: the Mob behind the wall draws its name. The Stand behind the wall
    // draws nothing while hideArmorStandName is on, and draws its name once it is off. With the
    // wall down, the Mob draws its body.
    assertEquals(List.of("name", "name", "body"), this.drawn);
    HostStart.renderFrame();
    // For the four render calls, one full draw and three nametags are expected, each count padded
    // with §8 zeros to three digits.
    assertEquals(List.of("Entities: §80§r§80§r1/§80§r§80§r4", "Nametags: §80§r§80§r3/§80§r§80§r4"),
        Laby.labyAPI().renderPipeline().textRenderer().drawn().stream()
            .map(TextRenderer.Drawn::text).toList());

    Method cull = MixinBlockEntityRenderDispatcher.class.getDeclaredMethod(
        "flux$cullBlockEntity", dpi.class, float.class, ezz.class, gdp.class, CallbackInfo.class);
    cull.setAccessible(true);
    wall = true;
    // Cancellable, so the handler can cancel it and isCancelled reports that.
    CallbackInfo behindWall = new CallbackInfo("render", true);
    cull.invoke(new MixinBlockEntityRenderDispatcher(), new Chest(), 0F, null, null, behindWall);
    assertTrue(behindWall.isCancelled());
    culling.blockEntities().set(false);
    CallbackInfo settingOff = new CallbackInfo("render", true);
    cull.invoke(new MixinBlockEntityRenderDispatcher(), new Chest(), 0F, null, null, settingOff);
    // With block entity culling off, the render goes ahead even behind the wall.
    assertFalse(settingOff.isCancelled());
  }

  /** The box that the entity mixins give a target: at x 10, behind the wall from the camera. */
  private interface BehindWall extends CullingTargetAccessor {

    @Override
    default boolean isLastCullingVisible() {
      return true;
    }

    /**
     * Drops what the handler stores, so each object keeps answering visible with time 0.
     */
    @Override
    default void setLastCullingVisible(boolean visible) {
    }

    @Override
    default long getLastTimeChecked() {
      return 0;
    }

    @Override
    default double getMinX() {
      return 9.7;
    }

    @Override
    default double getMinY() {
      return 64;
    }

    @Override
    default double getMinZ() {
      return 0.2;
    }

    @Override
    default double getMaxX() {
      return 10.3;
    }

    @Override
    default double getMaxY() {
      return 65.8;
    }

    @Override
    default double getMaxZ() {
      return 0.8;
    }
  }

  private static final class Mob extends bsv implements BehindWall {

    @Override
    public int du() {
      return 10;
    }
  }

  private static final class Stand extends ciy implements BehindWall {

    @Override
    public int du() {
      return 10;
    }
  }

  private static final class Chest extends dpi implements BehindWall {
  }

  /**
   * Inner rather than static, so its draws land in this test's drawn list.
   */
  private final class Renderer extends gix implements EntityRendererAccessor {

    @Override
    public void a(bsv entity, float yaw, float partialTick, ezz poseStack, gdp buffers, int light) {
      // Records "body" for every call of a; renderJustTheName below records "name".
      EntityCullingMixinTest.this.drawn.add("body");
    }

    @Override
    public void renderJustTheName(bsv entity, ezz poseStack, gdp bufferSource, int light) {
      EntityCullingMixinTest.this.drawn.add("name");
    }
  }
}
