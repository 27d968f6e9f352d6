/*
 * A module that registers the help tool's five message handlers, the guide summon handler and the
 * reloadhelp chat command with its auto loader, and fills HelpTool from the database in onLoad.
 */
package tortelix;

import org.obrarix.modules.Module;
import org.obrarix.modules.ModuleInfo;

@ModuleInfo(name = "tortelix", description = "Enables the help tool (FAQ categories and topics).", author = "Module Author", url = "http://modules.example/tortelix/", version = "1.0.0", dependencies = {})
public final class tortelix_2 extends Module {
    
    public tortelix_2() {
        // Client message ids 416 to 420 are the help tool requests, 440 summons a guide.
        getAutoLoader().msgHandler(416, new InitHelpToolHandler());
        getAutoLoader().msgHandler(417, new GetHelpCategoriesHandler());
        getAutoLoader().msgHandler(418, new ViewHelpTopicHandler());
        getAutoLoader().msgHandler(419, new SearchHelpTopicsHandler());
        getAutoLoader().msgHandler(420, new GetTopicsInCategoryHandler());
        getAutoLoader().msgHandler(440, new SummonGuideHandler());
        getAutoLoader().chatCommand("reloadhelp", new ReloadHelpToolCommandHandler());
    }
    
    @Override
    protected boolean onLoad() {
        // Without this call the HelpTool getters answer from the empty collections they start
        // with.
        HelpTool.getInstance().reload();
        return true;
    }
}
