package net.draravo.addons.optifine.client.gfx.renderer.shader;

/**
 * Access to the game's shader handling; each game version supplies its own implementation through
 * its versioned reference storage.
 */
public interface ShaderAccessor {
}
