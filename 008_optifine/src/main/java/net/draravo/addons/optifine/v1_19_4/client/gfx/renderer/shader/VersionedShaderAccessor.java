package net.draravo.addons.optifine.v1_19_4.client.gfx.renderer.shader;

import net.draravo.addons.optifine.client.gfx.renderer.shader.ShaderAccessor;

/**
 * The shader accessor of this game version.
 */
public class VersionedShaderAccessor implements ShaderAccessor {
}
