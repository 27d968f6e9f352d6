/*
 * Turns a chat message into either a chat command or room speech; one class serves both say and
 * shout, with the mode fixed per instance by the constructor.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.chatcommands.ChatCommandManager;
import org.obrarix.rooms.instances.RoomUser;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;
import org.obrarix.util.SecurityUtil;

/**
 * Says (52) or shouts (55) a text in the room, unless it runs a chat command.
 */
public final class ChatHandler implements SessionMessageHandler {
    private final boolean shout;

    public ChatHandler(boolean shout) {
        this.shout = shout;
    }

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        final RoomUser user = session.getRoomUser();
        if (user == null)
            return;
        final String text = request.readStr();
        // The command manager sees the raw text; only text it does not take as a command is
        // filtered before the avatar says or shouts it.
        if (!ChatCommandManager.getInstance().handle(session, text))
            user.chat(SecurityUtil.filterStr(text), shout);
    }
}
