/*
 * Redirects the uniform location lookups made in ent's apply through a per-program cache, so each
 * uniform that is found is fetched from dqd.a only once per program and name.
 */
package net.draravo.addons.flux.v1_17_1.mixins.batching.gl;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import unnamed.dqd;
import unnamed.ent;

@Mixin(ent.class)
public class MixinShaderInstance {

  /**
   * Maps a program id to a name-to-location table. Tables are created on first use and never
   * cleared.
   */
  private final Int2ObjectMap<Object2IntMap<CharSequence>> flux$uniforms = new Int2ObjectOpenHashMap<>();

  // Caches uniform locations per program; missing uniforms (-1) are queried again
  @Redirect(method = "apply", at = @At(
      value = "INVOKE",
      target = "Lcom/mojang/blaze3d/shaders/Uniform;glGetUniformLocation(ILjava/lang/CharSequence;)I"
  ))
  private int flux$getUniformLocation(int programId, CharSequence name) {
    Object2IntMap<CharSequence> locations = this.flux$uniforms.get(programId);
    if (locations == null) {
      locations = new Object2IntOpenHashMap<>();
      this.flux$uniforms.put(programId, locations);
    }

    // A default of -1 makes a cache miss look the same as a failed lookup, so both cases go to
    // dqd.a.
    int location = locations.getOrDefault(name, -1);
    if (location == -1) {
      location = dqd.a(programId, name);
      // Only real locations are stored, so a -1 never sits in the table.
      if (location != -1) {
        locations.put(name, location);
      }
    }

    return location;
  }

}
