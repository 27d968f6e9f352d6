/*
 * Builds trade support when the module is constructed: a listener on room exit ends open trades,
 * and eight client message ids are each bound to a trade handler instance.
 */
package welrevan;

import org.obrarix.modules.Module;
import org.obrarix.modules.ModuleInfo;
import org.obrarix.sessions.Session;

@ModuleInfo(
	name = "welrevan",
	description = "Enables support for item trading between users.",
	author = "Module Author",
	url = "http://modules.example/welrevan/",
	version = "1.0.0",
	dependencies = { }
)
public final class welrevan_2 extends Module {
	
	public welrevan_2() {
		getAutoLoader().eventListener(Session.onRoomExit, new ExitRoomHook());
		// Ids 70 and 403 are both given a StopTradeHandler, so those two messages are handled the
		// same way.
		getAutoLoader().msgHandler(68, new UnacceptTradeHandler());
		getAutoLoader().msgHandler(69, new AcceptTradeHandler());
		getAutoLoader().msgHandler(70, new StopTradeHandler());
		getAutoLoader().msgHandler(71, new InitTradeHandler());
		getAutoLoader().msgHandler(72, new OfferTradeItemHandler());
		getAutoLoader().msgHandler(402, new CompleteTradeHandler());
		getAutoLoader().msgHandler(403, new StopTradeHandler());
		getAutoLoader().msgHandler(405, new TakeBackTradeItemHandler());
	}
}
