/*
 * Keeps the video stream in step with the match through three handlers. Ticks close the stream
 * once its timeout lapses, or reopen the running match when one is visible and no channel is
 * current or opening. Competition updates reapply the running match when stream visibility or
 * channels change, and goals play a flag effect when the firework option is on.
 */
package net.draravo.addons.worldcup.stream.service;

import java.util.Arrays;

import net.draravo.addons.worldcup.WorldCupAddon;
import net.draravo.addons.worldcup.competition.Competition;
import net.draravo.addons.worldcup.competition.Match;
import net.draravo.addons.worldcup.competition.MatchTeamSide;
import net.draravo.addons.worldcup.competition.event.WorldCupCompetitionUpdateEvent;
import net.draravo.addons.worldcup.competition.event.WorldCupMatchGoalAddEvent;
import net.draravo.addons.worldcup.state.AddonState;
import net.draravo.addons.worldcup.state.StateWatcher;
import net.draravo.api.event.Phase;
import net.draravo.api.event.Subscribe;
import net.draravo.api.event.client.lifecycle.GameTickEvent;

public class StreamMatchListener {
  private final WorldCupAddon addon;

  public StreamMatchListener(WorldCupAddon addon) {
    this.addon = addon;
  }

  @Subscribe
  public void tickShutdown(GameTickEvent event) {
    // Acts only on the POST phase, so each tick is handled once.
    if (event.phase() != Phase.POST) {
      return;
    }

    StreamService streamService = this.addon.references().streamService();
    if (!streamService.isInitialized() || StateWatcher.instance().state() != AddonState.LIVE) {
      return;
    }

    // Shutdown wins over reopening. The two null checks keep applyRunningMatch from being called
    // every tick while a channel is current or still opening.
    if (streamService.timeout().shouldShutdown()) {
      streamService.closeStream();
    } else if (this.addon.references().competitionService().current().hasVisibleMatch()
        && streamService.getCurrentChannel() == null && streamService.getOpeningChannel() == null) {
      streamService.applyRunningMatch();
    }
  }

  @Subscribe
  public void matchStreamVisibilityUpdated(WorldCupCompetitionUpdateEvent event) {
    StreamService streamService = this.addon.references().streamService();
    if (!streamService.isInitialized()) {
      return;
    }

    Competition prev = event.prev();
    boolean update = false;
    // A match needs a refresh when it is new and visible, when its visibility flips, or when it
    // stays visible with channels that differ by content, since Arrays.equals compares elements.
    for (Match nextMatch : event.next().getMatches()) {
      Match prevMatch = prev.getMatch(nextMatch.getMatchId());
      if (prevMatch == null && nextMatch.isStreamVisible()) {
        update = true;
      }

      if (prevMatch != null && prevMatch.isStreamVisible() != nextMatch.isStreamVisible()) {
        update = true;
      }

      if (
          prevMatch != null &&
          nextMatch.isStreamVisible() &&
          !Arrays.equals(prevMatch.getChannels(), nextMatch.getChannels())
      ) {
        update = true;
      }
    }

    // However many matches changed, the running match is reapplied at most once per update.
    if (update) {
      streamService.applyRunningMatch();
    }
  }

  @Subscribe
  public void goalAdded(WorldCupMatchGoalAddEvent event) {
    if (!this.addon.configuration().goalFirework().get()) {
      return;
    }

    MatchTeamSide side;
    // The team is compared by reference, so any team other than the left one counts as RIGHT.
    if (event.team() == event.match().team(MatchTeamSide.LEFT)) {
      side = MatchTeamSide.LEFT;
    } else {
      side = MatchTeamSide.RIGHT;
    }

    this.addon.references()
        .flagEffectService()
        .playEffectForAllCanvas(event.team().getCode(), side);
  }

}
