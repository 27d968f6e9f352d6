package velvotec;

import java.util.ArrayList;
import java.util.List;

import org.obrarix.ObraRix;
import org.obrarix.items.Item;
import org.obrarix.items.ItemDefinition;
import org.obrarix.items.ItemManager;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;
import org.obrarix.storage.DatabaseResult;
import org.obrarix.util.GameUtil;

public class RecycleItemsHandler implements SessionMessageHandler {

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		// The request carries a count, then that many ids of items in the user's inventory.
		final List<Item> items = new ArrayList<Item>();
		final int count = request.readInt();
		for (int i = 0; i < count; i++) {
			final Item item = session.getItemInventory().getItem(request.readInt());
			// An unknown or repeated id empties the whole list, so nothing is recycled rather than
			// part of the set.
			if (item == null || items.contains(item)) {
				items.clear();
				break;
			}
			items.add(item);
		}

		// From the rarest level down, each level is won with a chance of one in its chance value;
		// when none is won the lowest level is given.
		int level = 0;
		// The level from the last row read stays when no roll hits. With an empty table, level
		// stays 0, nothing is found below, and the reply is 2.
		DatabaseResult result = ObraRix.getInstance().getDb().query("SELECT DISTINCT level, chance FROM recycler_rewards ORDER BY level DESC");
		while (result.row()) {
			level = result.getInt("level");
			// A chance of 10 wins one time in 10. A chance of 1 always wins.
			if (GameUtil.getRandomInt(1, result.getInt("chance")) == 1)
				break;
		}
		result.release();

		ItemDefinition definition = null;
		// Picks one reward of the won level at random.
		result = ObraRix.getInstance().getDb().query("SELECT definition_id FROM recycler_rewards WHERE level=? ORDER BY RAND() LIMIT 1", level);
		if (result.row())
			definition = ItemManager.getInstance().getDefinition(result.getInt("definition_id"));
		result.release();

		// 508 answers 1 and the reward's item id, or 2 when nothing was recycled.
		response.init(508);
		if (items.isEmpty() || definition == null) {
			response.appendInt(2);
			session.send(response);
			return;
		}

		// The offered items are removed and deleted before the reward is created.
		for (Item item : items) {
			session.getItemInventory().removeItem(item.id);
			item.delete();
		}
		final Item reward = definition.newInstance();
		// Owned by the user before it is stored. reward.id is read only after storeItem.
		reward.ownerId = session.getUser().id;
		ItemManager.getInstance().storeItem(reward);
		session.getItemInventory().addItem(reward, false);
		session.getItemInventory().refresh();

		response.appendInt(1);
		response.appendInt(reward.id);
		session.send(response);
	}
}
