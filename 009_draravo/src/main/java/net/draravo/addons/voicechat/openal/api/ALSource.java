/*
 * Wraps one OpenAL source on the current context, with setters for gain, pitch, spatial and
 * distance properties, queue control for streamed buffers, and playback state. The distance model
 * and listener setters change the whole current context rather than this source, so the last
 * caller wins. Every native call is followed by ALError.checkAL, which only logs, so failures
 * never throw here.
 */
package net.draravo.addons.voicechat.openal.api;

import org.lwjgl.openal.AL10;
import org.lwjgl.openal.AL11;

public class ALSource
{

  private final int id;

  public ALSource()
  {
    // Requires a context current on this thread; the source belongs to whichever context is
    // current.
    this.id = AL11.alGenSources();
    ALError.checkAL();
  }

  public boolean exists()
  {
    // Lets callers detect a source whose name is no longer valid, for example after delete.
    boolean valid = AL11.alIsSource(this.id);
    ALError.checkAL();
    return valid;
  }

  public void setLooping(boolean enabled)
  {
    AL11.alSourcei(this.id, AL11.AL_LOOPING, bool(enabled));
    ALError.checkAL();
  }

  public void setDistanceModel(DistanceModel model)
  {
    AL11.alDistanceModel(model.getValue());
    ALError.checkAL();
  }

  public void play()
  {
    AL11.alSourcePlay(this.id);
    ALError.checkAL();
  }

  public void pause()
  {
    AL11.alSourcePause(this.id);
    ALError.checkAL();
  }

  public void stop()
  {
    AL11.alSourceStop(this.id);
    ALError.checkAL();
  }

  public void rewind()
  {
    AL11.alSourceRewind(this.id);
    ALError.checkAL();
  }

  public State getState()
  {
    // The raw state integer is mapped to State; a value outside the four listed yields null.
    int state = AL10.alGetSourcei(this.id, AL11.AL_SOURCE_STATE);
    ALError.checkAL();
    return State.fromValue(state);
  }

  public int getQueuedBuffers()
  {
    int amount = AL10.alGetSourcei(this.id, AL11.AL_BUFFERS_QUEUED);
    ALError.checkAL();
    return amount;
  }

  public int getProcessedBuffers()
  {
    // Processed buffers are queued ones that playback has finished, which can be unqueued without
    // interrupting sound.
    int amount = AL10.alGetSourcei(this.id, AL11.AL_BUFFERS_PROCESSED);
    ALError.checkAL();
    return amount;
  }

  public void setSampleOffset(int offset)
  {
    // The offset counts sample frames from the start of the whole queue, so moving it past some
    // buffers marks them processed.
    AL11.alSourcei(this.id, AL11.AL_SAMPLE_OFFSET, offset);
    ALError.checkAL();
  }

  public int getSampleOffset()
  {
    int offset = AL11.alGetSourcei(this.id, AL11.AL_SAMPLE_OFFSET);
    ALError.checkAL();
    return offset;
  }

  public void queueBuffer(ALBuffer buffer, int index)
  {
    AL11.alSourceQueueBuffers(this.id, buffer.getId(index));
    ALError.checkAL();
  }

  public void unqueueBuffer()
  {
    // Removes the single oldest buffer from the queue; that buffer must already be processed for
    // the call to succeed.
    AL11.alSourceUnqueueBuffers(this.id);
    ALError.checkAL();
  }

  public void delete()
  {
    // The source is stopped first if playing, so it is not deleted mid-playback.
    if (this.getState() == State.PLAYING)
    {
      this.stop();
    }

    AL11.alDeleteSources(this.id);
    ALError.checkAL();
  }

  public void setGain(float gain)
  {
    AL11.alSourcef(this.id, AL11.AL_GAIN, gain);
    ALError.checkAL();
  }

  public void setMaxGain(float gain)
  {
    AL11.alSourcef(this.id, AL11.AL_MAX_GAIN, gain);
    ALError.checkAL();
  }

