// Stand-in for a render parameter of the host's older render programs.
package net.draravo.api.client.gfx.pipeline.program;

public interface RenderParameter {
}
