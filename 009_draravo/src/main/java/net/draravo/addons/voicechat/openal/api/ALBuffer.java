/*
 * Owns a fixed group of OpenAL buffer names created together and addressed by index, uploading
 * 16-bit sample arrays into one slot at a time and deleting all slots at once. Each native call is
 * followed by an error check that logs rather than throws.
 */
package net.draravo.addons.voicechat.openal.api;

import org.lwjgl.openal.AL10;

public class ALBuffer
{

  private final int[] ids;

  public ALBuffer(int amount)
  {
    this.ids = new int[amount];
    AL10.alGenBuffers(this.ids);
    ALError.checkAL();
  }

  public void write(int index, FormatType format, short[] data, int frequency)
  {
    AL10.alBufferData(this.ids[index], format.getValue(), data, frequency);
    ALError.checkAL();
  }

  public void delete()
  {
    AL10.alDeleteBuffers(this.ids);
    ALError.checkAL();
  }

  public int getId(int index)
  {
    return this.ids[index];
  }

  public int getSize()
  {
    return this.ids.length;
  }

  public enum FormatType
  {
    MONO_8(AL10.AL_FORMAT_MONO8),
    MONO_16(AL10.AL_FORMAT_MONO16),
    STEREO_8(AL10.AL_FORMAT_STEREO8),
    STEREO_16(AL10.AL_FORMAT_STEREO16);

    private final int value;

    FormatType(int value)
    {
      this.value = value;
    }

    public int getValue()
    {
      return this.value;
    }

    /**
     * Any channel count other than 1 maps to stereo, and any bit depth other than 8 maps to
     * 16-bit, so fromChannels(2, 16) gives STEREO_16.
     */
    public static FormatType fromChannels(int channels, int bits)
    {
      if (channels == 1)
      {
        return bits == 8 ? MONO_8 : MONO_16;
      }
      else
      {
        return bits == 8 ? STEREO_8 : STEREO_16;
      }
    }
  }
}
