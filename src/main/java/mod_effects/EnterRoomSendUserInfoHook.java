package mod_effects;

import org.obrarix.events.EventListener;
import org.obrarix.rooms.instances.RoomAvatar;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.messages.ServerMessage;

/**
 * Responds to the ON_SEND_USER_INFO hook and sends the current
 * active effect to the user when user info is requested.
 */
public class EnterRoomSendUserInfoHook implements EventListener {

    @Override
    public boolean handle(final Object subject, final Object args) {
        // args is the avatar whose info is sent; subject is the receiving session.
        final RoomAvatar user = (RoomAvatar)args;

        if (user.has("effect")) {
            // The stored value is boxed, so it is unboxed to int for the message.
            final int effectId = (Integer)user.get("effect");

            final ServerMessage msg = new ServerMessage(485);
            msg.appendInt(user.id);
            msg.appendInt(effectId);
            ((Session)subject).send(msg);
        }
        // Returning true lets the hook proceed.
        return true;
    }

}
