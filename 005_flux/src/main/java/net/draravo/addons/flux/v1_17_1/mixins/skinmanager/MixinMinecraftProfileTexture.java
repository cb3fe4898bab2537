/*
 * Adds three lazily filled fields to MinecraftProfileTexture: a hash taken from the texture URL, a
 * SHA-1 of that hash, and a ResourceLocation under minecraft:skins built from the SHA-1.
 * getSkinLocation returns null until getUnencodedCharacters has run once, because only that method
 * fills the location.
 */
package net.draravo.addons.flux.v1_17_1.mixins.skinmanager;

import com.google.common.hash.Hashing;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;

import net.draravo.addons.flux.core.skinmanager.MinecraftProfileTextureCache;
import net.draravo.api.client.resources.ResourceLocation;

import org.apache.commons.io.FilenameUtils;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(MinecraftProfileTexture.class)
public class MixinMinecraftProfileTexture implements MinecraftProfileTextureCache {

  @Shadow(remap = false) @Final private String url;

  private ResourceLocation flux$skinLocation;
  private String flux$hash;
  private String flux$unencodedCharacters;

  @Overwrite(remap = false)
  public String getHash() {
    // Computed once and reused. getBaseName drops the path and the extension, so a URL ending in
    // /abc.png yields abc.
    if (this.flux$hash == null) {
        this.flux$hash = FilenameUtils.getBaseName(this.url);
      }
      return this.flux$hash;
  }

  @Override
  public String getUnencodedCharacters() {
    if (this.flux$unencodedCharacters == null) {
      // hashUnencodedChars hashes the UTF-16 chars of the hash string, and toString renders the
      // digest as lowercase hex, 40 characters for SHA-1.
      this.flux$unencodedCharacters = Hashing.sha1().hashUnencodedChars(this.getHash()).toString();
      // prevent new creating of new instances
      this.flux$skinLocation = ResourceLocation.create("minecraft", "skins/" + this.flux$unencodedCharacters);
    }
    return this.flux$unencodedCharacters;
  }

  @Override
  public ResourceLocation getSkinLocation() {
    return this.flux$skinLocation;
  }
}
