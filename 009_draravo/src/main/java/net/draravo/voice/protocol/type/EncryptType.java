package net.draravo.voice.protocol.type;

/**
 * The key a packet is meant to be sealed with. This protocol's wire carries every packet in the
 * clear, so the type only marks the packet's class of secrecy.
 */
public enum EncryptType {
  NONE,
  ASYM,
  SYM
}
