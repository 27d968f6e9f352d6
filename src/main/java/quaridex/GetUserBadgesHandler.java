/*
 * Answers a request for another room user's equipped badges: reads a user id, finds that user in
 * the requester's current room, and sends back the id, the equipped count and each slot and badge
 * pair from that user's session inventory.
 */
package quaridex;

import java.util.Map;

import org.obrarix.rooms.instances.RoomUser;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

public class GetUserBadgesHandler implements SessionMessageHandler
{
	@Override
	public void handle(final Session session, final ClientMessage request, final ServerMessage response)
	{
		final int userId = request.readInt();
		final RoomUser user = session.getRoomInstance().getUserByUserId(userId);

		// The request is silently dropped when the id does not match anyone in the room.
		if (user == null)
		{
			return;
		}

		final BadgeInventory badges = (BadgeInventory)user.getSession().get("badges");

		if (badges == null)
		{
			return;
		}

		response.init(228);

		// Writes the id from the found user's info, in the same reply layout UpdateBadgesHandler
		// broadcasts.
		response.appendInt(user.getInfo().id);
		response.appendInt(badges.getEquipped().size());

		for (final Map.Entry<Byte, String> badge : badges.getEquipped().entrySet())
		{
			response.appendInt(badge.getKey());
			response.appendStr(badge.getValue());
		}

		session.send(response);
	}
}
