/*
 * Room avatar backed by a connected session, whose user record supplies identity for serialization
 * and for the avatar key.
 */
package org.obrarix.rooms.instances;

import org.obrarix.sessions.Session;
import org.obrarix.sessions.messages.ServerMessage;
import org.obrarix.users.User;

public final class RoomUser extends RoomAvatar {
    private Session session;

    public boolean hasRoomOwner;
    public boolean hasRoomRights;

    public RoomUser(Session session) {
        this.session = session;
    }

    public Session getSession() {
        return session;
    }

    public User getInfo() {
        return session.getUser();
    }

    @Override
    protected void onChatFromAvatar(RoomAvatar from, String text, boolean isShout) {
        // Any chat or shout from another avatar makes this user turn toward the speaker's tile.
        lookTo(from.x, from.y, true);
    }

    @Override
    public void serialize(ServerMessage msg) {
        // Values are appended in a fixed order, so inserting or reordering one changes the
        // position of every later value in the message.
        User user = getInfo();

        msg.appendInt(user.id);
        msg.appendStr(user.username);
        msg.appendStr(user.motto);
        msg.appendStr(user.figure);
        msg.appendInt(id);
        msg.appendInt(x);
        msg.appendInt(y);
        msg.appendStr(z);
        msg.appendInt(2);
        msg.appendInt(1);
        msg.appendStr(user.gender);
        msg.appendInt(-1);
        msg.appendInt(-1);
        msg.appendInt(-1);
        msg.appendStr("");
        msg.appendInt(0);
    }

    @Override
    public String getAvatarKey() {
        // The prefix "u" followed by the user id; for example, id 42 gives "u42".
        return new StringBuilder()
                .append("u")
                .append(session.getUser().id)
                .toString();
    }
}
