/*
 * Enables badges by registering login and logout hooks that load and save each user's inventory,
 * plus handlers for client messages 157, 158 and 159 that list own badges, update equipped ones
 * and fetch another user's.
 */
package quaridex;

import org.obrarix.modules.Module;
import org.obrarix.modules.ModuleInfo;
import org.obrarix.sessions.Session;

@ModuleInfo(
	name = "quaridex",
	description = "Enables support for badges for users, shown next to them in rooms etc.",
	author = "Jane Doe",
	url = "http://modules.example/quaridex/",
	version = "1.0.0",
	dependencies = {}
)
public final class quaridex_2 extends Module
{
	public quaridex_2()
	{ 
		this.getAutoLoader().eventListener(Session.onLogin, new LoginHook());
		this.getAutoLoader().eventListener(Session.onLogout, new LogoutHook());
		this.getAutoLoader().msgHandler(157, new GetBadgesHandler());
		this.getAutoLoader().msgHandler(158, new UpdateBadgesHandler());
		this.getAutoLoader().msgHandler(159, new GetUserBadgesHandler());
	}
}
