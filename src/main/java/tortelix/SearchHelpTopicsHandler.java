package tortelix;

import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

public class SearchHelpTopicsHandler implements SessionMessageHandler {
    
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        // Topic search is not supported; the query is read and ignored.
        request.readStr();
    }
}
