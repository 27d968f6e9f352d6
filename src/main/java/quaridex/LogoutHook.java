/*
 * At logout, writes the session's badge inventory to the database only when it was marked changed,
 * then empties it; sessions without an inventory are skipped.
 */
package quaridex;

import org.obrarix.events.EventListener;
import org.obrarix.sessions.Session;

public class LogoutHook implements EventListener
{
	/**
	 * Occurs when a user logs out.
	 */
	@Override
	public boolean handle(final Object subject, final Object args)
	{
		final Session session = (Session)subject;
		final BadgeInventory inventory = (BadgeInventory)session.get("badges");

		if (inventory == null)
		{
			return true;
		}

		if (inventory.requiresSave())
		{
			inventory.save();
		}

		inventory.clear();
		return true;
	}
}
