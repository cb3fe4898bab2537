/*
 * Holds the native handle shared by capture and playback devices; zero means closed.
 */
package net.draravo.addons.voicechat.openal.api;

public abstract class ALDevice
{

  protected long id;

  public boolean isOpen()
  {
    return this.id != 0;
  }

  public long getId()
  {
    return this.id;
  }
}
