package quaridex;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.obrarix.ObraRix;
import org.obrarix.core.Logger;
import org.obrarix.storage.DatabaseConnection;
import org.obrarix.storage.DatabaseResult;

/**
 * Keeps each owned badge mapped to its slot, where 0 means unequipped, and keeps a reverse map of
 * the equipped slots; the two maps must stay in step.
 */
public final class BadgeInventory
{
	private final int userId;
	private final Map<String, Byte> badges;
	private final Map<Byte, String> equipped;

	private boolean requiresSave;

	/**
	 * Construct a badge inventory for a user.
	 * 
	 * @param userId User ID.
	 */
	public BadgeInventory(final int userId)
	{
		this.userId = userId;
		this.badges = new HashMap<String, Byte>(3);
		this.equipped = new HashMap<Byte, String>(3);
		this.requiresSave = false;
	}

	/**
	 * Clear inventory.
	 */
	public final void clear()
	{
		this.badges.clear();
		this.equipped.clear();
	}

	/**
	 * Reload inventory.
	 */
	public void reload()
	{
		this.clear();
		// The user id is an int, so joining it into the SQL text cannot inject text.
		DatabaseResult result = ObraRix.getInstance().getDb().query("SELECT badge,slot FROM user_badges WHERE user_id=" + this.userId);

		while (result.row())
		{
			this.badges.put(result.getString("badge"), result.getByte("slot"));
		}

		result.release();

		// The equipped map is rebuilt from the loaded slots; if two badges share a slot, only one
		// of them stays in that slot.
		for (final Map.Entry<String, Byte> badge : this.badges.entrySet())
		{
			if (badge.getValue() > 0)
			{
				this.equipped.put(badge.getValue(), badge.getKey());
			}
		}
	}

	/**
	 * Clear equipped badges.
	 */
	public void clearEquipped()
	{
		for (final Map.Entry<String, Byte> badge : this.badges.entrySet())
		{
			// Slots are reset in place through the entry, so no badge is removed.
			badge.setValue((byte)0);
		}

		this.equipped.clear();
	}

	/**
	 * Equip a badge in a slot.
	 * 
	 * @param slot Slot to place badge in.
	 * @param badge Badge to place in slot.
	 */
	public void equip(final byte slot, final String badge)
	{
		// Unowned badges are ignored, so a client cannot equip a badge it does not own.
		if (this.badges.containsKey(badge))
		{
			// The badge leaves its old slot, and a badge it displaces is unequipped.
			this.equipped.remove(this.badges.put(badge, slot), badge);
			final String displaced = this.equipped.put(slot, badge);
			if (displaced != null)
			{
				this.badges.put(displaced, (byte)0);
			}
		}
	}

	/**
	 * Label this badge inventory as requiring save.
	 */
	public void requireSave()
	{
		this.requiresSave = true;
	}
	
	/**
	 * @return True to require DB save, otherwise false.
	 */
	public final boolean requiresSave()
	{
		return this.requiresSave;
	}

	/**
	 * Save data in database.
	 */
	public void save()
	{
		DatabaseConnection conn = ObraRix.getInstance().getDb().getConnMgr().getConnection();

		if (conn == null)
		{
			return;
		}

		// Only slot values are updated, so the set of badges in the database never changes here.
		try (final PreparedStatement query = conn.getInnerConnection().prepareStatement("UPDATE user_badges SET slot=? WHERE user_id=" + this.userId + " AND badge=?"))
		{
			for (final Map.Entry<String, Byte> badge : this.badges.entrySet())
			{
				query.setByte(1, badge.getValue());
				query.setString(2, badge.getKey());
				query.addBatch();
			}

			query.executeBatch();
		}
		catch (SQLException ex)
		{
			Logger.getInstance().error("User", "Error saving badges.", ex);
		}

		// The connection is released and the save flag cleared even when the batch fails.
		ObraRix.getInstance().getDb().getConnMgr().releaseConnection(conn);
		this.requiresSave = false;
	}

	/**
	 * @return All badges.
	 */
	public final Map<String, Byte> getBadges()
	{
		// Returns the live map, so callers' changes alter the inventory.
		return this.badges;
	}

	/**
	 * @return All currently equipped badges by slot.
	 */
	public final Map<Byte, String> getEquipped()
	{
		return this.equipped;
	}
}
