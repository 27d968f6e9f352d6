/*
 * When an avatar stops idling, clears its "sleep" flag and broadcasts the awake state to the room,
 * but only if the flag was actually set.
 */
package garvanex;

import org.obrarix.events.EventListener;
import org.obrarix.rooms.instances.RoomAvatar;
import org.obrarix.sessions.messages.ServerMessage;

public class RoomUserUnidleHook implements EventListener
{
	/**
	 * Occurs when a room avatar stops being idle.
	 */
	@Override
	public boolean handle(Object subject, Object args)
	{
		final RoomAvatar user = (RoomAvatar)subject;

		if (user.unset("sleep"))
		{
			final ServerMessage msg = new ServerMessage(486);
			msg.appendInt(user.id);
			// False marks the avatar awake, mirroring the true sent when it fell asleep.
			msg.appendBool(false);
			user.getRoom().broadcast(msg);
		}

		return true;
	}
}
