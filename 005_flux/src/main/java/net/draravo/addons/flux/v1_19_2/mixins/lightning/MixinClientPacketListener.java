package net.draravo.addons.flux.v1_19_2.mixins.lightning;

import java.util.BitSet;
import java.util.Iterator;
import java.util.Set;

import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.configuration.FluxConfiguration;
import net.draravo.addons.flux.core.configuration.lightning.LightningConfiguration;
import net.draravo.addons.flux.core.lightning.LightCache;
import net.draravo.addons.flux.core.lightning.LightningPreload;
import net.draravo.addons.flux.core.lightning.UnloadStrategy;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import unnamed.aba;
import unnamed.cgx;
import unnamed.chg;
import unnamed.cxt;
import unnamed.dar;
import unnamed.dpm;
import unnamed.efu;
import unnamed.euv;
import unnamed.euw;
import unnamed.te;
import unnamed.ui;
import unnamed.un;
import unnamed.uo;
import unnamed.us;

@Mixin(euw.class)
public abstract class MixinClientPacketListener {


  /**
   * Keyed by packed chunk coordinates; an entry is removed when its chunk is forgotten.
   */
  private final LightCache<us> flux$lightCache = new LightCache<>();

  @Shadow
  private euv j;

  @Shadow
  private efu i;

  /**
   * Loads the chunk and its light data, caches the light data and, if enabled, reapplies the
   * cached light data of the surrounding 3x3 chunks.
   */
  @Overwrite
  public void a(uo packet) {
    te.a(packet, (euw) (Object) this,
        this.i);
    FluxConfiguration config = Flux.get().configuration();
    LightningConfiguration lightningConfig = config.lightning();

    // x & z based on the chunk
    int chunkX = packet.b();
    int chunkZ = packet.c();

    un chunkData = packet.d();
    us lightData = packet.e();

    // Loading the chunk data to the client
    this.a(chunkX, chunkZ, chunkData);

    // Must run after the chunk is loaded, because the callback reads heights from this.j.d(chunkX,
    // chunkZ), and before the light data is applied below.
    LightningPreload.INSTANCE.modify(
        lightData.a(),
        lightData.c(),
        this.j.l_().b(),
        this.j.aj(),
        // true if the section lies at or above the surface height of any column
        chunkY -> {
          cxt chunk = this.j.d(chunkX, chunkZ);
          for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
              int height = chunk.a(dar.a.b, x, z);
              // chunkY << 4 is the section's lowest block Y; for section 4 that is 64, so any
              // column height of 64 or less returns true.
              if (chunkY << 4 >= height) {
                return true;
              }
            }
          }
          return false;
        }
    );

    // Loading the light data to the chunk on the client immediately
    // after the chunk has been loaded on the client
    this.a(chunkX, chunkZ, lightData);

    // Adding the light data to the cache
    long index = chunkX & 0xFFFFFFFFL | (chunkZ & 0xFFFFFFFFL) << 32;
    // Stored before the loop, so the centre iteration also reapplies this chunk's own data.
    this.flux$lightCache.put(index, lightData);

    // Checking if the cached light updates should be applied or not
    if (config.enabled().get() && lightningConfig.cacheLightUpdates().get()) {
      // Loading the existing cached light updates into the chunk 3x3
      for (int relX = -1; relX <= 1; relX++) {
        for (int relZ = -1; relZ <= 1; relZ++) {
          int chunkX2 = chunkX + relX;
          int chunkZ2 = chunkZ + relZ;
          // x & z based on the chunk with relative pos
          long targetIndex = chunkX2 & 0xFFFFFFFFL | (chunkZ2 & 0xFFFFFFFFL) << 32;

          // Loading the existing cached light updates into the chunk 3x3
          us data = this.flux$lightCache.get(targetIndex);
          // Only cached neighbours are reapplied; chunkX2, chunkZ2 and data are captured per
          // iteration for the lambda passed to this.j.a.
          if (data != null) {
            this.j.a(() -> this.b(chunkX2, chunkZ2, data));
          }
        }
      }
    }
  }

  @Shadow
  protected abstract void a(
      int x,
      int z,
      dpm heightmaps,
      chg biomes,
      BitSet skyYMask,
      BitSet blockYMask,
      Iterator<byte[]> sectionsData,
      boolean limit
  );


  @Inject(
      method = "handleForgetLevelChunk",
      at = @At(
          value = "INVOKE",
          target = "Lnet/minecraft/client/multiplayer/ClientChunkCache;drop(II)V",
          shift = At.Shift.AFTER
      ),
      cancellable = true
  )
  public void handleForgetLevelChunk(ui packet, CallbackInfo ci) {
    // Low 32 bits hold x and high 32 hold z; masking stops a negative x from filling the high
    // bits, so x = -1, z = 2 packs to 0x00000002FFFFFFFF.
    long index = packet.b() & 0xFFFFFFFFL | (packet.c() & 0xFFFFFFFFL) << 32;
    this.flux$lightCache.remove(index);

    FluxConfiguration config = Flux.get().configuration();
    LightningConfiguration lightning = config.lightning();
    // Cancelling happens after drop has already run, so only the rest of the handler is skipped;
    // the cache entry is removed whatever the strategy.
    if (config.enabled().get() && lightning.chunkUnloadStrategy().get()
        == UnloadStrategy.SKIP) {
      ci.cancel();
    }
  }

  @Shadow
  protected abstract void b(int x, int z, us data);

  @Shadow
  protected abstract void a(int x, int z, un data);

  @Shadow
  protected abstract void a(int x, int z, us data);

  @Shadow
  public abstract Set<aba<cgx>> n();

}
