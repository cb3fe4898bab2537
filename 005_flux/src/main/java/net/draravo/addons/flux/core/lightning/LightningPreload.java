package net.draravo.addons.flux.core.lightning;

import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;

import net.draravo.addons.flux.core.Flux;
import net.draravo.addons.flux.core.configuration.FluxConfiguration;
import net.draravo.addons.flux.core.configuration.lightning.LightningConfiguration;

public class LightningPreload {

  public static final LightningPreload INSTANCE = new LightningPreload();

  /**
   * Each array is 2048 bytes with every byte set to 0xFF (bright) or 0 (dark).
   */
  private final byte[] preLightBrightData = this.createPreLight(0xFFFFFFFF);
  private final byte[] preLightDarkData = this.createPreLight(0);

  /**
   * Modifies the given light data.
   *
   * @param skyYMask       The sky Y mask.
   * @param skyUpdates     The sky updates.
   * @param lightSections  The amount of light sections.
   * @param minChunkY      The minimum chunk Y.
   * @param canSeeSkyCheck A function determining if a chunk section can see the sky.
   */
  public void modify(BitSet skyYMask, List<byte[]> skyUpdates, int lightSections, int minChunkY,
      LevelAccessor canSeeSkyCheck) {
    FluxConfiguration config = Flux.get().configuration();
    LightningConfiguration lightningConfig = config.lightning();
    boolean enabled = config.enabled().get();

    if (!enabled || !lightningConfig.preloadLight().get()) {
      return;
    }

    // Rebuilds the list in section order. Set mask bits consume server arrays in order; missing
    // sections get a preset array and their bit set, so every section ends up with data. Example:
    // 3 sections with only bit 1 set gives [preset, server[0], preset].
    byte[][] newData = new byte[lightSections][];
    int serverIndex = 0;
    for (int y = 0; y < newData.length; y++) {
      boolean hasServerData = skyYMask.get(y);
      if (hasServerData) {
        newData[y] = skyUpdates.get(serverIndex);
        serverIndex++;
      } else {
        // The preset arrays are shared by every filled section, not copied.
        newData[y] = canSeeSkyCheck.canSeeSky(y + minChunkY) ? this.preLightBrightData : this.preLightDarkData;
        skyYMask.set(y, true);
      }
    }

    // The list is refilled in place, so it must be mutable and the caller sees the new contents.
    skyUpdates.clear();

    Collections.addAll(skyUpdates, newData);
  }

  private byte[] createPreLight(int value) {
    byte[] data = new byte[2048];
    Arrays.fill(data, (byte) value);
    return data;
  }

  public interface LevelAccessor {

    boolean canSeeSky(int y);

  }
}
