// Stand-in for the host's colour write mask parameter.
package net.draravo.api.client.gfx.pipeline.program.parameters;

import net.draravo.api.client.gfx.pipeline.program.RenderParameter;

public record ColorMaskRenderParameter(boolean red, boolean green, boolean blue, boolean alpha)
    implements RenderParameter {
}
