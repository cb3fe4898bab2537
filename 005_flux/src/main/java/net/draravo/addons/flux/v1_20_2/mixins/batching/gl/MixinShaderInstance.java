/*
 * Memoizes uniform locations per program id and name inside fos.apply: each glGetUniformLocation
 * call there is replaced by a lookup in flux$uniforms, and elg.a is called only on a miss.
 */
package net.draravo.addons.flux.v1_20_2.mixins.batching.gl;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import unnamed.elg;
import unnamed.fos;

@Mixin(fos.class)
public class MixinShaderInstance {

  /**
   * Outer key is the program id, inner map goes from name to location; both levels are created
   * lazily, and nothing here ever clears them.
   */
  private final Int2ObjectMap<Object2IntMap<CharSequence>> flux$uniforms = new Int2ObjectOpenHashMap<>();

  @Redirect(
      method = "apply",
      at = @At(
          value = "INVOKE",
          target = "Lcom/mojang/blaze3d/shaders/Uniform;glGetUniformLocation(ILjava/lang/CharSequence;)I"
      )
  )
  private int flux$getUniformLocation(int programId, CharSequence name) {
    Object2IntMap<CharSequence> uniformsByName = this.flux$uniforms.get(programId);
    if (uniformsByName == null) {
      uniformsByName = new Object2IntOpenHashMap<>();
      this.flux$uniforms.put(programId, uniformsByName);
    }

    // -1 doubles as the miss marker, so a name whose location comes back as -1 is queried through
    // elg.a again on every call.
    int location = uniformsByName.getOrDefault(name, -1);
    if (location == -1) {
      location = elg.a(programId, name);

      // There is no reason to store -1 uniform locations
      if (location != -1) {
        uniformsByName.put(name, location);
      }
    }
    return location;
  }
}
