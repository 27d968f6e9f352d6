package org.obrarix.chatcommands;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

import org.obrarix.sessions.Session;
import org.obrarix.util.GameError;

/**
 * Holds the chat commands that modules register, by name.
 */
public final class ChatCommandManager {
    private static final ChatCommandManager instance = new ChatCommandManager();
    private final ConcurrentHashMap<String, ChatCommandHandler> commands = new ConcurrentHashMap<>();

    public static ChatCommandManager getInstance() {
        return instance;
    }

    public void register(String name, ChatCommandHandler handler) {
        // Names are stored lower-case, so lookups ignore case; registering a name again replaces
        // the earlier handler.
        commands.put(name.toLowerCase(), handler);
    }

    public void unregister(String name) {
        commands.remove(name.toLowerCase());
    }

    /**
     * Runs the command that a chat message starting with ':' names. Returns false when the message
     * names no command the user may run, so that it is said as chat instead.
     */
    public boolean handle(Session session, String message) {
        if (!message.startsWith(":"))
            return false;
        // Splits on single spaces: ":kick  bob" gives the args ["", "bob"].
        final String[] words = message.substring(1).split(" ");
        final ChatCommandHandler handler = commands.get(words[0].toLowerCase());
        if (handler == null)
            return false;
        final String right = handler.getRequiredRight();
        // A user without the right gets false, so the text is said as chat, just like an unknown
        // command.
        if (right != null && !session.getUser().rights.contains(right))
            return false;
        try {
            handler.handle(session, Arrays.copyOfRange(words, 1, words.length));
        } catch (GameError error) {
            session.sendNotif(error.getMessage());
        }
        return true;
    }
}
