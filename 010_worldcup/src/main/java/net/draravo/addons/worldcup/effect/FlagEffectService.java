/*
 * Contract for playing a team's flag effect at one sign object or across all of them; the constant
 * caps how many effect sources a single broadcast may trigger.
 */
package net.draravo.addons.worldcup.effect;

import net.draravo.addons.worldcup.competition.MatchTeamSide;
import net.draravo.api.client.world.signobject.object.SignObject;
import net.draravo.api.reference.annotation.Referenceable;
import net.draravo.api.util.CountryCode;

@Referenceable
public interface FlagEffectService {

  int MAX_EFFECT_SOURCES = 15;

  boolean playEffect(SignObject<?> signObject, CountryCode countryCode, MatchTeamSide team);

  void playEffectForAllCanvas(CountryCode countryCode, MatchTeamSide team);

}
