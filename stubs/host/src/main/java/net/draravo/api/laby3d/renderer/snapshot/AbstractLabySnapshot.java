// Stand-in for the host's AbstractLabySnapshot.
package net.draravo.api.laby3d.renderer.snapshot;

public class AbstractLabySnapshot {
}
