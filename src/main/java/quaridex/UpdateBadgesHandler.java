/*
 * Replaces the session's equipped badges with the client's list of slot and badge pairs, marks the
 * inventory for saving at logout, and sends the new equipped set to the whole room, or only to the
 * sender outside a room.
 */
package quaridex;

import java.util.Map;

import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

public class UpdateBadgesHandler implements SessionMessageHandler
{
	@Override
	public void handle(final Session session, final ClientMessage request, final ServerMessage response)
	{
		final BadgeInventory badges = (BadgeInventory)session.get("badges");

		if (badges == null)
		{
			return;
		}

		// Clearing first means any badge left out of the request ends up unequipped.
		badges.clearEquipped();

		byte slot;
		String badge;

		while (request.remaining() > 0)
		{
			slot = (byte)request.readInt();
			badge = request.readStr();

			// Badges the user does not own are ignored by equip.
			badges.equip(slot, badge);
		}

		// The save itself is deferred until logout.
		badges.requireSave();

		response.init(228);

		response.appendInt(session.getUser().id);
		response.appendInt(badges.getEquipped().size());

		for (final Map.Entry<Byte, String> equip : badges.getEquipped().entrySet())
		{
			response.appendInt(equip.getKey());
			response.appendStr(equip.getValue());
		}

		// Send badges to room
		if (session.inRoom())
		{
			session.getRoomInstance().broadcast(response);
		}
		else
		{
			session.send(response);
		}
	}
}
