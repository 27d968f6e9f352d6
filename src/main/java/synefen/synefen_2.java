/*
 * Registers four quest message handlers, on ids 3101, 3102, 3106 and 3107. Of these, only the
 * quest list request gets an answer, and that answer is a notice that quests are disabled.
 */
package synefen;

import org.obrarix.modules.Module;
import org.obrarix.modules.ModuleInfo;

@ModuleInfo(
	name = "synefen",
	description = "Adds support for quests. Quests are ongoing tasks that can be completed by users and users will be rewarded for doing them.",
	author = "Alex 'Lexi'",
	url = "http://modules.example/synefen/", 
	version = "1.0.0",
	dependencies = {}	
)
public final class synefen_2 extends Module {
	
	public synefen_2() {
		getAutoLoader().msgHandler(3101, new GetQuestsHandler());
		getAutoLoader().msgHandler(3102, new StartQuestHandler());
		getAutoLoader().msgHandler(3106, new StopQuestHandler());
		getAutoLoader().msgHandler(3107, new AcceptNextQuestHandler());
	}
	
}
