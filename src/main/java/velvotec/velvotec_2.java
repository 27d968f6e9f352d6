/*
 * Routes the recycler's two client messages: 412 goes to GetRecyclerRewardsHandler and 414 goes to
 * RecycleItemsHandler.
 */
package velvotec;

import org.obrarix.modules.Module;
import org.obrarix.modules.ModuleInfo;

@ModuleInfo(
	name = "velvotec",
	description = "Enables support for the furniture recycler / 'Ecotron', allowing users to recycle their furniture items into rewards.",
	author = "Alex 'Lexi'",
	url = "http://modules.example/velvotec/", 
	version = "1.0.0",
	dependencies = {}	
)
public final class velvotec_2 extends Module {

	public velvotec_2() {
		getAutoLoader().msgHandler(412, new GetRecyclerRewardsHandler());
		getAutoLoader().msgHandler(414, new RecycleItemsHandler());	
	}
	
}
