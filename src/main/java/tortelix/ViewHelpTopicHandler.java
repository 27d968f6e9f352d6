/*
 * Reads a topic id and replies with that topic's id and full text; an id that HelpTool does not
 * know gets no reply.
 */
package tortelix;

import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

public class ViewHelpTopicHandler implements SessionMessageHandler {
    
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        HelpTopic helpTopic = HelpTool.getInstance().getTopic(request.readInt());
        if (helpTopic == null)
            return;
        
        // Send reply 520 (FAQ TOPIC DATA).
        response.init(520);
        response.appendInt(helpTopic.id);
        // Only the body text is sent here; the title is not part of this reply.
        response.appendStr(helpTopic.text);
        session.send(response);
    }
}
