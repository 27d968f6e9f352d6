/*
 * Wires up room ratings. At login, each session gets a list of rated rooms. When room content is
 * sent, the room's rating is sent too. Message 261 goes to RateRoomHandler.
 */
package telrivio;

import org.obrarix.modules.Module;
import org.obrarix.modules.ModuleInfo;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.handlers.GetRoomContentDataHandler;

@ModuleInfo(
	name = "telrivio",
	description = "Allows users to rate guestrooms (thumbs up / thumbs down) they haven't rated yet.",
	author = "Alex 'Lexi'",
	url = "http://modules.example/telrivio/", 
	version = "1.0.0",
	dependencies = {}	
)
public final class telrivio_2 extends Module {

	public telrivio_2() {
		getAutoLoader().eventListener(Session.onLogin, new LoginHook());
		getAutoLoader().eventListener(GetRoomContentDataHandler.onSendRoomContent, new SendRoomContentHook());
		getAutoLoader().msgHandler(261, new RateRoomHandler());
	}
	
}
