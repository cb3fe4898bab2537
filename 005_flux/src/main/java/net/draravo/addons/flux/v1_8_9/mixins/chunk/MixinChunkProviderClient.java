/*
 * Keeps the client's loaded chunks in a fastutil-backed IdToObjectMap instead of the LongHashMap
 * the target class writes to. The two redirects send the add and remove calls made by loadChunk
 * and unloadChunk into that map. The overwritten d lookup and f summary read from it, so every
 * chunk read and write here goes through one map.
 */
package net.draravo.addons.flux.v1_8_9.mixins.chunk;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.List;

import net.draravo.addons.flux.core.world.IdToObjectMap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import unnamed.adg;
import unnamed.amy;
import unnamed.bcz;
import unnamed.nq;

@Mixin(bcz.class)
public class MixinChunkProviderClient {

  @Shadow
  private amy b;
  @Shadow
  private List<amy> d;

  /**
   * Sized for 8192 entries up front, and because shrinking rehashes are skipped, capacity reached
   * during heavy loading stays after chunks unload.
   */
  private IdToObjectMap<amy> flux$chunkMappings = new IdToObjectMap<>(
      new Long2ObjectOpenHashMap<amy>(8192) {
        // The table only ever grows, it is never shrunk on removal.
        @Override
        protected void rehash(int newN) {
          if (newN > this.key.length) {
            super.rehash(newN);
          }
        }
      }
  );

  @Redirect(method = "unloadChunk", at = @At(
      value = "INVOKE", target = "Lnet/minecraft/util/LongHashMap;remove(J)Ljava/lang/Object;"
  ))
  private <V> V flux$removeChunk(nq<V> instance, long key) {
    return (V) this.flux$chunkMappings.remove(key);
  }

  @Redirect(method = "loadChunk", at = @At(
      value = "INVOKE", target = "Lnet/minecraft/util/LongHashMap;add(JLjava/lang/Object;)V"
  ))
  private <V> void flux$addChunk(nq<V> instance, long key, V value) {
    this.flux$chunkMappings.put(key, (amy) value);
  }

  // Looks the chunk up in the replacement map, falling back to the blank chunk.
  @Overwrite
  public amy d(int x, int z) {
    return this.flux$chunkMappings.getOrDefault(adg.a(x, z), this.b);
  }

  // Reports the size of the replacement map.
  @Overwrite
  public String f() {
    // The first count is the replacement map's size, the second the size of d.
    return "MultiplayerChunkCache: " + this.flux$chunkMappings.size() + ", " + this.d.size();
  }

}
