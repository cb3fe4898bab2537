/*
 * Exposes a cached texture's unencoded character string and its skin resource location.
 */
package net.draravo.addons.flux.core.skinmanager;

import net.draravo.api.client.resources.ResourceLocation;

public interface MinecraftProfileTextureCache {

  String getUnencodedCharacters();

  ResourceLocation getSkinLocation();
}
