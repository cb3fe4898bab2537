/*
 * Acts as an fth.a by giving its parent an epw of size 0 and an empty map. It then routes buffer
 * requests, batch ends and tracking calls to its own VersionedFluxBufferSource.
 */
package net.draravo.addons.flux.v1_20_4.batching.buffer;

import java.util.Collections;

import net.draravo.addons.flux.core.batching.buffer.BufferTracker;

import org.jetbrains.annotations.NotNull;

import unnamed.epw;
import unnamed.eqf;
import unnamed.fth;
import unnamed.ftp;

public class GroupBufferSource extends fth.a implements BufferTracker {

  private final VersionedFluxBufferSource bufferSource;

  public GroupBufferSource() {
    super(new epw(0), Collections.emptyMap());
    this.bufferSource = new VersionedFluxBufferSource();
  }

  public @NotNull eqf getBuffer(@NotNull ftp renderType) {
    return this.bufferSource.getBuffer(renderType);
  }

  @Override
  public void b() {
    this.bufferSource.endBatch();
  }

  public void a() {
    this.bufferSource.endLastBatch();
  }

  /**
   * Ending a single render type is ignored here; this class ends batches through b() and a().
   */
  public void a(@NotNull ftp renderType) {
    // no-op
  }

  @Override
  public void beginTracking() {
    this.bufferSource.beginTracking();
  }

  @Override
  public void endTracking() {
    this.bufferSource.endTracking();
  }
}
