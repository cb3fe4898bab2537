/*
 * Implements the chat command worldcup-test, which lets creative-mode players or staff trigger
 * test behaviour: a flag effect on every canvas, a dummy vote, a dummy running stream, or a
 * network reconnect. The first argument is lowercased to choose the branch. Every path, including
 * usage and error paths, reports through displayMessage and returns true. The effect branch uses
 * the injected FlagEffectService, while the other branches reach services through
 * WorldCupAddon.instance().references().
 */
package net.draravo.addons.worldcup.command;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import net.draravo.addons.worldcup.WorldCupAddon;
import net.draravo.addons.worldcup.competition.Match;
import net.draravo.addons.worldcup.competition.MatchTeamSide;
import net.draravo.addons.worldcup.core.generated.DefaultReferenceStorage;
import net.draravo.addons.worldcup.effect.FlagEffectService;
import net.draravo.addons.worldcup.network.WorldCupNetworkService;
import net.draravo.addons.worldcup.protocol.model.Channel;
import net.draravo.addons.worldcup.protocol.model.StreamResolution;
import net.draravo.addons.worldcup.stream.service.DefaultStreamService;
import net.draravo.addons.worldcup.stream.service.StreamService;
import net.draravo.api.Laby;
import net.draravo.api.client.chat.command.Command;
import net.draravo.api.client.entity.player.GameMode;
import net.draravo.api.util.CountryCode;

public class WorldCupTestCommand extends Command {

  private final FlagEffectService effectService;
  private final Random random;

  public WorldCupTestCommand(FlagEffectService effectService) {
    super("worldcup-test");
    this.effectService = effectService;
    this.random = new Random();
  }

  @Override
  public boolean execute(String input, String[] arguments) {
    // Staff members skip the creative-mode check below.
    boolean isStaff = Laby.references().gameUserService().clientGameUser().visibleGroup().isStaff();

    GameMode mode = Laby.labyAPI().minecraft().gameMode();
    if (mode != GameMode.CREATIVE && !isStaff) {
      this.displayMessage("This command is only available in creative mode");
      return true;
    }

    if (arguments.length == 0) {
      this.displayMessage("Usage: /worldcup-test [vote|effect|stream|reconnect]");
      return true;
    }

    // Locale.ROOT keeps the case folding the same in every locale, so EFFECT also selects the
    // effect branch.
    String type = arguments[0].toLowerCase(Locale.ROOT);

    if (type.equals("effect")) {
      if (arguments.length == 1) {
        this.displayMessage("Usage: /worldcup-test effect <left|right> [countryCode]");
        return true;
      }

      MatchTeamSide team;
      try {
        // The side is uppercased to match the enum constants, so left becomes LEFT; any other word
        // throws and is reported.
        team = MatchTeamSide.valueOf(arguments[1].toUpperCase(Locale.ROOT));
      } catch (IllegalArgumentException ignored) {
        this.displayMessage("Invalid team: only left or right allowed");
        return true;
      }

      CountryCode country = null;
      // A country code is read only when exactly three arguments are given; with four or more it
      // is ignored and a random one is used.
      if (arguments.length == 3) {
        try {
          country = CountryCode.valueOf(arguments[2].toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException ignored) {
          this.displayMessage("Invalid country code");
          return true;
        }
      }
      if (country == null) {
        CountryCode[] countries = CountryCode.values();
        // Picks uniformly from all CountryCode constants.
        country = countries[this.random.nextInt(countries.length)];
      }

      this.effectService.playEffectForAllCanvas(country, team);
      this.displayMessage("Played effect for " + country + " on " + team);

      return true;
    } else if (type.equals("vote")) {
      // Only the first match that still reports isUpcoming gets dummy voting, because the loop
      // returns right after it.
      Match[] matches = WorldCupAddon.instance().references().competitionService().current().getUpcomingMatches();
      for (Match match : matches) {
        if (match.isUpcoming()) {
          match.setDummyVoting();
          this.displayMessage("Started test voting for next upcoming match");
          return true;
        }
      }

      this.displayMessage("No upcoming match found");
      return true;
    } else if (type.equals("stream")) {
      Match[] matches = WorldCupAddon.instance().references().competitionService().current().getUpcomingMatches();

      String url = null;
      // An optional second argument supplies a stream URL; without it the match is set running
      // with setDummyRunning(false).
      if (arguments.length == 2) {
        url = arguments[1];
      }

      StreamService streamService = WorldCupAddon.instance().references().streamService();
      // The loop body always returns, so only the first upcoming match is touched; an empty array
      // falls through to the not-found message.
      for (Match match : matches) {
        match.setDummyRunning(url != null);

        streamService.applyRunningMatch();
        if (url != null) {
          Map<String, Channel> map = new HashMap<>();

          Map<StreamResolution, String> streams = new HashMap<>();
          // Every StreamResolution maps to the same URL.
          for (StreamResolution res : StreamResolution.values()) {
            streams.put(res, url);
          }
          map.put("test", new Channel("test", "Test", -1, streams, null));

          ((DefaultStreamService) streamService).updateChannels(map);
        }

        this.displayMessage(
            url == null ?
                "Started test stream for next upcoming match" :
                "Started test stream for next upcoming match using url: " + url
        );
        return true;
      }

      this.displayMessage("No upcoming match found");
      return true;
    } else if (type.equals("reconnect")) {
      DefaultReferenceStorage references = WorldCupAddon.instance().references();

      WorldCupNetworkService service = references.worldCupNetworkService();
      // Stops the current client first, then calls connect().
      service.client().stop();
      service.connect();

      this.displayMessage("Reconnecting to server...");
      return true;
    }

    // Unknown types also return true, so the message above is the only feedback.
    this.displayMessage("Unknown type: " + type + ", valid types are: effect, vote, stream, reconnect");

    return true;
  }
}
