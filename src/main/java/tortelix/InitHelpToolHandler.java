/*
 * Sends the help tool's opening index, with the important topics first and then the known issues,
 * each list written as a count followed by id and title pairs.
 */
package tortelix;

import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

public class InitHelpToolHandler implements SessionMessageHandler {
    
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        HelpTool helpTool = HelpTool.getInstance();
        
        // Send reply 518 (FAQ INDEX).
        response.init(518);
        response.appendInt(helpTool.getImportantTopics().size());
        for (HelpTopic helpTopic : helpTool.getImportantTopics()) {
            response.appendInt(helpTopic.id);
            response.appendStr(helpTopic.title);
        }
        // The known-issues list follows the important topics directly, so the client must read the
        // two lists in this order, using each count to find where a list ends.
        response.appendInt(helpTool.getKnownIssues().size());
        for (HelpTopic helpTopic : helpTool.getKnownIssues()) {
            response.appendInt(helpTopic.id);
            response.appendStr(helpTopic.title);
        }
        session.send(response);
    }
}
