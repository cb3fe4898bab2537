// Stand-in for the host's image loader: creates images, reads PNGs from the class path.
package net.draravo.api.client.resources.texture;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;
import net.draravo.api.client.resources.ResourceLocation;

public class GameImageProvider {

  public GameImage createImage(int width, int height) {
    return new GameImage(width, height);
  }

  public GameImage getImage(ResourceLocation location) throws IOException {
    try (InputStream input = GameImageProvider.class.getClassLoader()
        .getResourceAsStream(location.resourcePath())) {
      if (input == null) {
        throw new IOException("No image at " + location);
      }
      BufferedImage read = ImageIO.read(input);
      GameImage image = new GameImage(read.getWidth(), read.getHeight());
      for (int y = 0; y < read.getHeight(); y++) {
        for (int x = 0; x < read.getWidth(); x++) {
          image.setARGB(x, y, read.getRGB(x, y));
        }
      }
      return image;
    }
  }
}
