/*
 * Creates an OpenAL context on a device and binds it to, or unbinds it from, the calling thread
 * through the thread-local context extension. Each thread making AL calls must call
 * setThreadContext first. destroy zeroes the id, which isDestroyed reports.
 */
package net.draravo.addons.voicechat.openal.api;

import java.nio.IntBuffer;

import org.lwjgl.openal.ALC11;
import org.lwjgl.openal.EXTThreadLocalContext;

public class ALContext
{

  private final ALDevice device;

  private long contextId;

  public ALContext(ALDevice device)
  {
    this.device = device;
    // A null attribute list asks for the device's default context attributes.
    this.contextId = ALC11.alcCreateContext(device.getId(), (IntBuffer) null);
    if (this.contextId == 0L)
    {
      throw new RuntimeException("Failed to create context");
    }

    ALError.checkALC(this.device.getId());
  }

  public boolean setThreadContext()
  {
    boolean success = EXTThreadLocalContext.alcSetThreadContext(this.contextId);
    ALError.checkALC(this.device.getId());
    return success;
  }

  public void releaseThreadContext()
  {
    // Binding handle 0 clears the calling thread's context.
    EXTThreadLocalContext.alcSetThreadContext(0L);
    ALError.checkALC(this.device.getId());
  }

  public void destroy()
  {
    ALC11.alcDestroyContext(this.contextId);
    ALError.checkALC(this.device.getId());
    this.contextId = 0L;
  }

  public boolean isDestroyed()
  {
    return this.contextId == 0L;
  }

  public long getContextId()
  {
    return this.contextId;
  }
}
