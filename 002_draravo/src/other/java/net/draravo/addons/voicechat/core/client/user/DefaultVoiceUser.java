/*
 * Holds one player's moderation data and rebuilds it whenever a meta JSON object arrives.
 * updateMeta() empties the report, mute, note and category lists and refills them from the JSON.
 * It then picks the current mute and the most common report reason, reloads an open user screen
 * for this player and fires a meta event. Getters hand out the live internal lists, so their
 * contents change on the next update. The current mute is never null; an empty placeholder stands
 * for not muted.
 */
package net.draravo.addons.voicechat.core.client.user;

import com.google.gson.JsonArray;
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
import net.draravo.addons.voicechat.core.client.ui.activity.user.VoiceChatUserActivity;
import net.draravo.addons.voicechat.core.client.user.moderate.DefaultMute;
import net.draravo.addons.voicechat.core.client.user.moderate.DefaultMuteCategory;
import net.draravo.addons.voicechat.core.client.user.moderate.DefaultNote;
import net.draravo.addons.voicechat.core.client.user.moderate.DefaultReport;
import net.draravo.api.Laby;
import net.draravo.api.client.gui.screen.activity.Activity;
import net.draravo.api.labyconnect.LabyConnectSession;
import net.draravo.api.labyconnect.protocol.model.friend.Friend;
import net.draravo.api.util.StringUtil;

import org.jetbrains.annotations.NotNull;

public class DefaultVoiceUser implements VoiceUser {

  private final UUID uniqueId;
  private final List<Report> reports = new ArrayList<>();
  private final List<Mute> mutes = new ArrayList<>();
  private final List<Note> notes = new ArrayList<>();
  private final List<MuteCategory> muteCategories = new ArrayList<>();
  /**
   * Starts as the placeholder from DefaultMute.none(), so isMuted() and getMute() work before any
   * meta arrives.
   */
  private DefaultMute mute = DefaultMute.none();
  /**
   * Set only by updateHighlightedReport(); null while there are no reports.
   */
  private Report highlightedReport = null;

  public DefaultVoiceUser(UUID uniqueId) {
    this.uniqueId = uniqueId;
  }

  public void updateMeta(JsonObject meta) {
    // The whole rebuild, including the screen lookup and event dispatch, runs while holding this
    // object's monitor, so two updateMeta() calls never interleave their clears and refills.
    synchronized (this) {
      // Clearing first means any key absent from the JSON leaves its list empty rather than
      // keeping old entries.
      this.mutes.clear();
      this.reports.clear();
      this.notes.clear();
      this.muteCategories.clear();

      if (meta.has("mutes")) {
        DefaultMute activeMute = null;

        JsonArray mutes = meta.getAsJsonArray("mutes");
        for (int i = 0; i < mutes.size(); i++) {
          JsonObject object = mutes.get(i).getAsJsonObject();

          // time_start, time_end, reason and muted_by_name must be present, because get() returns
          // null for a missing key and the getAs call then throws; the two name fields after them
          // are optional.
          DefaultMute mute = new DefaultMute(
              object.get("time_start").getAsLong(),
              object.get("time_end").getAsLong(),
              object.get("reason").getAsString(),
              object.get("muted_by_name").getAsString(),
              object.has("unmuted_by_name") ? object.get("unmuted_by_name").getAsString() : null,
              object.has("main_username") ? object.get("main_username").getAsString() : null
          );

          this.mutes.add(mute);

          // The first active mute in array order wins; later active ones stay only in the list.
          if (activeMute == null && mute.isActive()) {
            activeMute = mute;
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
          // A missing tape_id key gives a null tape UUID; every other report field is required.
          this.reports.add(new DefaultReport(
              object.get("id").getAsInt(),
              object.get("reason").getAsString(),
              object.get("reported_by").getAsString(),
              object.get("reported_at").getAsLong(),
              object.get("server_address").getAsString(),
              object.get("tape_id") == null ? null :
                  UUID.fromString(object.get("tape_id").getAsString())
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
          muteCategories.add(new DefaultMuteCategory(
              object.get("identifier").getAsString(),
              object.get("factor").getAsFloat(),
              object.get("duration").getAsLong()
          ));
        }
      }

      // Runs after the reports are rebuilt, since it reads getReports().
      updateHighlightedReport();

      // Refresh the user activity if it is open
      Activity activity = Laby.references().activityController()
          .findOpenActivity(a -> a instanceof VoiceChatUserActivity);
      if (activity != null) {
        VoiceChatUserActivity userActivity = (VoiceChatUserActivity) activity;
        UUID uniqueId = userActivity.getVoiceUser().getUniqueId();
        // Only a screen showing this same user is reloaded, deferred to the next client tick.
        if (uniqueId.equals(this.uniqueId)) {
          Laby.labyAPI().minecraft().executeNextTick(activity::reload);
        }
      }

      // Fire the meta update event on the API
      Laby.fireEvent(new VoiceUserMetaEvent(this, meta));
    }
  }

  public Report getHighlightedReport() {
    return this.highlightedReport;
  }

  private void updateHighlightedReport() {
    // Counts reports per lowercased getReason() text, takes the reason with the highest count,
    // then picks the first report in list order with that reason. Example: reasons reading Spam,
    // Insult and spam give spam 2 and insult 1, so the first Spam report is chosen. On a tie, the
    // first entry that HashMap iteration yields wins, because only a strictly greater count
    // replaces it.
    Map<String, Integer> map = new HashMap<>();
    for (Report report : getReports()) {
      map.put(StringUtil.toLowercase(report.getReason()),
          map.getOrDefault(StringUtil.toLowercase(report.getReason()), 0) + 1
      );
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

    for (Report report : getReports()) {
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
    return this.mute.isActive();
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
    // A muted user still counts as audible to this client when they are an online friend in the
    // current friend session; with no session, or with an offline or unknown friend, the mute
    // applies.
    if (isMuted()) {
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
  public @NotNull Mute getMute() {
    return this.mute;
  }

}
