/*
 * Texture locations for stream states and a live icon, all created in the addon namespace taken
 * from WorldCup.
 */
package net.draravo.addons.worldcup;

import net.draravo.api.client.gui.icon.Icon;
import net.draravo.api.client.resources.ResourceLocation;

public interface WorldCupTextures {

  ResourceLocation STREAM_OFFLINE_TEXTURE = ResourceLocation.create(WorldCup.NAMESPACE,
      "textures/offline.png"
  );
  ResourceLocation STREAM_ERROR_TEXTURE = ResourceLocation.create(WorldCup.NAMESPACE,
      "textures/status.png"
  );

  Icon LIVE_ICON = Icon.texture(ResourceLocation.create(WorldCup.NAMESPACE, "textures/live.png"));
}
