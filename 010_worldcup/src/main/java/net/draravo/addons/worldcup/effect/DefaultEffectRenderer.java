/*
 * Samples every country's flag from one shared image into an 18 by 12 grid of ARGB colours, loaded
 * once in the constructor. Each grid is stored column-first, with rows flipped vertically and a
 * one-pixel black frame. Subclasses supply the effect playback. If loading throws an IOException,
 * the table stays null, isSupported() reports false and getFlagColors returns null.
 */
package net.draravo.addons.worldcup.effect;

import java.io.IOException;

import net.draravo.api.Laby;
import net.draravo.api.client.resources.texture.GameImage;
import net.draravo.api.util.Color;
import net.draravo.api.util.CountryCode;

public abstract class DefaultEffectRenderer implements EffectRenderer {

  private static final int TARGET_WIDTH = 18;
  private static final int TARGET_HEIGHT = 12;

  private int[][][] flagColors;

  protected DefaultEffectRenderer() {
    try {
      this.flagColors = this.loadFlagColors(CountryCode.values());
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  private int[][][] loadFlagColors(CountryCode[] countryCodes) throws IOException {
    // Scaling to 288 by 192 gives 16 by 16 cells of 18 by 12; at least one country code is needed,
    // since the sheet is read through the first code's icon.
    GameImage image = Laby.references().gameImageProvider()
        .getImage(countryCodes[0].getIcon().getResourceLocation())
        .scale(288, 192);

    int[][][] flagColors = new int[countryCodes.length][][];
    for (int i = 0; i < countryCodes.length; i++) {
      flagColors[i] = this.loadFlagColors(countryCodes[i], image);
    }

    image.close();
    return flagColors;
  }

  private int[][] loadFlagColors(CountryCode countryCode, GameImage image) {
    int[][] pixels = new int[TARGET_WIDTH][TARGET_HEIGHT];
    // All flags share one sprite sheet with 16 flags per row
    int index = countryCode.ordinal();
    // Example: ordinal 20 sits at column 4, row 1, so its cell starts at pixel (72, 12).
    int pixelX = (index % 16) * TARGET_WIDTH;
    int pixelY = (index / 16) * TARGET_HEIGHT;

    for (int x = 0; x < pixels.length; x++) {
      for (int y = 0; y < pixels[x].length; y++) {
        // Image row y lands in array row 11 minus y, so the top image row gets the highest index.
        pixels[x][TARGET_HEIGHT - y - 1] = image.getARGB(x + pixelX, y + pixelY);
      }
    }

    this.setBorderBlack(pixels);
    return pixels;
  }

  private void setBorderBlack(int[][] pixels) {
    for (int x = 0; x < pixels.length; x++) {
      for (int y = 0; y < pixels[x].length; y++) {
        if (x == 0 || y == 0 || x == pixels.length - 1 || y == pixels[x].length - 1) {
          pixels[x][y] = Color.BLACK.get();
        }
      }
    }
  }

  @Override
  public boolean isSupported() {
    return this.flagColors != null;
  }

  @Override
  public int[][] getFlagColors(CountryCode countryCode) {
    return this.flagColors != null ? this.flagColors[countryCode.ordinal()] : null;
  }
}
