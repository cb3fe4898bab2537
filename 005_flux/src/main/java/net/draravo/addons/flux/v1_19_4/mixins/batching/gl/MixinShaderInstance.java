/*
 * Caches uniform locations per program id by redirecting each Uniform.glGetUniformLocation call
 * inside apply to flux$getUniformLocation. That method fills a two-level map lazily: the outer map
 * goes from program id to a name-to-location map. On a hit it returns the cached location; on a
 * miss it calls egv.a.
 */
package net.draravo.addons.flux.v1_19_4.mixins.batching.gl;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import unnamed.egv;
import unnamed.fir;

@Mixin(fir.class)
public class MixinShaderInstance {

  // Uniform locations cached per shader program
  private final Int2ObjectMap<Object2IntMap<CharSequence>> flux$uniforms =
      new Int2ObjectOpenHashMap<>();

  @Redirect(method = "apply", at = @At(value = "INVOKE", target =
      "Lcom/mojang/blaze3d/shaders/Uniform;glGetUniformLocation(ILjava/lang/CharSequence;)I"))
  private int flux$getUniformLocation(int programId, CharSequence name) {
    Object2IntMap<CharSequence> ints = flux$uniforms.get(programId);
    if (ints == null) {
      ints = new Object2IntOpenHashMap<>();
      this.flux$uniforms.put(programId, ints);
    }

    // -1 is both the getOrDefault miss marker and the not-found result, so it is never stored, and
    // a name that does not resolve is looked up again through egv.a on every call.
    int location = ints.getOrDefault(name, -1);
    if (location == -1) {
      location = egv.a(programId, name);

      if (location != -1) {
        ints.put(name, location);
      }
    }

    return location;
  }
}
