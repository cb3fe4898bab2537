package net.draravo.addons.worldcup.protocol.packet.packets.worldcup;

import net.draravo.addons.worldcup.protocol.model.MatchTeamSide;

/**
 * A vote of the player for one side of a match.
 */
public record VotePacket(int matchId, MatchTeamSide side) {
}
