/*
 * Contract for holding the current competition snapshot and replacing it with a new one.
 */
package net.draravo.addons.worldcup.competition;

import net.draravo.api.reference.annotation.Referenceable;

import org.jetbrains.annotations.NotNull;

@Referenceable
public interface CompetitionService {

  @NotNull
  Competition current();

  void updateCompetition(@NotNull Competition competition);

}
