/*
 * Answers with every help category held by the shared HelpTool instance, giving each one's id,
 * name and topic count; the request body is not read.
 */
package tortelix;

import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

public class GetHelpCategoriesHandler implements SessionMessageHandler {
    
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        HelpTool helpTool = HelpTool.getInstance();
        
        // Send reply 519 (FAQ CATEGORIES).
        response.init(519);
        // The count goes first so the client knows how many id, name and topic-count triples
        // follow.
        response.appendInt(helpTool.getAllCategories().size());
        for (HelpCategory helpCategory : helpTool.getAllCategories()) {
            response.appendInt(helpCategory.id);
            response.appendStr(helpCategory.name);
            response.appendInt(helpCategory.topics.size());
        }
        session.send(response);
    }
}
