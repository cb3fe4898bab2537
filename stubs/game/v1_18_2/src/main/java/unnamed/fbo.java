// Stand-in for a game class of game version 1.18.2.
package unnamed;

import com.mojang.authlib.minecraft.MinecraftProfileTexture;

public class fbo {
  public static class a {
    public void onSkinTextureAvailable(MinecraftProfileTexture.Type arg0, yt arg1, MinecraftProfileTexture arg2) {
    }
  }

}
