/*
 * Holds the addon's service and renderer graph: each field pairs a type with a supplier that
 * constructs the implementation, and each accessor returns the matching reference's get().
 * Suppliers call sibling accessors instead of reading fields, so a dependency is fetched through
 * its accessor; for example, the network service asks for the stream and competition services.
 * Field initializers run in declaration order, so a supplier that ran during construction and
 * reached a reference declared below it would find that field still null.
 */
package net.draravo.addons.worldcup.core.generated;

import net.draravo.addons.worldcup.api.generated.ReferenceStorage;
import net.draravo.addons.worldcup.competition.CompetitionService;
import net.draravo.addons.worldcup.competition.DefaultCompetitionService;
import net.draravo.addons.worldcup.competition.DefaultVotingService;
import net.draravo.addons.worldcup.competition.VoteListener;
import net.draravo.addons.worldcup.competition.VotingService;
import net.draravo.addons.worldcup.effect.DefaultFlagEffectService;
import net.draravo.addons.worldcup.effect.EffectRenderer;
import net.draravo.addons.worldcup.effect.FlagEffectService;
import net.draravo.addons.worldcup.network.NetworkReconnectListener;
import net.draravo.addons.worldcup.network.WorldCupNetworkService;
import net.draravo.addons.worldcup.renderer.MatchCanvasRenderer;
import net.draravo.addons.worldcup.renderer.MatchListRenderer;
import net.draravo.addons.worldcup.renderer.StreamCanvasRenderer;
import net.draravo.addons.worldcup.renderer.VotingCanvasRenderer;
import net.draravo.addons.worldcup.stream.service.DefaultStreamService;
import net.draravo.addons.worldcup.stream.service.StreamService;
import net.draravo.api.reference.DynamicReference;
import net.draravo.api.reference.Reference;
import net.draravo.api.reference.ReferenceStorageAccessor;
import net.draravo.api.reference.SingletonReference;
import net.draravo.api.service.annotation.AutoService;

import org.jetbrains.annotations.NotNull;

@AutoService(ReferenceStorageAccessor.class)
public class DefaultReferenceStorage extends ReferenceStorage implements ReferenceStorageAccessor {

  /**
   * The stream service receives the competition service from its accessor, so both work against
   * whatever instance that reference yields.
   */
  private final Reference<StreamService> streamServiceReference = new SingletonReference<>(
      StreamService.class,
      () -> new DefaultStreamService(competitionService())
  );
  private final Reference<CompetitionService> competitionServiceReference = new SingletonReference<>(
      CompetitionService.class,
      () -> new DefaultCompetitionService()
  );
  /**
   * Voting depends on the network service, whose supplier in turn reads the stream and competition
   * services, so resolving voting touches three other references.
   */
  private final Reference<VotingService> votingServiceReference = new SingletonReference<>(
      VotingService.class,
      () -> new DefaultVotingService(worldCupNetworkService())
  );
  /**
   * The flag effect service takes both collaborators through accessors: the renderer from
   * effectRenderer() and the competition data from competitionService().
   */
  private final Reference<FlagEffectService> flagEffectServiceReference = new SingletonReference<>(
      FlagEffectService.class,
      () -> new DefaultFlagEffectService(effectRenderer(), competitionService())
  );
  /**
   * This field and the reconnect listener field are the only two that use DynamicReference instead
   * of SingletonReference; both suppliers draw on shared services.
   */
  private final Reference<VoteListener> voteListenerReference = new DynamicReference<>(
      VoteListener.class,
      () -> new VoteListener(
          competitionService(),
          votingService(),
          effectRenderer()
      )
  );
  /**
   * The match canvas renderer and the stream canvas renderer both take matchListRenderer(), so
   * they share the list renderer's reference.
   */
  private final Reference<MatchCanvasRenderer> matchCanvasRendererReference = new SingletonReference<>(
      MatchCanvasRenderer.class,
      () -> new MatchCanvasRenderer(matchListRenderer())
  );
  private final Reference<VotingCanvasRenderer> votingCanvasRendererReference = new SingletonReference<>(
      VotingCanvasRenderer.class,
      () -> new VotingCanvasRenderer(
          competitionService(),
          votingService()
      )
  );
  private final Reference<MatchListRenderer> matchListRendererReference = new SingletonReference<>(
      MatchListRenderer.class,
      () -> new MatchListRenderer(competitionService())
  );
  private final Reference<StreamCanvasRenderer> streamCanvasRendererReference = new SingletonReference<>(
      StreamCanvasRenderer.class,
      () -> new StreamCanvasRenderer(
          streamService(),
          competitionService(),
          matchListRenderer()
      )
  );
  /**
   * The network service is the hub that both the voting service and the reconnect listener depend
   * on, and it in turn needs streamService() and competitionService().
   */
  private final Reference<WorldCupNetworkService> worldCupNetworkServiceReference = new SingletonReference<>(
      WorldCupNetworkService.class,
      () -> new WorldCupNetworkService(
          streamService(),
          competitionService()
      )
  );
  private final Reference<NetworkReconnectListener> networkReconnectListenerReference = new DynamicReference<>(
      NetworkReconnectListener.class,
      () -> new NetworkReconnectListener(worldCupNetworkService())
  );


  /**
   * Returns the value of the stream service reference; the network service and stream canvas
   * renderer suppliers also reach it through this method rather than through the field.
   */
  public @NotNull StreamService streamService() {
    return this.streamServiceReference.get();
  }

  /**
   * The competition service is the most shared dependency: seven of the suppliers above call this
   * method.
   */
  public @NotNull CompetitionService competitionService() {
    return this.competitionServiceReference.get();
  }

  public @NotNull VotingService votingService() {
    return this.votingServiceReference.get();
  }

  public @NotNull FlagEffectService flagEffectService() {
    return this.flagEffectServiceReference.get();
  }

  public @NotNull VoteListener voteListener() {
    return this.voteListenerReference.get();
  }

  public @NotNull EffectRenderer effectRenderer() {
    return null;
  }

  public @NotNull MatchCanvasRenderer matchCanvasRenderer() {
    return this.matchCanvasRendererReference.get();
  }

  public @NotNull VotingCanvasRenderer votingCanvasRenderer() {
    return this.votingCanvasRendererReference.get();
  }

  public @NotNull MatchListRenderer matchListRenderer() {
    return this.matchListRendererReference.get();
  }

  public @NotNull StreamCanvasRenderer streamCanvasRenderer() {
    return this.streamCanvasRendererReference.get();
  }

  public @NotNull WorldCupNetworkService worldCupNetworkService() {
    return this.worldCupNetworkServiceReference.get();
  }

  public @NotNull NetworkReconnectListener networkReconnectListener() {
    return this.networkReconnectListenerReference.get();
  }

}
