package net.draravo.voice.protocol;

/**
 * Latest protocol version
 */
public class ProtocolVersion {
  /**
   * Packets compare against this value to choose their wire layout; PlayerAlivePacket, for
   * example, widens its counts at 6.
   */
  public static int VERSION = 6;
}
