// Stand-in for a game class of game version 1.17.1.
package unnamed;

import com.mojang.authlib.minecraft.MinecraftProfileTexture;

public class eyc {
  public static class a {
    public void onSkinTextureAvailable(MinecraftProfileTexture.Type arg0, ww arg1, MinecraftProfileTexture arg2) {
    }
  }

}
