/*
 * Replaces the eyc method a, which maps a profile texture to a ww location, and reuses the
 * location and SHA-1 cached on the texture. If this.b.b hands back exf.c() itself for that
 * location, a new exd for a file under this.c is registered with this.b.a, and the callback fires
 * from that exd. Otherwise the callback fires at once. Either way the same location is returned.
 */
package net.draravo.addons.flux.v1_17_1.mixins.skinmanager;

import com.mojang.authlib.minecraft.MinecraftProfileTexture;

import java.io.File;

import net.draravo.addons.flux.core.skinmanager.MinecraftProfileTextureCache;
import net.draravo.api.client.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

import unnamed.exa;
import unnamed.exd;
import unnamed.exf;
import unnamed.exn;
import unnamed.ext;
import unnamed.eyc;
import unnamed.ww;

@Mixin(eyc.class)
public class MixinSkinManager {

  @Shadow @Final private exn b;
  @Shadow @Final private File c;

  @Overwrite
  private ww a(MinecraftProfileTexture profileTexture, MinecraftProfileTexture.Type type,
      @Nullable eyc.a callback) {
    // The cast holds because the profile texture mixin makes MinecraftProfileTexture implement
    // MinecraftProfileTextureCache.
    MinecraftProfileTextureCache profileTextureCache = (MinecraftProfileTextureCache) profileTexture;
    // Read before getUnencodedCharacters, so on the first call for a texture this is still null
    // and the fallback builds a new ww. Later calls reuse the cached location.
    ResourceLocation resourceLocation = profileTextureCache.getSkinLocation();
    String sha1 = profileTextureCache.getUnencodedCharacters();
    ww skinLocation = resourceLocation == null ? new ww("minecraft",
        "skins/" + sha1) : (ww) resourceLocation.getMinecraftLocation();
    exa texture = this.b.b(skinLocation, exf.c());
    if (texture == exf.c()) {
      // Files are grouped by the first two digest characters: a digest starting with 3f goes to
      // directory 3f, in a file named by the full digest. Strings of two characters or fewer use
      // xx.
      File directory = new File(this.c, sha1.length() > 2 ? sha1.substring(0, 2) : "xx");
      File skinFile = new File(directory, sha1);
      exd skinTexture = new exd(skinFile, profileTexture.getUrl(), ext.a(),
          type == MinecraftProfileTexture.Type.SKIN, () -> {
        if (callback != null) {
          callback.onSkinTextureAvailable(type, skinLocation, profileTexture);
        }
      });
      this.b.a(skinLocation, skinTexture);
    } else if (callback != null) {
      callback.onSkinTextureAvailable(type, skinLocation, profileTexture);
    }

    return skinLocation;
  }
}
