package org.obrarix.rooms.instances;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.obrarix.core.DynamicObject;
import org.obrarix.events.Event;
import org.obrarix.items.Item;
import org.obrarix.rooms.pathfinding.PathfinderNode;
import org.obrarix.rooms.pathfinding.RotationCalculator;
import org.obrarix.sessions.messages.SerializableObject;
import org.obrarix.sessions.messages.ServerMessage;
import org.obrarix.util.ChatUtil;

/**
 * Represents any game object that may move or rotate freely inside a room.
 */
public abstract class RoomAvatar extends DynamicObject implements SerializableObject
{
    /**
     * Fired when the avatar is to be pulsed
     */
    public static final Event onPulse = new Event("RoomAvatar.OnPulse");

    /**
     * Fired when the avatar is to be un-idled
     */
    public static final Event onUnidle = new Event("RoomAvatar.OnUnidle");

	/**
	 * The avatar ID
	 */
	public int id;
	
	/**
	 * The room the avatar is in
	 */
	private RoomInstance room;
	
	/**
	 * Invalidated avatars will no longer work
	 */
	private boolean invalidated;
	
	/**
	 * The X position of the avatar
	 */
	public int x;
	
	/**
	 * The Y position of the avatar
	 */
	public int y;
	
	/**
	 * The Z position of the avatar
	 */
	public float z;
	
	/**
	 * The avatar's current head rotation
	 */
	public byte headRotation;
	
	/**
	 * The avatar's current body rotation
	 */
	public byte bodyRotation;
	
	/**
	 * The item that this avatar is currently stood on
	 */
	public Item currentItem;
	
	/**
	 * The avatar's statuses
	 */
	public final HashMap<String, String> statuses = new HashMap<String, String>();

	/**
	 * Whether the current status updates need to be sent to the room
	 */
	public boolean requiresUpdate;
	
	/**
	 * How many ticks the avatar has been idle for.
	 */
	public int idleTime;
	
	/**
	 * The avatar's current dance ID
	 */
	public int danceId;

    /**
     * The ID of the item the avatar is carrying.
     */
    public int carryItemId;

    /**
     * Ticks remaining before the carried item is removed from the avatar's hand.
     */
    public int carryItemTimer;
	
	/**
	 * The X coordinate of the goal the avatar is walking to
	 */
	public int goalX;

	/**
	 * The Y coordinate of the goal the avatar is walking to
	 */
	public int goalY;
	
	/**
	 * The next X position along the path the avatar is yet to reach
	 */
	public int nextX;
	
	/**
	 * The next Y position along the path the avatar is yet to reach
	 */
	public int nextY;
	
	/**
	 * The next Z position along the path the avatar is yet to reach
	 */
	public float nextZ;
	
	/**
	 * How many tries the avatar has had to reach the *final* goal.
	 */
	public byte movementTries;
	
	/**
	 * Whether the avatar can currently move around the map
	 */
	private boolean moveLock;
	
	/**
	 * If set to true, the avatar will walk to the tile ahead of where their movement is blocked.
	 */
	public boolean overrideNextTile;
	
	/**
	 * The path the avatar is yet to undertake
	 */
	public List<PathfinderNode> path = Collections.<PathfinderNode>emptyList();
	
	/**
	 * The avatar has a new goal, the previous path should be cleaned up.
	 */
	public boolean startNewPath;

	public RoomAvatar()
	{
		// Every goal and next-step coordinate starts at -1, so a new avatar reports isMoving() as
		// false.
		this.clearMovement();
	}
	
	/**
	 * Gets the room this avatar is in.
	 * @return
	 */
	public RoomInstance getRoom()
	{
		return this.room;
	}
	
	/**
	 * Sets the room this avatar is in.
	 * @param room
	 */
	public void setRoom(RoomInstance room)
	{
		this.room = room;
	}
	
	/**
	 * Invalidates the avatar. Pretty much useless if the avatar isn't also removed from the room.
	 */
	public void invalidate()
	{
		this.invalidated = true;
	}
	
	/**
	 * Whether or not the avatar has been invalidated.
	 * @return
	 */
	public final boolean invalidated()
	{
		return this.invalidated;
	}
	
	/**
	 * Advances the avatar by one tick: idle time and the carry item timer.
	 */
	public void pulse()
	{
		// Idle time only grows when the pulse event lets it, so a listener can hold an avatar at
		// zero idle time.
		if (onPulse.fire(this))
		{
			this.idleTime++;
		}

        if (this.carryItemId > 0)
        {
            // The timer counts down one per pulse, so an item set by carryItem is dropped after
            // 240 pulses.
            this.carryItemTimer--;

            if (this.carryItemTimer <= 0)
            {
                this.stopCarryItem();
            }
        }
	}
	
