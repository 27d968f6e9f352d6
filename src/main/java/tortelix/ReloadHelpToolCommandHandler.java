/*
 * Chat command, requiring the can_reload_server right, that reloads the shared help tool and tells
 * the sender how many categories and topics are now loaded.
 */
package tortelix;

import org.obrarix.chatcommands.ChatCommandHandler;
import org.obrarix.sessions.Session;
import org.obrarix.util.GameError;

public class ReloadHelpToolCommandHandler implements ChatCommandHandler {
    
    @Override
    public String getDescription() {
        return "Reloads all categories and topics in the help tool (FAQ)";
    }
    
    @Override
    public String getRequiredRight() {
        return "can_reload_server";
    }
    
    @Override
    public String[] getSyntax() {
        // The handler never reads its arguments, so it declares no syntax.
        return null;
    }
    
    /**
     * The counts are read after reload returns, so they describe the freshly loaded data.
     */
    @Override
    public void handle(Session session, String[] args) throws GameError {
        // Reload help tool categories and topics.
        HelpTool.getInstance().reload();
        
        // Notify the sender of the command.
        session.sendNotif(String.format("Reloaded %d categories and %d topics.", HelpTool.getInstance().getAllCategories().size(), HelpTool.getInstance().getAllTopics().size()));
    }
}
