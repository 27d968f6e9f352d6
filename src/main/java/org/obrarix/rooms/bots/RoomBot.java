/*
 * Presents a Bot entity as a room avatar, ignoring other avatars' chat and writing the bot's
 * details plus its room id and position when serialized.
 */
package org.obrarix.rooms.bots;

import org.obrarix.rooms.instances.RoomAvatar;
import org.obrarix.sessions.messages.ServerMessage;

/**
 * Represents a bot inside a room.
 */
public class RoomBot extends RoomAvatar
{
	/**
	 * The bot entity
	 */
	private Bot bot;
	
	public RoomBot(Bot bot)
	{
		this.bot = bot;
	}
	
	public Bot getInfo()
	{
		return this.bot;
	}

	@Override
	protected void onChatFromAvatar(RoomAvatar avatar, String message, boolean shout)
	{
	}
	
	@Override
	public void serialize(ServerMessage reply)
	{
		reply.appendInt(this.bot.id);
		reply.appendStr(this.bot.name);
		reply.appendStr(this.bot.motto);
		reply.appendStr(this.bot.figure);
		// Room avatar id, written after the bot's own id.
		reply.appendInt(this.id);
		reply.appendInt(this.x);
		reply.appendInt(this.y);
		reply.appendStr(this.z);
		reply.appendInt(4);
		reply.appendInt(3);
	}

	@Override
	public String getAvatarKey()
	{
		// A bot with id 12 gets the key "b12".
		return new StringBuilder("b").append(this.bot.id).toString();
	}
}
