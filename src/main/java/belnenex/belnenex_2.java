/*
 * Binds the two client usage handlers to numeric message ids when the module is constructed: 421
 * goes to ClientStatsHandler, 482 to ClientActionHandler.
 */
package belnenex;

import org.obrarix.modules.Module;
import org.obrarix.modules.ModuleInfo;

@ModuleInfo(
	name = "belnenex",
	description = "Logs various usage statistics as provided by the client.",
	author = "Module Author",
	url = "http://modules.example/belnenex/",
	version = "1.0.0",
	dependencies = { }
)
public final class belnenex_2 extends Module {
	
	public belnenex_2() {
		getAutoLoader().msgHandler(421, new ClientStatsHandler());
		getAutoLoader().msgHandler(482, new ClientActionHandler());
	}
}
