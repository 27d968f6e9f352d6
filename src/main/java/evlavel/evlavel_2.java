/*
 * Periodically grants credits to each authenticated session, optionally capped by a configured
 * maximum. onLoad reads the interval in minutes and starts the module's pulse timer only when that
 * interval is positive. Each onPulse rereads every setting, so config edits apply at the next
 * pulse, then computes each user's grant, saves it, refreshes the client's balance and may send a
 * formatted notice.
 */
package evlavel;

import org.obrarix.modules.Module;
import org.obrarix.modules.ModuleInfo;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionManager;
import org.obrarix.util.GameUtil;

@ModuleInfo(
	name = "evlavel",
	description = "Gives online users new credits at a set interval",
	author = "Jane Doe",
	url = "http://modules.example/evlavel/",
	version = "1.0.0",
	dependencies = {}
)
public final class evlavel_2 extends Module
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

		// A zero or negative interval leaves the timer off and reports a failed load.
		if (minutes > 0)
		{
			this.enablePulseTimer(minutes * 60); // give credits every x minutes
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

				// A max of zero or less disables the cap.
				if (max > 0)
				{
					if ((session.getUser().credits + toAdd) > max)
					{
						// Trims the grant to land exactly on the cap: 95 credits, add 10, max 100
						// gives 5; a user already at or above the cap gets zero or less here.
						toAdd = (max - session.getUser().credits);
					}
				}

				if (toAdd > 0)
				{
					session.getUser().credits += toAdd;
					session.getUser().saveCreditsAndPixels();
					session.sendCreditBalance();

					if (showMsg)
					{
						if (max > 0)
						{
							// addMsg takes amount, interval and cap as format arguments; the
							// uncapped message takes only the first two.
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
					session.sendNotif(String.format(maxReachedMsg, max, minutes));
				}
			}
		}
	}
}
