/*
 * Texture side of a stream: generated, then used by location and frame size.
 */
package net.draravo.addons.worldcup.stream;

import net.draravo.api.client.resources.ResourceLocation;

public interface VideoStreamTexture {

  void generate();

  int getFrameWidth();

  int getFrameHeight();

  ResourceLocation location();
}
