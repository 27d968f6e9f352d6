/*
 * Registers TriggerEffectItem for items of type "TriggerEffect". The module declares mod_effects
 * as a dependency because those items cast a session entry to that module's AvatarEffectInventory.
 */
package norterio;

import org.obrarix.modules.Module;
import org.obrarix.modules.ModuleInfo;

@ModuleInfo(
	name = "norterio",
	description = "Support for furniture items for room users to step on. An avatar effect is is enabled on the user aslong as the user remains on the item.",
	author = "Module Author",
	url = "http://modules.example/norterio/",
	version = "1.0.0",
	dependencies = { "mod_effects" }
)
public final class norterio_2 extends Module {
	
	public norterio_2() {
		getAutoLoader().itemImpl("TriggerEffect", TriggerEffectItem.class);
	}
}
