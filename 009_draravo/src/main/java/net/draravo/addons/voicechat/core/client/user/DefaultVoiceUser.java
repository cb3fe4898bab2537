/*
 * Holds the client-side state of one voice user: their channel, their effective mute, their
 * moderation records (mutes, reports, notes, mute categories) and two flags set by the server.
 * updateMeta rebuilds the channel and records from a JSON meta object while holding the lock. It
 * then schedules a reload of an open user activity showing the same user and fires a
 * VoiceUserMetaEvent. The effective mute is the meta mute while it is active, and otherwise the
 * mute set through setServerApiMute. resetServerProperties clears that server mute and both flags
 * but leaves the meta data alone. The record lists are returned directly, so callers see each
 * rebuild in place.
 */
package net.draravo.addons.voicechat.core.client.user;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.draravo.addons.voicechat.api.client.user.VoiceUser;
import net.draravo.addons.voicechat.api.client.user.moderate.Mute;
import net.draravo.addons.voicechat.api.client.user.moderate.MuteCategory;
import net.draravo.addons.voicechat.api.client.user.moderate.Note;
import net.draravo.addons.voicechat.api.client.user.moderate.Report;
import net.draravo.addons.voicechat.api.event.moderation.VoiceUserMetaEvent;
import net.draravo.addons.voicechat.core.VoiceChatAddon;
import net.draravo.addons.voicechat.core.channel.channel.LobbyChannel;
import net.draravo.addons.voicechat.core.client.user.moderate.DefaultMute;
import net.draravo.addons.voicechat.core.client.user.moderate.DefaultMuteCategory;
import net.draravo.addons.voicechat.core.client.user.moderate.DefaultNote;
import net.draravo.addons.voicechat.core.client.user.moderate.DefaultReport;
import net.draravo.addons.voicechat.core.ui.activity.user.VoiceChatUserActivity;
import net.draravo.api.Laby;
import net.draravo.api.client.gui.screen.activity.Activity;
import net.draravo.api.client.world.ClientWorld;
import net.draravo.api.labyconnect.LabyConnectSession;
import net.draravo.api.labyconnect.protocol.model.friend.Friend;
import net.draravo.api.util.StringUtil;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DefaultVoiceUser implements VoiceUser {

  private final UUID uniqueId;
  private final List<Report> reports = new ArrayList<>();
  private final List<Mute> mutes = new ArrayList<>();
  private final List<Note> notes = new ArrayList<>();
  private final List<MuteCategory> muteCategories = new ArrayList<>();

  /**
   * Starts at the lobby channel, and updateMeta puts it back there whenever the meta has no
   * "channel" object.
   */
  @NotNull
  private UUID channelId = LobbyChannel.ID;
  @Nullable
  private String channelName;

  /**
   * Mute taken from the meta; it is none() when the meta names no active mute.
   */
  @NotNull
  private DefaultMute mute = DefaultMute.none();

  /**
   * Set through setServerApiMute and used by getMute only while the meta mute is inactive.
   */
  @NotNull
  private Mute serverApiMute = DefaultMute.none();
  /**
   * Null until updateMeta has run with at least one report.
   */
  private Report highlightedReport = null;
  private boolean communicating;

  @ApiStatus.Internal
  private boolean globalAudio;
  @ApiStatus.Internal
  private boolean walkieTalkieFilter;

  public DefaultVoiceUser(UUID uniqueId) {
    this.uniqueId = uniqueId;
  }

  /**
   * All four lists are cleared first, so a key missing from the meta leaves that list empty
   * instead of keeping old entries. Fields read without a has check, such as time_start, reason or
   * id, must be present: get returns null for them and the chained getter then throws.
   */
  public void updateMeta(JsonObject meta) {
    // The lock covers only the rebuild; the activity reload and the event below run outside it.
    synchronized (this) {
      this.mutes.clear();
      this.reports.clear();
      this.notes.clear();
      this.muteCategories.clear();

      // Reset the channel
      this.channelId = LobbyChannel.ID;
      this.channelName = null;

      if (meta.has("channel")) {
        JsonObject channel = meta.getAsJsonObject("channel");
        this.channelId = UUID.fromString(channel.get("id").getAsString());

        JsonElement name = channel.get("name");
        // A channel without a "name" key leaves the name null.
        this.channelName = name == null ? null : name.getAsString();
      }

      // The mute is chosen in one of three ways. With a "mutes" array, the first active entry in
      // array order wins. Otherwise a top-level mute_time_end, with an optional reason, is used.
      // Otherwise there is no mute. Example: for the entries [expired, active A, active B], all
      // three are stored and A becomes the mute.
      if (meta.has("mutes")) {
        DefaultMute activeMute = null;
        JsonArray mutes = meta.getAsJsonArray("mutes");
        for (int i = 0; i < mutes.size(); i++) {
          JsonObject object = mutes.get(i).getAsJsonObject();

          DefaultMute mute = new DefaultMute(
              object.get("time_start").getAsLong(),
              object.get("time_end").getAsLong(),
              object.get("reason").getAsString(),
              object.get("muted_by_name").getAsString(),
              object.has("unmuted_by_name") ? object.get("unmuted_by_name").getAsString() : null,
              object.has("main_username") ? object.get("main_username").getAsString() : null
          );

          this.mutes.add(mute);

          // Once a first active mute is found, later active entries are still listed but never
          // replace it.
          if (activeMute == null) {
            if (mute.isActive()) {
              activeMute = mute;
            }
          }
        }

        this.mute = activeMute == null ? DefaultMute.none() : activeMute;
      } else if (meta.has("mute_time_end")) {
        long muteTimeEnd = meta.get("mute_time_end").getAsLong();
        if (meta.has("mute_reason")) {
          String reason = meta.get("mute_reason").getAsString();
          this.mute = DefaultMute.until(muteTimeEnd, reason);
        } else {
          this.mute = DefaultMute.until(muteTimeEnd);
        }
      } else {
        this.mute = DefaultMute.none();
      }

      if (meta.has("reports")) {
        JsonArray reports = meta.getAsJsonArray("reports");
        for (int i = 0; i < reports.size(); i++) {
          JsonObject object = reports.get(i).getAsJsonObject();
          this.reports.add(new DefaultReport(
              object.get("id").getAsInt(),
              object.get("reason").getAsString(),
              object.get("reported_by").getAsString(),
              object.get("reported_at").getAsLong(),
              object.get("server_address").getAsString(),
              (object.get("tape_id") == null) ? null : UUID.fromString(
                  object.get("tape_id").getAsString())
          ));
        }
      }

      if (meta.has("notes")) {
        JsonArray notes = meta.getAsJsonArray("notes");
        for (int i = 0; i < notes.size(); i++) {
          JsonObject object = notes.get(i).getAsJsonObject();
          this.notes.add(new DefaultNote(
              object.get("id").getAsInt(),
              object.get("note").getAsString(),
              object.get("created_by_name").getAsString(),
              object.get("updated_at").getAsLong()
          ));
        }
      }

      if (meta.has("mute_categories")) {
        JsonArray categories = meta.getAsJsonArray("mute_categories");
        for (int i = 0; i < categories.size(); i++) {
          JsonObject object = categories.get(i).getAsJsonObject();
          this.muteCategories.add(new DefaultMuteCategory(
              object.get("identifier").getAsString(),
              object.get("factor").getAsFloat(),
              object.get("duration").getAsLong()
          ));
        }
      }

      // Runs after the reports list is rebuilt and still under the lock, so it ranks the new
      // reports.
      this.updateHighlightedReport();
    }

    Activity activity = Laby.references().activityController().findOpenActivity(
        candidate -> candidate instanceof VoiceChatUserActivity);

    if (activity != null) {
      VoiceChatUserActivity userActivity = (VoiceChatUserActivity) activity;

      UUID uniqueId = userActivity.getVoiceUser().getUniqueId();

      // Only an activity showing this same user is reloaded, deferred to the next game tick.
      if (uniqueId.equals(this.uniqueId)) {
        Laby.labyAPI().minecraft().executeNextTick(userActivity::reload);
      }
    }

    // The event receives both this user and the raw meta object, after the reload has been
    // scheduled.
    Laby.fireEvent(new VoiceUserMetaEvent(this, meta));
  }

  public Report getHighlightedReport() {
    return this.highlightedReport;
  }

  /**
   * Counts the reports by reason, ignoring case, and picks the reason with the highest count. Only
   * a strictly greater count replaces the current pick, so ties fall to HashMap iteration order.
   * It then takes the first report, in list order, with that reason. Example: the reasons "Spam",
   * "spam" and "Insult" give spam a count of 2, so the "Spam" report is highlighted. With no
   * reports, the result is null.
   */
  private void updateHighlightedReport() {
    Map<String, Integer> map = new HashMap<>();

    for (Report report : this.getReports()) {
      map.put(StringUtil.toLowercase(report.getReason()),
          map.getOrDefault(StringUtil.toLowercase(report.getReason()), 0) + 1);
    }

    int max = 0;
    String reason = null;

    for (Map.Entry<String, Integer> entry : map.entrySet()) {
      if (entry.getValue() > max) {
        max = entry.getValue();
        reason = entry.getKey();
      }
    }

    if (reason == null) {
      this.highlightedReport = null;
      return;
    }

    for (Report report : this.getReports()) {
      if (StringUtil.toLowercase(report.getReason()).equals(reason)) {
        this.highlightedReport = report;
        return;
      }
    }

    this.highlightedReport = null;
  }

  @Override
  public UUID getUniqueId() {
    return this.uniqueId;
  }

  @Override
  public List<Report> getReports() {
    return this.reports;
  }

  @Override
  public List<Mute> getMutes() {
    return this.mutes;
  }

  @Override
  public boolean isMuted() {
    // Goes through getMute, so an active server API mute also counts.
    return this.getMute().isActive();
  }

  @Override
  public List<Note> getNotes() {
    return this.notes;
  }

  @Override
  public List<MuteCategory> getMuteCategories() {
    return this.muteCategories;
  }

  @Override
  public boolean isMutedForClient() {
    // A muted user still counts as not muted for this client when they are an online friend in the
    // LabyConnectSession. Without a session, any muted user counts as muted.
    if (this.isMuted()) {
      LabyConnectSession session = Laby.labyAPI().labyConnect().getSession();
      if (session == null) {
        return true;
      }

      Friend friend = session.getFriend(this.uniqueId);
      boolean isFriendsWithClient = friend != null && friend.isOnline();

      return !isFriendsWithClient;
    }

    return false;
  }

  @Override
  @NotNull
  public Mute getMute() {
    // The meta mute takes priority only while it is active; otherwise the server API mute is
    // returned, which may itself be none().
    return !this.mute.isActive() ? this.serverApiMute : this.mute;
  }

  @Override
  public boolean isClient() {
    // True when this user's id equals the current session id.
    return this.uniqueId.equals(VoiceChatAddon.getSessionId());
  }

  @Override
  public void setCommunicating(boolean communicating) {
    this.communicating = communicating;
  }

  @Override
  public boolean isCommunicating() {
    // The client's own user always counts as communicating, whatever the flag says.
    return this.communicating || this.uniqueId.equals(VoiceChatAddon.getSessionId());
  }

  @Override
  public boolean isVisibleInProximity() {
    ClientWorld world = Laby.labyAPI().minecraft().clientWorld();

    // This needs three things: the user is communicating, a client world is loaded, and that world
    // currently contains the player.
    return this.isCommunicating() && world != null && world.getPlayer(this.uniqueId).isPresent();
  }

  @Override
  public void setServerApiMute(Mute mute) {
    this.serverApiMute = mute;
  }

  @Override
  public void resetServerProperties() {
    // Only server-set state is reset here; the channel, the meta mute and the moderation lists
    // stay as they are.
    this.serverApiMute = DefaultMute.none();
    this.globalAudio = false;
    this.walkieTalkieFilter = false;
  }

  @Override
  @NotNull
  public UUID getChannelId() {
    return this.channelId;
  }

  @Override
  @Nullable
  public String getChannelName() {
    return this.channelName;
  }

  @ApiStatus.Internal
  @Override
  public boolean hasGlobalAudio() {
    return this.globalAudio;
  }

  @ApiStatus.Internal
  @Override
  public boolean hasWalkieTalkieFilter() {
    return this.walkieTalkieFilter;
  }

  @ApiStatus.Internal
  @Override
  public void setGlobalAudio(boolean globalAudio) {
    this.globalAudio = globalAudio;
  }

  @ApiStatus.Internal
  @Override
  public void setWalkieTalkieFilter(boolean walkieTalkieFilter) {
    this.walkieTalkieFilter = walkieTalkieFilter;
  }
}
