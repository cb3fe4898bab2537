/*
 * Intercepts each glGetUniformLocation call in erd's apply and answers it from a per-instance
 * cache, keyed first by program id and then by uniform name. dte.a is called only on a miss.
 */
package net.draravo.addons.flux.v1_18_2.mixins.batching.gl;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import unnamed.dte;
import unnamed.erd;

@Mixin(erd.class)
public class MixinShaderInstance {

  // Cached uniform locations per shader program
  private final Int2ObjectMap<Object2IntMap<CharSequence>> flux$uniforms;

  public MixinShaderInstance() {
    this.flux$uniforms = new Int2ObjectOpenHashMap<>();
  }

  @Redirect(
      method = "apply",
      at = @At(
          value = "INVOKE",
          target = "Lcom/mojang/blaze3d/shaders/Uniform;glGetUniformLocation(ILjava/lang/CharSequence;)I"
      )
  )
  private int flux$getUniformLocation(int programId, CharSequence name) {
    Object2IntMap<CharSequence> locations = this.flux$uniforms.get(programId);
    if (locations == null) {
      locations = new Object2IntOpenHashMap<>();
      this.flux$uniforms.put(programId, locations);
    }

    int location = locations.getOrDefault(name, -1);
    // A -1 stands for both an absent entry and a failed lookup, and only other values are stored,
    // so a missing uniform is queried again on every call. For example, program 3 asking for a
    // name found at 5 calls dte.a once, then returns 5 from the map.
    if (location == -1) {
      location = dte.a(programId, name);
      if (location != -1) {
        locations.put(name, location);
      }
    }

    return location;
  }
}
