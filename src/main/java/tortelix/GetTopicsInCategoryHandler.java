/*
 * Reads a category id and replies with that category's topics as id and title pairs; an unknown id
 * gets no reply at all.
 */
package tortelix;

import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

public class GetTopicsInCategoryHandler implements SessionMessageHandler {
    
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        HelpCategory category = HelpTool.getInstance().getCategory(request.readInt());
        if (category == null)
            return;
        
        // Send reply 522 (FAQ TOPICS IN CATEGORY).
        response.init(522);
        response.appendInt(category.id);
        // An empty string sits between the category id and the topic count, so the category name
        // is not sent in this reply.
        response.appendStr("");
        response.appendInt(category.topics.size());
        for (HelpTopic helpTopic : category.topics) {
            response.appendInt(helpTopic.id);
            response.appendStr(helpTopic.title);
        }
        session.send(response);
    }
}