	/**
	 * Marks the avatar as "unidle"d.
	 */
	public void unidle()
	{
		if (onUnidle.fire(this))
		{
			this.idleTime = 0;
		}
	}
	
	/**
	 * Returns true if other is at this avatar's location.
	 * @param other
	 * @return
	 */
	public boolean at(RoomTile other)
	{
		return at(other.x, other.y);
	}
	
	/**
	 * Returns true if the given coordinates are this avatar's location.
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean at(int x, int y)
	{
		if (this.x == x && this.y == y)
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Checks if two tiles touch at either edge, corner or centre.
	 * @param other
	 * @return
	 */
	public boolean touches(RoomTile other)
	{
		return this.touches(other.x, other.y);
	}
	
	/**
	 * Checks if two tiles touch at either edge, corner or centre.
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean touches(int x, int y)
	{
		// Needs setRoom to have been called first; with no room this throws.
		return this.room.getMap().tilesTouch(this.x, this.y, x, y);
	}
	
	/**
	 * Updates the position of the user and evaluates any status updates from their new position.
	 * @param newX
	 * @param newY
	 * @param newZ
	 */
	public void updatePosition(int newX, int newY, float newZ)
	{
		if (this.currentItem != null)
		{
			// The old item is told first, before the coordinates change, so it still sees the
			// avatar on its tile.
			this.currentItem.onAvatarStepOff(this);
			this.currentItem = null;
		}
		
		this.x = newX;
		this.y = newY;
		this.z = newZ;
		this.requiresUpdate = true;

		// Only the first item that accepts the step becomes currentItem; later items on the same
		// tile are not asked.
		for (Item item : this.room.getFloorItemsOnTile(this.x, this.y))
		{
			if (item.onAvatarStepOn(this))
			{
				this.currentItem = item;
				break;
			}
		}
	}
	
	/**
	 * Requests that this avatar starts walking to a tile on the room floor.
	 * @param goal
	 */
	public void requestNewTrip(RoomTile goal)
	{
		this.startMovingTo(goal.x, goal.y);
	}
	
	/**
	 * Tells the avatar that they're to start moving to the specified set of coordinates.
	 * @param goalX
	 * @param goalY
	 */
	public void startMovingTo(int goalX, int goalY)
	{	
		this.unidle();
		// The path starts as an immutable empty list, so this clear only works once a real path
		// has been assigned.
		this.path.clear();
		this.goalX = goalX;
		this.goalY = goalY;
		// Resetting the next step to -1 makes lookTo act again and marks that no step is under
		// way.
		this.nextY = -1;
		this.nextX = -1;
		this.startNewPath = true;
		this.requiresUpdate = true;
	}
	
	/**
	 * Returns true if we're currently moving somewhere.
	 * @return
	 */
	public final boolean isMoving()
	{
		// Only goalX is checked; clearMovement resets both goals together, so -1 there means no
		// trip.
		if (this.goalX != -1)
		{
			return true;
		}

		return false;
	}
	
	/**
	 * Removes any residual traces of movement.
	 */
	public void clearMovement()
	{
		// The emptiness check avoids calling clear on the initial immutable empty list, which
		// would throw.
		if (!this.path.isEmpty())
		{
			this.path.clear();
		}

		this.movementTries = 0;
		this.nextY = -1;
		this.nextX = -1;
		this.goalY = -1;
		this.goalX = -1;
	}
	
	/**
	 * Returns true if we are able to move.
	 * @return
	 */
	public boolean canMove()
	{
		return (!this.moveLock);
	}
	
	/**
	 * Locks this avatar's movement around the room.
	 */
	public void lockMovement()
	{
		this.moveLock = true;
		// Locking also drops any trip already planned, so the avatar stops where it stands.
		this.clearMovement();
	}
	
	/**
	 * Unlocks this avatar's movement around the room.
	 */
	public void unlockMovement()
	{
		this.moveLock = false;
	}
	
