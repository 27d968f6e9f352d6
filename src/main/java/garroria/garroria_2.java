/*
 * Declares a module with metadata only; its constructor registers no items, message handlers or
 * event listeners.
 */
package garroria;

import org.obrarix.modules.Module;
import org.obrarix.modules.ModuleInfo;

@ModuleInfo(
	name = "garroria",
	description = "Enables a range of premium features for players. This module was developed for Hotel.example.",
	author = "Alex 'Lexi'",
	url = "", 
	version = "1.0.0",
	dependencies = {}	
)
public final class garroria_2 extends Module {

}
