package net.draravo.voice.protocol.util.properties;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/**
 * The settings of a voice channel as the server keeps them. Sent as JSON in channel packets. The
 * password itself never leaves the client: {@link #setPasswordPlain} stores its hash, which the
 * server keeps; the server sends channels back with the hash left out and only the flag set.
 */
public class ChannelProperties implements Cloneable {

  private String name;
  private UUID owner;
  private ChannelVisibility visibility = ChannelVisibility.SERVER;
  private String serverAddress;
  private long creationTime;
  private boolean indirectFriends;
  private boolean talkPower = true;
  private boolean proximity;
  private boolean passwordProtected;
  private String passwordHash;
  private Set<UUID> talkers = new LinkedHashSet<>();
  private Set<UUID> banned = new LinkedHashSet<>();

  public static String hashPassword(String plain) {
    try {
      byte[] digest = MessageDigest.getInstance("SHA-256")
          .digest(plain.getBytes(StandardCharsets.UTF_8));
      return HexFormat.of().formatHex(digest);
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public UUID getOwner() {
    return this.owner;
  }

  public void setOwner(UUID owner) {
    this.owner = owner;
  }

  public ChannelVisibility getVisibility() {
    return this.visibility;
  }

  public void setVisibility(ChannelVisibility visibility) {
    this.visibility = visibility;
  }

  public String getServerAddress() {
    return this.serverAddress;
  }

  public void setServerAddress(String serverAddress) {
    this.serverAddress = serverAddress;
  }

  public long getCreationTime() {
    return this.creationTime;
  }

  public void setCreationTime(long creationTime) {
    this.creationTime = creationTime;
  }

  public boolean isIndirectFriends() {
    return this.indirectFriends;
  }

  public void setIndirectFriends(boolean indirectFriends) {
    this.indirectFriends = indirectFriends;
  }

  /**
   * True when every member may talk; false when only the owner and the listed talkers may.
   */
  public boolean hasTalkPower() {
    return this.talkPower;
  }

  public void setTalkPower(boolean talkPower) {
    this.talkPower = talkPower;
  }

  public boolean isProximity() {
    return this.proximity;
  }

  public void setProximity(boolean proximity) {
    this.proximity = proximity;
  }

  public boolean hasPassword() {
    return this.passwordProtected;
  }

  /**
   * An empty or null password removes it.
   */
  public void setPasswordPlain(String plain) {
    this.passwordHash = plain == null || plain.isEmpty() ? null : hashPassword(plain);
    this.passwordProtected = this.passwordHash != null;
  }

  /**
   * The hash of a password set on this client, or the one the server keeps; null otherwise.
   */
  public String getPasswordHash() {
    return this.passwordHash;
  }

  public void setPasswordHash(String passwordHash) {
    this.passwordHash = passwordHash;
    this.passwordProtected = passwordHash != null;
  }

  /**
   * Drops the hash and keeps the flag; the server sends channels out this way.
   */
  public void hidePasswordHash() {
    this.passwordHash = null;
  }

  public boolean canTalk(UUID userId) {
    return this.talkPower || userId.equals(this.owner) || this.talkers.contains(userId);
  }

  public void addTalker(UUID userId) {
    this.talkers.add(userId);
  }

  public void removeTalker(UUID userId) {
    this.talkers.remove(userId);
  }

  public void ban(UUID userId) {
    this.banned.add(userId);
    this.talkers.remove(userId);
  }

  public boolean isBanned(UUID userId) {
    return this.banned.contains(userId);
  }

  @Override
  public ChannelProperties clone() {
    try {
      ChannelProperties clone = (ChannelProperties) super.clone();
      clone.talkers = new LinkedHashSet<>(this.talkers);
      clone.banned = new LinkedHashSet<>(this.banned);
      return clone;
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }
}
