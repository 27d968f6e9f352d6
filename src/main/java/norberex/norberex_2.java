/*
 * Registers TrophyItem for items of type "Trophy", so a purchased trophy's state holds the buyer's
 * username, the current date and the purchase text, separated by tabs.
 */
package norberex;

import org.obrarix.modules.Module;
import org.obrarix.modules.ModuleInfo;

@ModuleInfo(
	name = "norberex",
	description = "Enables support for trophy furniture items. These items can be permanently inscribed at purchase.",
	author = "Module Author",
	url = "http://modules.example/norberex/",
	version = "1.0.0",
	dependencies = { }
)
public final class norberex_2 extends Module {
	
	public norberex_2() {
		getAutoLoader().itemImpl("Trophy", TrophyItem.class);
	}
}
