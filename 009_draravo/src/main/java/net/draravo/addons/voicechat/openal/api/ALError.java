/*
 * Polls the OpenAL and ALC error flags after a native call. When a flag is set, it logs a readable
 * message naming the wrapper method and the line that called it, and returns true. With no error
 * it returns false. Nothing is thrown, so callers continue either way.
 */
package net.draravo.addons.voicechat.openal.api;

import net.draravo.api.util.logging.Logging;

import org.lwjgl.openal.AL10;
import org.lwjgl.openal.AL11;
import org.lwjgl.openal.ALC10;
import org.lwjgl.openal.ALC11;

public class ALError
{

  private static final Logging LOGGING = Logging.getLogger();

  public static boolean checkAL()
  {
    int error = AL11.alGetError();
    if (error == AL10.AL_NO_ERROR)
    {
      return false;
    }

    // Index 0 is getStackTrace and 1 is this method, so 2 is the wrapper that called checkAL and 3
    // is that wrapper's caller. A failing play called from ALBufferedSource therefore logs as
    // ALSource.play(ALBufferedSource.java:line).
    StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
    StackTraceElement callType = stackTrace[2];
    StackTraceElement callPosition = stackTrace[3];
    String apiName = callType.getFileName() == null ? "Unknown"
        : callType.getFileName().replace(".java", "");
    LOGGING.error("OpenAL error: " + getALError(error) + " at " + apiName + "." + callType.getMethodName() + "(" + callPosition.getFileName() + ":" + callPosition.getLineNumber() + ")");
    return true;
  }

  public static boolean checkALC(long device)
  {
    // The device handle selects whose error flag is read; 0 is used for queries made without a
    // device.
    int error = ALC11.alcGetError(device);
    if (error == ALC10.ALC_NO_ERROR)
    {
      return false;
    }

    StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
    StackTraceElement callType = stackTrace[2];
    StackTraceElement callPosition = stackTrace[3];
    String apiName = callType.getFileName() == null ? "Unknown"
        : callType.getFileName().replace(".java", "");
    LOGGING.error("OpenALC error: " + getALCError(error) + " at " + apiName + "." + callType.getMethodName() + "(" + callPosition.getFileName() + ":" + callPosition.getLineNumber() + ")");
    return true;
  }

  private static String getALError(int code)
  {
    switch (code)
    {
      case AL10.AL_INVALID_NAME:
        return "Invalid name";
      case AL10.AL_INVALID_ENUM:
        return "Invalid enum";
      case AL10.AL_INVALID_VALUE:
        return "Invalid value";
      case AL10.AL_INVALID_OPERATION:
        return "Invalid operation";
      case AL10.AL_OUT_OF_MEMORY:
        return "Out of memory";
      // Codes outside the five listed, including any extension errors, read as Unknown error.
      default:
        return "Unknown error";
    }
  }

  public static String getALCError(int code)
  {
    switch (code)
    {
      case ALC10.ALC_INVALID_DEVICE:
        return "Invalid device";
      case ALC10.ALC_INVALID_CONTEXT:
        return "Invalid context";
      case ALC10.ALC_INVALID_ENUM:
        return "Invalid enum";
      case ALC10.ALC_INVALID_VALUE:
        return "Invalid value";
      case ALC10.ALC_OUT_OF_MEMORY:
        return "Out of memory";
      default:
        return "Unknown error";
    }
  }
}
