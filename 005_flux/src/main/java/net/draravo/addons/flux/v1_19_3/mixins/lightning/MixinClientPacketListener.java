/*
 * Overwrites the a(vs) handler to apply the chunk data, run a preload pass over the light data,
 * apply the light, and store it in a cache keyed by chunk position. When caching is enabled,
 * cached light for the 3x3 neighbourhood is reapplied later through m.a. Storing in the cache is
 * not gated by configuration; only the reapply step is. The forget-chunk handler removes the cache
 * entry after the chunk is dropped. When the unload strategy is SKIP and the config is enabled, it
 * cancels the rest of that handler.
 */
package net.draravo.addons.flux.v1_19_3.mixins.lightning;

import java.util.BitSet;
import java.util.Iterator;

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

import unnamed.ckf;
import unnamed.dba;
import unnamed.deb;
import unnamed.dta;
import unnamed.ejf;
import unnamed.eyz;
import unnamed.eza;
import unnamed.uj;
import unnamed.vm;
import unnamed.vr;
import unnamed.vs;
import unnamed.vw;

@Mixin(eza.class)
public abstract class MixinClientPacketListener {

  /**
   * Entries are added for each received chunk packet and removed when that chunk is forgotten.
   */
  private final LightCache<vw> flux$lightCache = new LightCache<>();
  @Shadow
  private eyz m;
  @Shadow
  private ejf l;

  /**
   * @param packet incoming packet
   * @reason cache light data
   */
  @Overwrite
  public void a(vs packet) {
    uj.a(packet, ((eza) (Object) this), this.l);

    FluxConfiguration config = Flux.get().configuration();
    LightningConfiguration lightningConfig = config.lightning();

    int chunkX = packet.b();
    int chunkZ = packet.c();

    vr chunkData = packet.d();
    vw lightData = packet.e();

    // Chunk data must be applied before the preload pass, because its callback reads the chunk
    // back through m.d(chunkX, chunkZ).
    this.a(chunkX, chunkZ, chunkData);

    // For section index chunkY, the callback returns true as soon as any column's height from
    // chunk.a(deb.a.b, x, z) is at or below chunkY * 16. For example, chunkY 4 (base 64) with a
    // column of height 60 gives true. It returns false only when all 256 columns are taller than
    // the section base.
    LightningPreload.INSTANCE.modify(lightData.a(), lightData.c(), this.m.m_().b(),
        m.ak(), (chunkY) -> {
          dba chunk = m.d(chunkX, chunkZ);
          for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
              int height = chunk.a(deb.a.b, x, z);
              if (chunkY << 4 >= height) {
                return true;
              }
            }
          }
          return false;
        });

    // Light is applied only after the preload pass has run over lightData.a() and c().
    this.a(chunkX, chunkZ, lightData);

    // Packs X into the low 32 bits and Z into the high 32. The mask stops a negative X from
    // sign-extending into Z's bits. For example, X = -1 and Z = 2 give 0x00000002FFFFFFFF.
    long index = (chunkX & 0xFFFFFFFFL) | ((chunkZ & 0xFFFFFFFFL) << 32);
    this.flux$lightCache.put(index, lightData);

    if (config.enabled().get() && lightningConfig.cacheLightUpdates().get()) {
      // The square includes the chunk itself, whose entry was just stored, so its own light is
      // also scheduled again through b.
      for (int relX = -1; relX <= 1; relX++) {
        for (int relZ = -1; relZ <= 1; relZ++) {
          int chunkX2 = chunkX + relX;
          int chunkZ2 = chunkZ + relZ;

          long targetIndex = (chunkX2 & 0xFFFFFFFFL) | ((chunkZ2 & 0xFFFFFFFFL) << 32);
          vw data = this.flux$lightCache.get(targetIndex);
          if (data != null) {
            // b is deferred through m.a rather than run here. Each iteration's chunkX2, chunkZ2
            // and data are captured separately, so each task targets its own neighbour.
            this.m.a(() -> {
              this.b(chunkX2, chunkZ2, data);
            });
          }
        }
      }
    }
  }

  @Shadow
  protected abstract void a(int chunkX, int chunkZ, dta lightEngine, ckf layer, BitSet mask,
      BitSet emptyMask, Iterator<byte[]> updates, boolean markDirty);

  @Inject(
      method = "handleForgetLevelChunk",
      at = @At(value = "INVOKE", target = "Lnet/minecraft/client/multiplayer/ClientChunkCache;drop(II)V", shift = At.Shift.AFTER),
      cancellable = true
  )
  public void handleForgetLevelChunk(vm packet, CallbackInfo ci) {
    // Uses the same key packing as a(vs), so the entry stored for this chunk is the one removed.
    // Removal happens whatever the configuration says.
    long index = (packet.b() & 0xFFFFFFFFL) | ((packet.c() & 0xFFFFFFFFL) << 32);
    this.flux$lightCache.remove(index);

    FluxConfiguration config = Flux.get().configuration();
    LightningConfiguration lightning = config.lightning();
    if (config.enabled().get()) {
      // The cancel comes after ClientChunkCache.drop, so the chunk is still dropped and only the
      // rest of the handler is skipped.
      if (lightning.chunkUnloadStrategy().get() == UnloadStrategy.SKIP) {
        ci.cancel();
      }
    }
  }

  @Shadow
  protected abstract void b(int chunkX, int chunkZ, vw lightData);

  @Shadow
  protected abstract void a(int chunkX, int chunkZ, vr chunkData);

  @Shadow
  protected abstract void a(int chunkX, int chunkZ, vw lightData);

}
