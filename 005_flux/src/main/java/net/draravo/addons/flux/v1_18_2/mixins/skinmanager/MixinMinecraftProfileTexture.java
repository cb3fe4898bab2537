/*
 * Adds lazy caching to MinecraftProfileTexture: getHash is computed once from the URL's file name,
 * and getUnencodedCharacters computes the SHA-1 of that hash once, together with a
 * "minecraft:skins/<digest>" location. getSkinLocation stays null until getUnencodedCharacters has
 * run at least once, so callers wanting the cached location must call that first.
 */
package net.draravo.addons.flux.v1_18_2.mixins.skinmanager;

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

  @Shadow(remap = false)
  @Final
  private String url;

  private ResourceLocation flux$skinLocation;
  private String flux$hash;
  private String flux$unencodedCharacters;

  @Overwrite(remap = false)
  public String getHash() {
    if (this.flux$hash == null) {
      // getBaseName drops the directory part and extension, so a URL ending in "/texture/abc.png"
      // gives "abc".
      this.flux$hash = FilenameUtils.getBaseName(this.url);
    }
    return this.flux$hash;
  }

  @Override
  public String getUnencodedCharacters() {
    if (this.flux$unencodedCharacters == null) {
      this.flux$unencodedCharacters = Hashing.sha1().hashUnencodedChars(this.getHash()).toString();
      // The location is built in the same branch as the digest, so both are created once and
      // always agree.
      this.flux$skinLocation = ResourceLocation.create(
          "minecraft",
          "skins/" + this.flux$unencodedCharacters
      );
    }
    return this.flux$unencodedCharacters;
  }

  @Override
  public ResourceLocation getSkinLocation() {
    return this.flux$skinLocation;
  }
}