	/**
	 * Forces the avatar to look at a particular set of coordinates.
	 * @param x
	 * @param y
	 * @param bodyRotation
	 */
	public void lookTo(int x, int y, boolean bodyRotation)
	{
		// Nothing turns while stepping, when facing its own tile, or while lying down.
		if (this.nextX != -1 || (x == this.x && y == this.y) || this.statuses.containsKey("lay"))
		{			
			return;
		}
		
		// Get the direction from the supplied coordinates
		byte requiredRot = RotationCalculator.calculateDirection(this.x, this.y, x, y);
		// Example: body rotation 2 and required rotation 4 give a difference of -2.
		byte diff = (byte)(this.bodyRotation - requiredRot);
		this.headRotation = this.bodyRotation;
		
		// While sitting, or when body rotation is asked for, only the head moves, and only one
		// step to either side of the body. This happens only from rotations 0, 2, 4 or 6.
		if (bodyRotation || this.statuses.containsKey("sit"))
		{
			if (this.bodyRotation == 2 || this.bodyRotation == 4)
			{
				if (diff > 0)
				{
					// With body rotation 0 this step gives a head rotation of -1, which is not
					// wrapped round.
					this.headRotation = (byte)(this.bodyRotation - 1);
				}
				else if (diff < 0)
				{
					this.headRotation = (byte)(this.bodyRotation + 1);
				}
			}
			else if (this.bodyRotation == 0 || this.bodyRotation == 6)
			{
				if (diff > 0)
				{
					this.headRotation = (byte)(this.bodyRotation - 1);
				}
				else if (diff < 0)
				{
					this.headRotation = (byte)(this.bodyRotation + 1);
				}
			}
		}
		else
		{
			// A target within one step of the body turns only the head; anything further turns the
			// whole body too.
			if (diff > -2 && diff < 2)
			{
				this.headRotation = requiredRot;
			}
			else
			{
				this.headRotation = requiredRot;
				this.bodyRotation = requiredRot;
			}
		}
		
		this.unidle();
		this.requiresUpdate = true;
	}

    /**
     * Stops carrying any item currently being carried
     */
    public void stopCarryItem()
    {
        this.carryItem(0);
    }

    /**
     * Instructs the users to carry a particular item
     * @param itemId
     */
    public void carryItem(int itemId)
    {
        this.carryItemId = itemId;

        if (itemId > 0)
        {
            // 240 pulses of carrying before pulse drops the item.
            this.carryItemTimer = 240;
        }
        else
        {
            this.carryItemTimer = 0;
        }

        ServerMessage reply = new ServerMessage(482);
        reply.appendInt(this.id);
        reply.appendInt(this.carryItemId);
        // Message 482 with item id 0 tells the room the avatar's hand is empty.
        this.room.broadcast(reply);
    }
	
	/**
	 * Tells the room a specified string and updates the avatar's speech balloon.
	 * @param message
	 * @param shout
	 */
	public void chat(String message, boolean shout)
	{
        // Message 26 carries a shout and 24 a normal chat; both have the same body.
        ServerMessage reply = new ServerMessage(shout ? 26 : 24);
        reply.appendInt(this.id);
        reply.appendStr(message);
        reply.appendInt(ChatUtil.getChatGesture(message));
        this.room.broadcast(reply);
        this.unidle();

        for (RoomAvatar avatar : this.room.getAllAvatars())
        {
        	// Avatars are matched by id, so the speaker never receives its own message.
        	if (avatar.id == this.id)
        	{
        		continue;
        	}
        	
        	avatar.onChatFromAvatar(this, message, shout);
        }
	}
	
	/**
	 * When another avatar talks, this event gets triggered.
	 * @param avatar
	 * @param message
	 * @param shout
	 */
	protected abstract void onChatFromAvatar(RoomAvatar avatar, String message, boolean shout);
	
	/**
	 * Adds a new status to the avatar.
	 * @param key
	 */
	public final void addStatus(String key)
	{
		this.addStatus(key, null);
	}
	
	/**
	 * Adds a new status to the avatar.
	 * @param key
	 */
	public final void addStatus(String key, String value)
	{
		// A null value is kept and written as a key with no value in appendStatusString.
		this.statuses.put(key, value);
		this.requiresUpdate = true;
	}
	
	/**
	 * Removes a status from the avatar.
	 * @param statusName
	 */
	public final void removeStatus(String statusName)
	{
		this.statuses.remove(statusName);
        this.requiresUpdate = true;
	}
	
	/**
	 * Appends the avatar position and status string to a message buffer.
	 * @param message
	 */
	public final void appendStatusString(ServerMessage message)
	{
		message.appendInt(this.id);
		message.appendInt(this.x);
		message.appendInt(this.y);
		message.appendStr(this.z);
		message.appendInt(this.headRotation);
		message.appendInt(this.bodyRotation);
		// Layout is id, x, y, z, head and body rotation, then "/" followed by each status as "key"
		// or "key value" ending in "/". HashMap order means statuses come out in no fixed order.
		message.append('/');
		
		for (Map.Entry<String, String> status : this.statuses.entrySet())
		{
			message.append(status.getKey());
			
			if (status.getValue() != null)
			{
				message.append(' ');
				message.append(status.getValue());
			}

			message.append('/');
		}
		
		message.appendStr('/');
	}

    /**
     * Gets a unique key of this avatar
     * @return
     */
	public abstract String getAvatarKey();
}
