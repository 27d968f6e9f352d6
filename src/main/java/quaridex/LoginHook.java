/*
 * At login, builds a badge inventory for the user, fills it from the database and stores it on the
 * session under "badges", where every badge handler reads it.
 */
package quaridex;

import org.obrarix.events.EventListener;
import org.obrarix.sessions.Session;

public class LoginHook implements EventListener
{
	/**
	 * Occurs when a user logs in.
	 */
	@Override
	public boolean handle(final Object subject, final Object args)
	{
		final Session session = (Session)subject;
		final BadgeInventory inventory = new BadgeInventory(session.getUser().id);
		inventory.reload();
		session.set("badges", inventory);
		return true;
	}
}
