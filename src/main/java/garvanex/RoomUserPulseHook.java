package garvanex;

import org.obrarix.events.EventListener;
import org.obrarix.rooms.instances.RoomAvatar;
import org.obrarix.rooms.instances.RoomUser;
import org.obrarix.sessions.messages.ServerMessage;
import org.obrarix.util.GameUtil;

public class RoomUserPulseHook implements EventListener
{
	/**
	 * Time a room avatar may be idle before they fall asleep.
	 */
	private static final int maxIdleAwakeTime = GameUtil.secondsToRoomPulses(300); // 5 min

	/**
	 * Time a room avatar may sleep before they are kicked.
	 */
	private static final int maxIdleSleepTime = maxIdleAwakeTime + GameUtil.secondsToRoomPulses(600); // 5 min + 10 min

	/**
	 * Occurs on every room pulse for a room avatar.
	 */
	@Override
	public boolean handle(Object subject, Object args)
	{
		final RoomAvatar avatar = (RoomAvatar)subject;
		ServerMessage msg;

		// The sleep flag ensures the broadcast happens once, rather than on every pulse after the
		// limit.
		if (!avatar.has("sleep"))
		{
			if (avatar.idleTime > maxIdleAwakeTime)
			{
				// Change user's state
				avatar.set("sleep");

				// Broadcast to room
				msg = new ServerMessage(486);
				msg.appendInt(avatar.id);
				msg.appendBool(true);
				avatar.getRoom().broadcast(msg);
			}
		}
		else if (avatar.idleTime > maxIdleSleepTime && avatar instanceof RoomUser)
		{
			((RoomUser)avatar).getSession().kickFromRoom("Kicked by garvanex, you have been idle for too long.");
		}

		return true;
	}
}
