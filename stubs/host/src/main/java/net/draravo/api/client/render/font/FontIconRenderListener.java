// Stand-in for the host's drawer of icons inside texts.
package net.draravo.api.client.render.font;

public interface FontIconRenderListener {
}
