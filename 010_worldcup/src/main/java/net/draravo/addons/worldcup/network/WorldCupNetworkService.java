/*
 * Owns the WorldCupClient and passes its callbacks on: competition JSON is parsed and applied on
 * the render thread, channel maps go to the stream service, and votes go to the voting service.
 * The remote config is fetched asynchronously when the service is built, and connect is allowed
 * only after it has arrived with the service enabled. NetworkReconnectListener drives connect on a
 * timer.
 */
package net.draravo.addons.worldcup.network;

import com.google.gson.Gson;

import java.util.Map;

import javax.inject.Singleton;

import net.draravo.addons.worldcup.WorldCupAddon;
import net.draravo.addons.worldcup.competition.Competition;
import net.draravo.addons.worldcup.competition.CompetitionService;
import net.draravo.addons.worldcup.competition.DefaultVotingService;
import net.draravo.addons.worldcup.competition.VotingService;
import net.draravo.addons.worldcup.natives.Constants;
import net.draravo.addons.worldcup.protocol.client.HttpRequest;
import net.draravo.addons.worldcup.protocol.client.UdpClientConfig;
import net.draravo.addons.worldcup.protocol.client.WorldCupClient;
import net.draravo.addons.worldcup.protocol.client.listener.WorldCupListener;
import net.draravo.addons.worldcup.protocol.model.Channel;
import net.draravo.addons.worldcup.protocol.model.MatchTeamSide;
import net.draravo.addons.worldcup.protocol.type.DisconnectType;
import net.draravo.addons.worldcup.stream.service.DefaultStreamService;
import net.draravo.addons.worldcup.stream.service.StreamService;
import net.draravo.api.reference.annotation.Referenceable;
import net.draravo.api.util.ThreadSafe;
import net.draravo.api.util.io.web.request.Request;

@Singleton
@Referenceable
public class WorldCupNetworkService implements WorldCupListener {

  private static final String PUBLIC_KEY_URL = Constants.BASE_URL + "worldcup.pub";

  private static final String CONFIG_URL = Constants.BASE_URL + "config.json";

  private final DefaultStreamService streamService;
  private final CompetitionService competitionService;
  private final WorldCupClient client;
  private final Gson gson;

  /**
   * Null until the async config request succeeds; it is written from the response callback.
   */
  private WorldCupNetworkConfig config;

  public WorldCupNetworkService(
      StreamService streamService,
      CompetitionService competitionService
  ) {
    this.gson = new Gson();

    // The injected StreamService must be a DefaultStreamService, otherwise this cast throws
    // ClassCastException.
    this.streamService = (DefaultStreamService) streamService;
    this.competitionService = competitionService;

    // The client gets a supplier that loads the public key over HTTP instead of the key itself.
    this.client = new WorldCupClient(() -> HttpRequest.getRequest(PUBLIC_KEY_URL));
    // Registered before any connect so no callback is missed.
    this.client.setListener(this);

    // Returns at once; isEnabled stays false until the response arrives.
    this.loadConfig();
  }

  public void connect() {
    // Also throws while the config is still null, so callers check isEnabled first.
    if (!this.isEnabled()) {
      throw new IllegalStateException("The network service has been disabled by LabyMod");
    }

    // Connection failures are printed and swallowed; retrying is left to the caller's timer.
    try {
      this.client.connect(this.config.address());
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  public WorldCupClient client() {
    return this.client;
  }

  public boolean isEnabled() {
    return this.config != null && this.config.isEnabled();
  }

  private void loadConfig() {
    Request.ofGson(WorldCupNetworkConfig.class)
        .url(CONFIG_URL)
        .async()
        .execute(response -> {
          // On failure config keeps its old value, null at first, which keeps the service
          // disabled.
          if (response.hasException()) {
            response.exception().printStackTrace();
            return;
          }

          this.config = response.get();
        });
  }

  @Override
  public void onDisconnected(DisconnectType type, String kickReason) {
  }

  @Override
  public void onCompetitionUpdate(String json) {
    // Parsing happens inside the task as well, so both parsing and the update run on the render
    // thread.
    ThreadSafe.executeOnRenderThread(
        () -> this.competitionService.updateCompetition(this.gson.fromJson(json, Competition.class)));
  }

  @Override
  public void onChannelUpdate(Map<String, Channel> channels) {
    this.streamService.updateChannels(channels);
  }

  @Override
  public void onHandshakeComplete(UdpClientConfig config) {
  }

  @Override
  public void onVote(int matchId, MatchTeamSide side) {
    // Maps the protocol side onto the competition side; any value other than LEFT becomes RIGHT.
    VotingService votingService = WorldCupAddon.instance().references().votingService();
    ((DefaultVotingService) votingService).setVote(matchId,
        (side == MatchTeamSide.LEFT) ? net.draravo.addons.worldcup.competition.MatchTeamSide.LEFT
            : net.draravo.addons.worldcup.competition.MatchTeamSide.RIGHT);
  }
}
