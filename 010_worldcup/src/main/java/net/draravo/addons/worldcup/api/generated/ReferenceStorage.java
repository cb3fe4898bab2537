/*
 * Declares typed accessors for the stream, competition, voting and flag effect services. Every
 * method body here returns null, and the suppressed warnings cover the clash with the NotNull
 * markers. WorldCupAddon reaches these services by casting to DefaultReferenceStorage.
 */
package net.draravo.addons.worldcup.api.generated;

import net.draravo.addons.worldcup.competition.CompetitionService;
import net.draravo.addons.worldcup.competition.VotingService;
import net.draravo.addons.worldcup.effect.FlagEffectService;
import net.draravo.addons.worldcup.stream.service.StreamService;
import net.draravo.api.reference.ReferenceStorageAccessor;

import org.jetbrains.annotations.NotNull;

/**
* This class serves as stub for
* {@code net.draravo.addons.worldcup.core.generated.DefaultReferenceStorage}.
*
* @see net.draravo.addons.worldcup.core.generated.DefaultReferenceStorage
*/
@SuppressWarnings({"NullableProblems", "DataFlowIssue", "unused"})
public class ReferenceStorage implements ReferenceStorageAccessor {

  @NotNull
  public StreamService streamService() {
    return null;
  }

  @NotNull
  public CompetitionService competitionService() {
    return null;
  }

  @NotNull
  public VotingService votingService() {
    return null;
  }

  @NotNull
  public FlagEffectService flagEffectService() {
    return null;
  }
}
