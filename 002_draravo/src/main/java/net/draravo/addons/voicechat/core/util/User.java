/*
 * Turns a typed player identifier into a User holding a UUID and a display name, and delivers it
 * through a ResultCallback. Input that contains a dash and parses as a UUID takes the UUID path,
 * and anything else is treated as a name. Both paths first search the player info list from the
 * client packet listener. Only when that finds nothing do they ask the LabyNet controller. The
 * beautify flag matters only when a name has to be resolved remotely.
 */
package net.draravo.addons.voicechat.core.util;

import java.util.UUID;

import net.draravo.api.Laby;
import net.draravo.api.client.network.ClientPacketListener;
import net.draravo.api.client.network.NetworkPlayerInfo;
import net.draravo.api.labynet.LabyNetController;
import net.draravo.api.mojang.GameProfile;
import net.draravo.api.util.io.web.result.Result;
import net.draravo.api.util.io.web.result.ResultCallback;

/**
 * The constructor is private, so a User can only come from the static load methods below.
 */
public class User {

  private final UUID uniqueId;
  private final String userName;

  private User(UUID uniqueId, String userName) {
    this.uniqueId = uniqueId;
    this.userName = userName;
  }

  /**
   * With beautify on, a name resolved remotely is replaced by the name looked up for the found
   * UUID. If that second lookup has no value, the typed input is kept.
   */
  public static void loadAndBeautify(String input, ResultCallback<User> callback) {
    load(input, true, callback);
  }

  public static void load(String input, ResultCallback<User> callback) {
    load(input, false, callback);
  }

  /**
   * The dash check avoids parsing plain names: "Steve" goes straight to the name lookup. A dashed
   * string that UUID.fromString rejects leaves uniqueId null and also falls through to the name
   * lookup.
   */
  private static void load(String userName, boolean beautify, ResultCallback<User> callback) {
    if (userName.contains("-")) {
      UUID uniqueId = null;
      try {
        uniqueId = UUID.fromString(userName);
      } catch (Exception ignore) {
      }

      if (uniqueId != null) {
        loadByUniqueId(uniqueId, callback);
        return;
      }
    }

    loadByName(userName, beautify, callback);
  }

  /**
   * When the remote lookup misses, the callback gets the lookup's exception if there is one,
   * otherwise an empty Result.
   */
  private static void loadByName(String userName, boolean beautify, ResultCallback<User> callback) {
    User listedUser = getFromNetworkPlayerInfos(userName);
    if (listedUser != null) {
      callback.acceptRaw(listedUser);
      return;
    }

    LabyNetController labyNetController = Laby.references().labyNetController();
    labyNetController.loadUniqueIdByName(userName, result -> {
      if(!result.isPresent()) {
        if (result.hasException()) {
          callback.acceptException(result.exception());
        }
        else {
          callback.accept(Result.empty());
        }
        return;
      }

      UUID uniqueId = result.get();
      // This name lookup runs synchronously inside the async callback, so the callback is not
      // called until it returns.
      String name = beautify ?
          labyNetController.loadNameByUniqueIdSync(uniqueId).getOrDefault(userName) : userName;

      callback.acceptRaw(new User(uniqueId, name));
    });
  }

  /**
   * Unlike the name path, this never reports an empty result or an exception. An unresolved name
   * falls back to the UUID's string form.
   */
  private static void loadByUniqueId(
      UUID uniqueId, ResultCallback<User> callback
  ) {
    User listedUser = getFromNetworkPlayerInfos(uniqueId);
    if (listedUser != null) {
      callback.acceptRaw(listedUser);
      return;
    }

    LabyNetController labyNetController = Laby.references().labyNetController();
    labyNetController.loadNameByUniqueId(uniqueId, result -> {
      if(!result.isPresent()) {
        callback.acceptRaw(new User(uniqueId, uniqueId.toString()));
        return;
      }
      callback.acceptRaw(new User(uniqueId, result.get()));
    });
  }

  /**
   * Returns null when there is no packet listener or no match. The comparison ignores case, so
   * "steve" matches a "Steve" entry, and the returned User carries the list's spelling "Steve".
   */
  private static User getFromNetworkPlayerInfos(String userName) {
    ClientPacketListener clientPacketListener = Laby.labyAPI().minecraft().getClientPacketListener();
    if (clientPacketListener == null) {
      return null;
    }

    for (NetworkPlayerInfo networkPlayerInfo : clientPacketListener.getNetworkPlayerInfos()) {
      GameProfile profile = networkPlayerInfo.profile();
      if (userName.equalsIgnoreCase(profile.getUsername())) {
        return new User(
            profile.getUniqueId(),
            profile.getUsername()
        );
      }
    }

    return null;
  }

  /**
   * Matches on exact UUID equality and returns the profile's own UUID and name, or null as in the
   * name variant.
   */
  private static User getFromNetworkPlayerInfos(UUID uniqueId) {
    ClientPacketListener clientPacketListener = Laby.labyAPI().minecraft().getClientPacketListener();
    if (clientPacketListener == null) {
      return null;
    }

    for (NetworkPlayerInfo networkPlayerInfo : clientPacketListener.getNetworkPlayerInfos()) {
      GameProfile profile = networkPlayerInfo.profile();
      if (uniqueId.equals(profile.getUniqueId())) {
        return new User(
            profile.getUniqueId(),
            profile.getUsername()
        );
      }
    }

    return null;
  }

  public UUID getUniqueId() {
    return this.uniqueId;
  }

  public String getUserName() {
    return this.userName;
  }
}
