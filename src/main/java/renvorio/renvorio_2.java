/*
 * Periodically grants pixels to each authenticated session, optionally capped by a configured
 * maximum. onLoad converts the configured minutes to seconds for the pulse timer and enables it
 * only when positive. Each onPulse rereads all settings, so changes apply at the next pulse, then
 * tops up each user, saves credits and pixels together and tells the client how many pixels were
 * added.
 */
package renvorio;

import org.obrarix.modules.Module;
import org.obrarix.modules.ModuleInfo;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionManager;
import org.obrarix.util.GameUtil;

@ModuleInfo(
	name = "renvorio",
	description = "Gives online users new pixels at a set interval",
	author = "Jane Doe",
	url = "http://modules.example/renvorio/",
	version = "1.0.0",
	dependencies = {}
)
public final class renvorio_2 extends Module
{
	/**
	 * Called when the Module is enabled by the ModuleManager.
	 * 
	 * @return boolean True if the Module was enabled successfully, otherwise
	 *         false.
	 */
	@Override
	protected boolean onLoad()
	{
		final int minutes = GameUtil.parseInt(this.getConfigValue("minutes"));

		// Zero or negative minutes: no timer, and the load reports failure.
		if (minutes > 0)
		{
			this.enablePulseTimer(minutes * 60); // give pixels every x minutes
			return true;
		}

		return false;
	}

	/**
	 * Called every X seconds by the Pulse Timer in the Module class.
	 */
	@Override
	protected void onPulse()
	{
		final int minutes = GameUtil.parseInt(this.getConfigValue("minutes"));
		final int add = GameUtil.parseInt(this.getConfigValue("add"));
		final int max = GameUtil.parseInt(this.getConfigValue("max"));
		final String addMsg = this.getConfigValue("add_msg");
		final String addMsgNoMax = this.getConfigValue("add_msg_nomax");
		final String maxReachedMsg = this.getConfigValue("max_reached_msg");
		final boolean showMsg = this.getConfigValue("show_msg").equals("1");
		int toAdd;

		for (final Session session : SessionManager.getInstance().getAllSessions())
		{
			if (session.authenticated())
			{
				toAdd = add;

				if (max > 0)
				{
					// With max 200, 190 pixels and add 25, the sum exceeds the cap, so toAdd
					// becomes 10.
					if ((session.getUser().pixels + toAdd) > max)
					{
						toAdd = (max - session.getUser().pixels);
					}
				}

				if (toAdd > 0)
				{
					session.getUser().pixels += toAdd;
					session.getUser().saveCreditsAndPixels();
					session.sendPixelsAddedNotif(toAdd);

					if (showMsg)
					{
						if (max > 0)
						{
							session.sendNotif(String.format(addMsg, toAdd, minutes, max));
						}
						else
						{
							session.sendNotif(String.format(addMsgNoMax, toAdd, minutes));
						}
					}
				}
				else if (showMsg)
				{
					// The cap-reached notice receives max then minutes as format arguments.
					session.sendNotif(String.format(maxReachedMsg, max, minutes));
				}
			}
		}
	}
}
