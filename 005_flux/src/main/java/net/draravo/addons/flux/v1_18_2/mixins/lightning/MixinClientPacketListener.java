/*
 * Overwrites the handler for a packet carrying a chunk position, chunk data and light data, and
 * keeps each handled chunk's light data in a LightCache keyed by packed chunk coordinates. The
 * handler applies the chunk data, passes parts of the light data to LightningPreload.modify,
 * applies the light data, and stores it. When the addon and light-update caching are enabled, it
 * also hands g.a a task that calls b for each cached chunk in the surrounding 3 by 3 area.
 * Forgetting a chunk removes its entry and, under the SKIP unload strategy, cancels the rest of
 * the original handler.
 */
package net.draravo.addons.flux.v1_18_2.mixins.lightning;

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

import unnamed.cbe;
import unnamed.cra;
import unnamed.ctw;
import unnamed.dio;
import unnamed.dyr;
import unnamed.ems;
import unnamed.emt;
import unnamed.re;
import unnamed.sj;
import unnamed.so;
import unnamed.sp;
import unnamed.st;

@Mixin(emt.class)
public abstract class MixinClientPacketListener {

  @Shadow
  private ems g;

  @Shadow
  private dyr f;

  /**
   * One cache per listener instance. An entry lives from the chunk packet until that chunk is
   * forgotten, so neighbours handled later can find it.
   */
  private final LightCache<st> flux$lightCache = new LightCache<>();

  @Overwrite
  public void a(sp packet) {
    re.a(packet, (emt) (Object) this, this.f);
    FluxConfiguration config = Flux.get().configuration();
    LightningConfiguration lightningConfig = config.lightning();

    int chunkX = packet.b();
    int chunkZ = packet.c();
    so chunkData = packet.d();
    st lightData = packet.e();
    this.a(chunkX, chunkZ, chunkData);
    LightningPreload.INSTANCE.modify(
        lightData.a(),
        lightData.c(),
        this.g.l_().b(),
        g.ai(),
        sectionY -> {
          // Called per section index. It returns true as soon as any of the 16 by 16 columns has a
          // chunk.a height at or below sectionY << 4. For example, sectionY 4 gives 64, so one
          // column of height 64 or less yields true.
          cra chunk = g.d(chunkX, chunkZ);
          for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
              int height = chunk.a(ctw.a.b, x, z);
              if (sectionY << 4 >= height) {
                return true;
              }
            }
          }
          return false;
        }
    );
    this.a(
        chunkX,
        chunkZ,
        lightData
    );
    // Puts chunkX in the low 32 bits and chunkZ in the high 32 bits; masking stops a negative
    // chunkX from sign-extending over chunkZ. For example, chunkX -1 and chunkZ 2 give
    // 0x2FFFFFFFF. The same packing is used for lookup and removal.
    long index = (long) chunkX & 0xFFFFFFFFL | ((long) chunkZ & 0xFFFFFFFFL) << 32;
    // Stored whatever the caching setting, so the cache covers every handled chunk.
    this.flux$lightCache.put(index, lightData);
    if (config.enabled().get() && lightningConfig.cacheLightUpdates().get()) {
      for (int relX = -1; relX <= 1; relX++) {
        for (int relZ = -1; relZ <= 1; relZ++) {
          int chunkX2 = chunkX + relX;
          int chunkZ2 = chunkZ + relZ;
          long targetIndex = (long) chunkX2 & 0xFFFFFFFFL | ((long) chunkZ2 & 0xFFFFFFFFL) << 32;
          st data = this.flux$lightCache.get(targetIndex);
          if (data != null) {
            // chunkX2, chunkZ2 and data are declared inside the loop, so each task captures its
            // own chunk's values.
            this.g.a(() -> this.b(
                chunkX2,
                chunkZ2,
                data
            ));
          }
        }
      }
    }
  }

  /**
   * The overloads named a and b are told apart by their parameter types, for example so versus st.
   */
  @Shadow
  protected abstract void a(int i, int j, dio biomeContainer, cbe sections,
      BitSet bitSet, BitSet bitSet2, Iterator<byte[]> iterator, boolean bl);

  @Inject(
      method = "handleForgetLevelChunk",
      at = @At(
          value = "INVOKE",
          target = "Lnet/minecraft/client/multiplayer/ClientChunkCache;drop(II)V",
          shift = At.Shift.AFTER
      ),
      cancellable = true
  )
  public void handleForgetLevelChunk(sj packet, CallbackInfo ci) {
    // Injected just after the drop call, so the entry is removed for every forgotten chunk before
    // the cancel decision.
    long index = (long) packet.b() & 0xFFFFFFFFL | ((long) packet.c() & 0xFFFFFFFFL) << 32;
    this.flux$lightCache.remove(index);

    FluxConfiguration config = Flux.get().configuration();
    LightningConfiguration lightning = config.lightning();
    // Unless the addon is enabled and the strategy is SKIP, the original handler continues past
    // drop.
    if (!(config.enabled().get() && lightning.chunkUnloadStrategy().get() == UnloadStrategy.SKIP)) {
      return;
    }

    ci.cancel();
  }

  @Shadow
  protected abstract void b(int i, int j, st lightUpdateData);

  @Shadow
  protected abstract void a(int x, int z, so packet);

  @Shadow
  protected abstract void a(int x, int z, st data);
}
