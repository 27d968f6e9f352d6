/*
 * Answers a request with reply 506 listing the recycler rewards. One query reads every reward row
 * and groups the item definitions by level, highest level first. The reply gives the number of
 * levels, then for each level its number, its chance and its item count, followed by each item's
 * type and sprite id.
 */
package velvotec;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.obrarix.ObraRix;
import org.obrarix.items.ItemDefinition;
import org.obrarix.items.ItemManager;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;
import org.obrarix.storage.DatabaseResult;

public class GetRecyclerRewardsHandler implements SessionMessageHandler {

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		// Rewards grouped by level, rarest level first; a level is won with a chance of one in its chance.
		final Map<Integer, List<ItemDefinition>> rewards = new LinkedHashMap<Integer, List<ItemDefinition>>();
		// Keeps the chance from the first row seen for each level; later rows of that level with a
		// different chance are ignored.
		final Map<Integer, Integer> chances = new LinkedHashMap<Integer, Integer>();
		// The LinkedHashMaps keep this level DESC order for the reply.
		final DatabaseResult result = ObraRix.getInstance().getDb().query("SELECT * FROM recycler_rewards ORDER BY level DESC");
		while (result.row()) {
			final int level = result.getInt("level");
			if (!rewards.containsKey(level)) {
				rewards.put(level, new ArrayList<ItemDefinition>());
				chances.put(level, result.getInt("chance"));
			}
			// Rows whose definition_id has no definition are skipped, so a level can be sent with
			// an item count of 0 and still be counted in rewards.size().
			final ItemDefinition definition = ItemManager.getInstance().getDefinition(result.getInt("definition_id"));
			if (definition != null)
				rewards.get(level).add(definition);
		}
		result.release();

		response.init(506);
		response.appendInt(rewards.size());
		for (Map.Entry<Integer, List<ItemDefinition>> level : rewards.entrySet()) {
			response.appendInt(level.getKey());
			response.appendInt(chances.get(level.getKey()));
			response.appendInt(level.getValue().size());
			for (ItemDefinition definition : level.getValue()) {
				response.appendStr(definition.getType());
				response.appendInt(definition.spriteId);
			}
		}
		session.send(response);
	}
}
