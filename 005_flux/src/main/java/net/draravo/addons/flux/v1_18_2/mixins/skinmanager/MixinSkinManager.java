/*
 * Replaces a method of fbo that registers a downloadable texture for a profile texture and returns
 * its yt location. It reuses the digest and location cached by the profile texture mixin. It calls
 * b.b with far.c() as the second argument. When that same object comes back, it creates a fap for
 * a file under c and hands it to b.a. Otherwise it invokes the callback at once.
 */
package net.draravo.addons.flux.v1_18_2.mixins.skinmanager;

import com.mojang.authlib.minecraft.MinecraftProfileTexture;

import java.io.File;

import net.draravo.addons.flux.core.skinmanager.MinecraftProfileTextureCache;
import net.draravo.api.client.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.fam;
import unnamed.fap;
import unnamed.far;
import unnamed.faz;
import unnamed.fbf;
import unnamed.fbo;
import unnamed.yt;

@Mixin(fbo.class)
public class MixinSkinManager {

  @Shadow
  @Final
  private faz b;

  @Shadow
  @Final
  private File c;

  @Overwrite
  private yt a(
      MinecraftProfileTexture profileTexture,
      MinecraftProfileTexture.Type type,
      @Nullable fbo.a callback
  ) {
    MinecraftProfileTextureCache cache = (MinecraftProfileTextureCache) profileTexture;
    // Read before getUnencodedCharacters, so on the first call for a texture this is null and the
    // fallback below builds the yt; later calls reuse the cached location.
    ResourceLocation cachedSkinLocation = cache.getSkinLocation();
    String unencodedChars = cache.getUnencodedCharacters();
    yt skinLocation = cachedSkinLocation == null ? new yt(
        "minecraft",
        "skins/" + unencodedChars
    ) : (yt) cachedSkinLocation.getMinecraftLocation();

    fam texture = this.b.b(
        skinLocation,
        far.c()
    );

    // Identity comparison: true only when b.b returned the very far.c() object passed in.
    if (texture == far.c()) {
      // Files go in a subdirectory named by the digest's first two characters, for example
      // "3f9a..." goes under c/3f/3f9a...; a digest of two characters or fewer goes under "xx".
      File directory = new File(this.c,
          unencodedChars.length() > 2 ? unencodedChars.substring(0, 2) : "xx");
      File skinFile = new File(directory, unencodedChars);

      fap skinTexture = new fap(skinFile,
          profileTexture.getUrl(),
          fbf.a(),
          type == MinecraftProfileTexture.Type.SKIN,
          () -> {
            if (callback != null) {
              callback.onSkinTextureAvailable(type,
                  skinLocation,
                  profileTexture
              );
            }
          }
      );
      this.b.a(skinLocation, skinTexture);
    } else if (callback != null) {
      callback.onSkinTextureAvailable(type, skinLocation, profileTexture);
    }
    return skinLocation;
  }

}
