package garvanex;

import org.obrarix.events.EventListener;
import org.obrarix.rooms.instances.RoomAvatar;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.messages.ServerMessage;

public class EnterRoomSendUserInfoHook implements EventListener
{
	/**
	 * Occurs when a room avatar's info is sent to a session entering the room.
	 */
	@Override
	public boolean handle(Object subject, Object args)
	{
		// Only sends sleep state, so a newcomer sees avatars that already fell asleep before they
		// entered.
		final Session session = (Session)subject;
		final RoomAvatar avatar = (RoomAvatar)args;

		if (avatar.has("sleep"))
		{
			// Message 486 with true marks the avatar as asleep, the same message the pulse hook
			// broadcasts.
			final ServerMessage msg = new ServerMessage(486);
			msg.appendInt(avatar.id);
			msg.appendBool(true);
			session.send(msg);
		}

		return true;
	}
}
