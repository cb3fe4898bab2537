/*
 * Adapts VersionedFluxBufferSource to the eqs.a type by passing the superclass a dth(0) and an
 * empty map, then forwarding every buffer request, batch end and tracking call to the wrapped
 * source. b() ends the whole batch and a() ends only the last one. a(era) has an empty body, so
 * ending a single render type through this class does nothing, and its vertices stay in the
 * wrapped source until b() or a() runs.
 */
package net.draravo.addons.flux.v1_18_2.batching.buffer;

import java.util.Collections;

import net.draravo.addons.flux.core.batching.buffer.BufferTracker;

import org.jetbrains.annotations.NotNull;

import unnamed.dth;
import unnamed.dtq;
import unnamed.eqs;
import unnamed.era;

public class GroupBufferSource extends eqs.a implements
    BufferTracker {

  private final VersionedFluxBufferSource bufferSource;

  public GroupBufferSource() {
    super(new dth(0), Collections.emptyMap());
    this.bufferSource = new VersionedFluxBufferSource();
  }

  @NotNull
  @Override
  public dtq getBuffer(@NotNull era renderType) {
    return this.bufferSource.getBuffer(renderType);
  }

  @Override
  public void b() {
    this.bufferSource.endBatch();
  }

  public void a() {
    this.bufferSource.endLastBatch();
  }

  public void a(@NotNull era renderType) {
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
