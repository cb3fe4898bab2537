// Stand-in for the host's Extras.
package net.draravo.api.laby3d.renderer.snapshot;

public class Extras {
}
