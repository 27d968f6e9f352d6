package org.obrarix.chatcommands;

import org.obrarix.sessions.Session;
import org.obrarix.util.GameError;

/**
 * A command typed in the room chat as ":name arg1 arg2".
 */
public interface ChatCommandHandler {
    String getDescription();

    /**
     * The right a user must hold to run the command, or null for everyone.
     */
    String getRequiredRight();

    String[] getSyntax();

    /**
     * ChatCommandManager shows a GameError's message to the user as a notification.
     */
    void handle(Session session, String[] args) throws GameError;
}
