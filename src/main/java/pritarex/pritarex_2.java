/*
 * Registers GetAdvertisementHandler for client message 182 when the module is constructed, and
 * exposes a static lookup for an advertisement to serve.
 */
package pritarex;

import org.obrarix.modules.Module;
import org.obrarix.modules.ModuleInfo;

@ModuleInfo(
	name = "pritarex",
	description = "A simplistic and easy-to-use in-game interstitial advertisement platform.",
	author = "Jane Doe",
	url = "http://modules.example/pritarex/",
	version = "1.0.0",
	dependencies = {}
)
public final class pritarex_2 extends Module
{
	public pritarex_2()
	{ 
		this.getAutoLoader().msgHandler(182, new GetAdvertisementHandler());
	}

	/**
	 * @return Random room advertisement; currently always null.
	 */
	public static RoomAdvertisement getRandomAdvertisement()
	{
		// Any caller must handle a null result.
		return null;
	}
}
