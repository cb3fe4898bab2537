// Stand-in for the host's MinecraftSounds.
package net.draravo.api.client.resources.sound;

public class MinecraftSounds {

  public void playSound(net.draravo.api.client.resources.ResourceLocation a0, float a1, float a2) {
  }

  public Object playButtonPress() {
    return null;
  }
}