  public void setMinGain(float gain)
  {
    AL11.alSourcef(this.id, AL11.AL_MIN_GAIN, gain);
    ALError.checkAL();
  }

  public void setPitch(float pitch)
  {
    AL11.alSourcef(this.id, AL11.AL_PITCH, pitch);
    ALError.checkAL();
  }

  public void setPosition(float x, float y, float z)
  {
    AL11.alSource3f(this.id, AL11.AL_POSITION, x, y, z);
    ALError.checkAL();
  }

  public void setVelocity(float x, float y, float z)
  {
    AL11.alSource3f(this.id, AL11.AL_VELOCITY, x, y, z);
    ALError.checkAL();
  }

  public void setDirection(float x, float y, float z)
  {
    AL11.alSource3f(this.id, AL11.AL_DIRECTION, x, y, z);
    ALError.checkAL();
  }

  public void setRelative(boolean enabled)
  {
    AL11.alSourcei(this.id, AL11.AL_SOURCE_RELATIVE, bool(enabled));
    ALError.checkAL();
  }

  public void setMaxDistance(float distance)
  {
    AL11.alSourcef(this.id, AL11.AL_MAX_DISTANCE, distance);
    ALError.checkAL();
  }

  public void setRolloffFactor(float factor)
  {
    AL11.alSourcef(this.id, AL11.AL_ROLLOFF_FACTOR, factor);
    ALError.checkAL();
  }

  public void setReferenceDistance(float distance)
  {
    AL11.alSourcef(this.id, AL11.AL_REFERENCE_DISTANCE, distance);
    ALError.checkAL();
  }

  public void setListenerGain(float gain)
  {
    AL10.alListenerf(AL10.AL_GAIN, gain);
    ALError.checkAL();
  }

  public void setListenerPosition(float x, float y, float z)
  {
    AL10.alListener3f(AL10.AL_POSITION, x, y, z);
    ALError.checkAL();
  }

  public void setListenerVelocity(float x, float y, float z)
  {
    AL10.alListener3f(AL10.AL_VELOCITY, x, y, z);
    ALError.checkAL();
  }

  public void setListenerOrientation(
      float x,
      float y,
      float z,
      float xUp,
      float yUp,
      float zUp
  )
  {
    // Orientation is six floats: the facing direction followed by the up vector.
    AL10.alListenerfv(AL10.AL_ORIENTATION, new float[]{x, y, z, xUp, yUp, zUp});
    ALError.checkAL();
  }

  public int getId()
  {
    return this.id;
  }

  /**
   * OpenAL takes boolean properties as the integers 1 and 0.
   */
  private static int bool(boolean enabled)
  {
    return enabled ? 1 : 0;
  }

  public enum DistanceModel
  {
    NONE(AL10.AL_NONE),
    INVERSE(AL11.AL_INVERSE_DISTANCE),
    INVERSE_CLAMPED(AL11.AL_INVERSE_DISTANCE_CLAMPED),
    LINEAR(AL11.AL_LINEAR_DISTANCE),
    LINEAR_CLAMPED(AL11.AL_LINEAR_DISTANCE_CLAMPED),
    EXPONENT(AL11.AL_EXPONENT_DISTANCE),
    EXPONENT_CLAMPED(AL11.AL_EXPONENT_DISTANCE_CLAMPED);

    private final int value;

    DistanceModel(int value)
    {
      this.value = value;
    }

    public int getValue()
    {
      return this.value;
    }
  }

  public enum State
  {
    INITIAL(AL10.AL_INITIAL),
    PLAYING(AL10.AL_PLAYING),
    PAUSED(AL10.AL_PAUSED),
    STOPPED(AL10.AL_STOPPED);

    private final int value;

    State(int value)
    {
      this.value = value;
    }

    public int getValue()
    {
      return this.value;
    }

    public static State fromValue(int value)
    {
      // Linear search over the four constants, returning the first whose AL value matches.
      for (State state : values())
      {
        if (state.getValue() == value)
        {
          return state;
        }
      }

      return null;
    }
  }
}
