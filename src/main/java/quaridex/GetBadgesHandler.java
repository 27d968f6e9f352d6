/*
 * Replies to a badge-list request with the requester's whole inventory: a count, then each badge
 * with a flag for whether it occupies a slot, then a count of equipped badges with each slot
 * number and badge name.
 */
package quaridex;

import java.util.Map;

import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

public class GetBadgesHandler implements SessionMessageHandler
{
	@Override
	public void handle(final Session session, final ClientMessage request, final ServerMessage response)
	{
		final BadgeInventory badges = (BadgeInventory)session.get("badges");

		// No reply if the login hook never attached an inventory to this session.
		if (badges == null)
		{
			return;
		}

		response.init(229);

		response.appendInt(badges.getBadges().size());

		for (final Map.Entry<String, Byte> badge : badges.getBadges().entrySet())
		{
			// Slot 0 means unequipped, so any nonzero slot reports true.
			response.appendBool(badge.getValue() != 0);
			response.appendStr(badge.getKey());
		}
		 
		response.appendInt(badges.getEquipped().size());

		for (final Map.Entry<Byte, String> badge : badges.getEquipped().entrySet())
		{
			response.appendInt(badge.getKey());
			response.appendStr(badge.getValue());
		}

		session.send(response);
	}
}
