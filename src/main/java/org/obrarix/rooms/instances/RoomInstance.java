package org.obrarix.rooms.instances;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.obrarix.core.DynamicObject;
import org.obrarix.core.Logger;
import org.obrarix.events.Event;
import org.obrarix.items.Item;
import org.obrarix.items.ItemManager;
import org.obrarix.rooms.Room;
import org.obrarix.rooms.RoomManager;
import org.obrarix.rooms.RoomModel;
import org.obrarix.rooms.pathfinding.JoehPathfinderStaticImpl;
import org.obrarix.rooms.pathfinding.PathfinderNode;
import org.obrarix.rooms.pathfinding.RotationCalculator;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.messages.ServerMessage;
import org.obrarix.util.GameUtil;

public final class RoomInstance extends DynamicObject {
    /**
     * The delay between pulses in milliseconds; 1000 / 470 gives about 2.13 pulses per second.
     * GameUtil.secondsToRoomPulses uses it to turn seconds into pulses.
     */
    public static final int PULSE_INTERVAL = 470; // 2,13 times per second
    public static final Event onLoad = new Event("RoomInstance.OnLoad");
    public static final Event onUnload = new Event("RoomInstance.OnUnload");
    public static final Event onSessionEnter = new Event("RoomInstance.OnSessionEnter");
    public static final Event onSessionExit = new Event("RoomInstance.OnSessionExit");
    public static final Event onPulseBegin = new Event("RoomInstance.OnPulseBegin");
    public static final Event onPulseEnd = new Event("RoomInstance.OnPulseEnd");
    
    // data about the room
    private final Room info;
    private final RoomModel model;
    private final RoomMap map;
    
    // instance management vars
    private int workerIndex;
    private int idleTimer;
    private boolean unloading;
    
    // synchronized collections and maps
    private final ConcurrentHashMap<Integer, Long> bans;
    private final ConcurrentHashMap<Integer, String> rights;
    private final ConcurrentHashMap<Integer, Item> items;
    private int avatarIdCounter;
    private final ConcurrentHashMap<String, RoomAvatar> avatars;
    private final ConcurrentHashMap<Integer, RoomUser> users;
    
    public RoomInstance(final Room info, final RoomModel model) {
        this.info = info;
        this.model = model;
        this.map = model.createMap();
        this.workerIndex = -1;
        this.idleTimer = 0;
        this.unloading = false;
        this.bans = new ConcurrentHashMap<>(0);
        this.rights = new ConcurrentHashMap<>(0);
        this.items = new ConcurrentHashMap<>();
        this.avatarIdCounter = 0;
        this.avatars = new ConcurrentHashMap<>();
        this.users = new ConcurrentHashMap<>();
    }
    
    public void load() throws Exception {
        // refresh the bans
        this.bans.clear();
        // refresh the rights
        this.rights.clear();
        // Rights and items are reloaded from storage each time, replacing the old contents. The
        // floor map is rebuilt after onLoad, so it reflects any items present at that point.
        this.rights.putAll(RoomManager.getInstance().getRightsForRoom(this.info.id));
        // refresh the items
        this.items.clear();
        for (Item item : ItemManager.getInstance().getItemsForRoom(this.info.id)) {
            item.setRoom(this);
            this.items.put(item.id, item);
        }
        // fire the onLoad engine event
        RoomInstance.onLoad.fire(this);
        // rebuild the floor map
        this.rebuildFloorMap();
    }
    
    public void unload() {
        // prevent recursion
        if (this.unloading) {
            return;
        }
        // The flag is set before the users are kicked, so any removeSession call during the kick
        // returns early. The user map is then cleared directly below, and the user count is reset
        // once instead of being decremented per user.
        this.unloading = true;
        // fire the onUnload engine event
        RoomInstance.onUnload.fire(this);
        // kick the users
        for (final RoomUser user : this.users.values()) {
            user.getSession().kickFromRoom();
        }
        // The users and avatars are dropped without removeAvatar, so no removal messages are
        // broadcast and no step-off handlers run here.
        this.users.clear();
        this.avatars.clear();
        // clear rights
        this.rights.clear();
        // clear bans
        this.bans.clear();
        // reset usercount & save
        if (this.info.usersNow > 0) {
            this.info.usersNow = 0;
            this.info.saveUserCount();
        }
        // save changed items & clear them from memory
        for (final Item item : this.items.values()) {
            if (item.requiresDbUpdate()) {
                item.update();
            }
        }
        this.items.clear();
    }
    
    public void spawnAvatar(final RoomAvatar avatar) {
        // TODO: reuse ids
        synchronized (this) { avatar.id = this.avatarIdCounter++; }
        avatar.setRoom(this);
        // set the avatar position
        this.map.avatars[avatar.x][avatar.y] = true;
        // register the avatar
        this.avatars.put(avatar.getAvatarKey(), avatar);
        // broadcast them
        final ServerMessage msg = new ServerMessage(28);
        msg.appendInt(1);
        msg.appendObject(avatar);
        broadcast(msg);
        // set up item
        updateAvatarItemStatus(avatar);
    }
    
    public void removeAvatar(final RoomAvatar avatar) {
        // kill item
        removeCurrentItemFromAvatar(avatar);
        avatar.invalidate();
        avatar.setRoom(null);
        // update avatar map info
        this.map.avatars[avatar.x][avatar.y] = false;
        // unregister
        this.avatars.remove(avatar.getAvatarKey());
        // broadcast
        final ServerMessage msg = new ServerMessage(29);
        msg.appendStr(avatar.id);
        broadcast(msg);
    }
    
    public RoomAvatar getAvatarByAvatarKey(final String avatarKey) {
        return this.avatars.get(avatarKey);
    }
    
    public RoomAvatar getAvatarByAvatarId(final int avatarId) {
        // Avatar lookups other than by key are linear scans. When more than one avatar matches,
        // the first one found is returned.
        for (final RoomAvatar avatar : this.avatars.values()) {
            if (avatar.id == avatarId) {
                return avatar;
            }
        }
        return null;
    }
    
    public RoomUser getUserByUserId(final int userId) {
        return this.users.get(userId);
    }
    
    public RoomUser getUserByUsername(final String username) {
        for (final RoomUser user : this.users.values()) {
            if (user.getInfo().username.equalsIgnoreCase(username)) {
                return user;
            }
        }
        return null;
    }
    
    public RoomAvatar getAvatarOnTile(final int x, final int y) {
        for (final RoomAvatar avatar : this.avatars.values()) {
            if (avatar.x == x && avatar.y == y) {
                return avatar;
            }
        }
        return null;
    }
    
    public void refreshAvatarOnTile(final int x, final int y) {
        // find the avatar on the tile
        final RoomAvatar avatar = getAvatarOnTile(x, y);
        if (avatar != null) {
            // reset their position
            avatar.z = this.map.height[avatar.x][avatar.y];
            // step off current item
            if (avatar.currentItem != null) {
                avatar.currentItem.onAvatarStepOff(avatar);
                avatar.currentItem = null;
            }
            // set up any new item
            applyCurrentItemToAvatar(avatar);
            // broadcast their status
            final ServerMessage msg = new ServerMessage(34);
            msg.appendInt(1);
            avatar.appendStatusString(msg);
            this.broadcast(msg);
            // reset loop
            avatar.requiresUpdate = false;
        }
    }
    
    public RoomUser addSession(final Session session) {
        // refuse while unloading
        if (this.unloading) {
            return null;
        }
        // already in the room
        if (this.users.containsKey(session.getUser().id)) {
            return null;
        }
        // set up objects and data
        final RoomUser user = new RoomUser(session);
        // if they aren't warping, set them to the standard spawn position/rotation
        if (session.authenticatedTeleporterId == 0) {
            user.x = this.model.doorX;
            user.y = this.model.doorY;
            user.z = this.model.doorZ;
            user.headRotation = user.bodyRotation = this.model.doorRotation;
        } else {
            // attempt to fetch which teleporter they're using
            final Item tele = getItem(session.authenticatedTeleporterId);
            // anti-cheat
            if (tele == null) {
                return null;
            }
            // place them on the teleporter
            user.x = tele.x;
            user.y = tele.y;
            user.z = tele.z;
            // reset their warp id
            session.authenticatedTeleporterId = 0;
        }
        // TODO: do moderation security checks?
        // reset rights statuses
        if (this.info.isGuestRoom()) {
            // are they a room owner?
            boolean isAnyRoomOwner = user.getInfo().rights.contains("is_any_room_owner");
            // Owners are the room's owner or any user holding "is_any_room_owner". Owners always
            // count as having rights, and only they get the "useradmin" value on "flatctrl".
            user.hasRoomOwner = (isAnyRoomOwner || user.getInfo().id == this.info.ownerId);
            // do we have room rights?
            user.hasRoomRights = (user.hasRoomOwner || this.rights.containsKey(user.getInfo().id));
            // apply them
            if (user.hasRoomRights) {
                user.addStatus("flatctrl", (user.hasRoomOwner ? "useradmin" : null));
            }
        }
        // register the user
        this.users.put(user.getInfo().id, user);
        // spawn the user avatar
        spawnAvatar(user);
        // increment user count & save
        synchronized (this.info) {
            ++this.info.usersNow;
            this.info.saveUserCount();
        }
        return user;
    }
    
    public void removeSession(final Session session) {
        // is it still up?
        if (this.unloading) {
            return;
        }
        // remove the user
        final RoomUser user = this.users.remove(session.getUser().id);
        if (user != null) {
            // do avatar removal crap
            removeAvatar(user);
            // take down usercount & save to DB
            synchronized (this.info) {
                --this.info.usersNow;
                this.info.saveUserCount();
            }
        }
    }
    
    public boolean ringDoorbell(final Session ringing) {
        ServerMessage msg = null;
        boolean heard = false;
        for (final RoomUser user : this.users.values()) {
            if (user.hasRoomRights) {
                // create the message when we have someone in the room
                if (msg == null) {
                    msg = new ServerMessage(91);
                    msg.appendStr(ringing.getUser().username);
                }
                user.getSession().send(msg);
                heard = true;
            }
        }
        return heard;
    }
    
    public void broadcast(final ServerMessage msg) {
        broadcast(msg.getResult());
    }
    
    public void broadcast(final byte[] data) {
        if (!this.users.isEmpty()) {
            Logger.getInstance().debug(this, "--> " + new String(data));
            for (final RoomUser user : this.users.values()) {
                user.getSession().getConnection().send(data);
            }
        }
    }
    
    public void addUserBan(final int userId, final int seconds) {
        // The multiplication is done as long, so large durations do not overflow int.
        final long expireTime = System.currentTimeMillis() + seconds * 1000L;
        this.bans.put(userId, expireTime);
    }
    
    public void removeUserBan(final int userId) {
        this.bans.remove(userId);
    }
    
    public boolean userIsBanned(final int userId) {
        final Long expireTime = this.bans.get(userId);
        if (expireTime != null) {
            if (System.currentTimeMillis() < expireTime) {
                return true;
            }
            // An expired ban is removed lazily, the first time it is checked.
            removeUserBan(userId);
        }
        return false;
    }
    
    public boolean addUserRights(final int userId, final String username) {
        // The database is only written when the rights set actually changes.
        if (this.rights.containsKey(userId)) {
            return false;
        }
        this.rights.put(userId, username);
        RoomManager.getInstance().addRoomRights(this.info.id, userId);
        return true;
    }
    
    public boolean removeUserRights(final int userId) {
        if (!this.rights.containsKey(userId)) {
            return false;
        }
        this.rights.remove(userId);
        RoomManager.getInstance().removeRoomRights(this.info.id, userId);
        return true;
    }
    
    public boolean userHasRights(final int userId) {
        return this.rights.containsKey(userId);
    }
    
    public void rebuildFloorMap() {
        // reset
        this.map.reset();
        // apply items
        for (final Item item : this.items.values()) {
            if (item.is('S')) {
                this.map.applyFloorItem(item);
            }
        }
        // override the door tile
        this.map.state[this.model.doorX][this.model.doorY] = RoomMap.OPEN;
        this.map.height[this.model.doorX][this.model.doorY] = this.model.doorZ;
    }
    
    public Item getItem(final int itemId) {
        return this.items.get(itemId);
    }
    
    public List<Item> getItems(final char behaviorFlag) {
        final List<Item> items = new ArrayList<>();
        for (final Item item : this.items.values()) {
            if (item.is(behaviorFlag)) {
                items.add(item);
            }
        }
        return items;
    }
    
    public List<Item> getFloorItemsOnTile(final int x, final int y) {
        final List<Item> items = new ArrayList<>(0);
        for (final Item item : this.items.values()) {
            if (item.is('S')) {
                // An item is added once for each of its footprint tiles that match the given
                // coordinates.
                List<RoomTile> tiles = this.map.getAffectedTiles(item);
                for (RoomTile tile : tiles) {
                    if (tile.x == x && tile.y == y) {
                        items.add(item);
                    }
                }
            }
        }
        return items;
    }
    
    public boolean placeFloorItem(final Item item, final int x, final int y, final byte rotation, final Session session) {
        // just wrap around moveItem lol
        return moveFloorItem(item, x, y, rotation, true, session);
    }
    
    public boolean moveFloorItem(final Item item, final int x, final int y, final byte rotation, final Session session) {
        return moveFloorItem(item, x, y, rotation, false, session);
    }
    
    private final boolean moveFloorItem(final Item item, final int x, final int y, final byte rotation, final boolean initialPlace, final Session session) {
        // sanity check
        if (item == null || (initialPlace && this.items.containsKey(item.id)) || (!initialPlace && !this.items.containsKey(item.id))) {
            return false;
        }
        // basic rotation check; prevent rotations other than 0, 2, 4 & 6
        if (rotation != 0 && rotation != 2 && rotation != 4 && rotation != 6) {
            return false;
        }
        // pre-calculate tiles
        List<RoomTile> newTiles = map.getAffectedTiles(item.definition.length, item.definition.width, x, y, rotation);
        // first up, see if the area can have furniture
        for (final RoomTile tile : newTiles) {
            // basic sanity
            if (!map.tileExists(tile.x, tile.y) || map.getModel().getMap()[tile.x][tile.y] == 'x') {
                return false;
            }
            // an avatar on the tile blocks the move, unless the item is rotated or the tile is its current origin
            final RoomAvatar avatarOnTile = getAvatarOnTile(tile.x, tile.y);
            if (avatarOnTile != null && rotation == item.rotation && !(tile.x == item.x && tile.y == item.y)) {
                return false;
            }
        }
        // now, we get the max z index possible
        float maxZ = this.map.height[x][y];
        // if they aren't equal, prevent moving
        if (!initialPlace && item.rotation == rotation && item.x == x && item.y == y && item.z != maxZ) {
            return false;
        }
        // if it stays on its tile, reset maxZ by decrementing item height
        if (item.x == x && item.y == y) {
            maxZ -= item.definition.height;
        }
        // check the area for any items that block placement
        for (final RoomTile tile : newTiles) {
            // if it has furni on it, break
            final List<Item> itemsOnTile = getFloorItemsOnTile(tile.x, tile.y);
            for (final Item tileItem : itemsOnTile) {
                // dont check ourselves
                if (tileItem.id == item.id) {
                    continue;
                }
                // sittable/layable behaviours
                if (tileItem.is('X')) {
                    // don't allow stacking on sittable/layable items unless we're the size of one
                    if (item.definition.length == 1 && item.definition.width == 1) {
                        // pass
                    } else {
                        return false;
                    }
                }
                // check max z index
                if (tileItem.z + tileItem.definition.height > maxZ) {
                    // if it's stackable, we can continue & offset z
                    if (tileItem.is('^')) {
                        maxZ = tileItem.z + tileItem.definition.height;
                    } else {
                        // fucked, then
                        return false;
                    }
                }
            }
        }
        // limit z index to highest allowed
        if (maxZ > 15F) {
            // TODO: what about stackable items hurr hurr
            maxZ = 15F;
        }
        // call the place handler
        if (!item.onPlace(session, this)) {
            return false;
        }
        // apply changes
        int oldX = item.x, oldY = item.y;
        byte oldRot = item.rotation;
        item.x = x;
        item.y = y;
        item.z = maxZ;
        item.rotation = rotation;
        // it's initial place only alterations
        if (initialPlace) {
            item.setRoom(this);
            // A new item is registered before the map rebuild, so its footprint is part of the
            // rebuilt map.
            this.items.put(item.id, item);
            item.roomId = this.info.id;
            item.ownerId = this.info.ownerId;
            // update db data
            item.update();
        } else {
            item.requireDbUpdate();
        }
        // broadcast to the room
        final ServerMessage msg = new ServerMessage(initialPlace ? 93 : 95);
        msg.appendObject(item);
        broadcast(msg);
        // reset map info
        rebuildFloorMap();
        // if we've moved it, reset old adjacent tile info
        if (!initialPlace) {
            for (final RoomTile tile : map.getAffectedTiles(item.definition.length, item.definition.width, oldX, oldY, oldRot)) {
                refreshAvatarOnTile(tile.x, tile.y);
            }
        }
        // reset new adjacent tile info
        for (final RoomTile tile : map.getAffectedTiles(item)) {
            refreshAvatarOnTile(tile.x, tile.y);
        }
        return true;
    }
    
    public boolean placeWallItem(final Item item, final String position, final Session session) {
        // sanity
        if (item == null || this.items.containsKey(item.id)) {
            return false;
        }
        // call their custom handler
        if (!item.onPlace(session, this)) {
            return false;
        }
        // attach it to the room
        item.setRoom(this);
        item.roomId = this.info.id;
        item.ownerId = this.info.ownerId;
        item.wallPosition = position;
        // update db data
        item.update();
        // register it
        this.items.put(item.id, item);
        // broadcast placement
        final ServerMessage msg = new ServerMessage(83);
        msg.appendObject(item);
        broadcast(msg);
        
        return true;
    }
    
    /**
     * Removes an item from the room after running its pickup handler and resets its placement data.
     *
     * @param itemId the id of the item to pick up
     * @param session the session picking the item up
     * @return the picked up item, or null if it could not be picked up
     */
    public final Item pickupItem(final int itemId, final Session session) {
        return pickupItem(itemId, session, true, false);
    }
    
    public final Item pickupAndDeleteItem(final int itemId) {
        return pickupItem(itemId, null, false, true);
    }
    
    /**
     * execPickupLogic runs the item's pickup handler, which can refuse the pickup. The delete path
     * skips it and passes no session.
     */
    private Item pickupItem(final int itemId, final Session session, final boolean execPickupLogic, final boolean delete) {
        // get the item
        final Item item = getItem(itemId);
        if (item == null) {
            return null;
        }
        // run their custom handler, if it's allowed
        if (execPickupLogic) {
            if (!item.onPickup(session)) {
                return null;
            }
        }
        // unregister
        this.items.remove(item.id);
        // broadcast picked up message
        final ServerMessage msg = new ServerMessage();
        if (item.is('S')) {
            msg.init(94);
            msg.appendStr(item.id);
            msg.appendStr("");
            msg.appendBool(false);
        } else if (item.is('I')) {
            msg.init(84);
            msg.appendStr(item.id);
            msg.appendBool(false);
        }
        broadcast(msg);
        // if it's floor, refresh adjacent avatars
        if (item.is('S')) {
            // reset map info
            rebuildFloorMap();
            // reset adjacent avatar info
            for (final RoomTile tile : map.getAffectedTiles(item)) {
                refreshAvatarOnTile(tile.x, tile.y);
            }
        }
        // cleanup
        item.setRoom(null);
        // are we deleting it as well?
        if (delete) {
            item.delete();
            return null;
        }
        // reset data
        item.roomId = 0;
        item.ownerId = 0;
        item.x = 0;
        item.y = 0;
        item.z = 0F;
        item.rotation = 0;
        item.wallPosition = null;
        // return
        return item;
    }
    
    /**
     * Process one room cycle.
     * Updates items and avatars and broadcasts their changes.
     */
    public void pulse() {
        // fire begin event
        if (RoomInstance.onPulseBegin.fire(this)) {
            // process items & avatars
            pulseItems();
            pulseAvatars();
            // fire end event
            RoomInstance.onPulseEnd.fire(this);
        }
    }
    
    private void pulseItems() {
        for (final Item item : this.items.values()) {
            if (!item.requiresPulse()) {
                continue;
            }
            item.pulse();
        }
    }
    
    private void pulseAvatars() {
        int updates = 0;
        boolean hasUsers = false;
        RoomUser userInDoor = null;
        // loop through avatars
        for (final RoomAvatar avatar : this.avatars.values()) {
            // flag for berts
            if (!hasUsers && avatar instanceof RoomUser) {
                hasUsers = true;
            }
            // run their pulse handler
            avatar.pulse();
            // skip them if they don't require anything
            if (!avatar.requiresUpdate) {
                continue;
            }
            ++updates;
            // are they walking?
            if (!avatar.isMoving()) {
                continue;
            }
            // they reached their goal
            if (avatar.x == avatar.goalX && avatar.y == avatar.goalY) {
                avatar.clearMovement();
                // we finished walking, do we need to start sitting up?
                if ((this.map.state[avatar.x][avatar.y] & RoomMap.INTERACTIVE) == RoomMap.INTERACTIVE) {
                    applyCurrentItemToAvatar(avatar);
                }
                // will they be kicked out of the door?
                else if (avatar.x == this.model.doorX && avatar.y == this.model.doorY) {
                    // Only the first user found standing on the door tile with a finished walk is
                    // kicked, and only after this pulse's movement broadcast.
                    if (avatar instanceof RoomUser && userInDoor == null) {
                        userInDoor = (RoomUser) avatar;
                    }
                }
                continue;
            }
            // check if we need to recalculate their path
            PathfinderNode next = null;
            // if we're overriding, we're done
            if (avatar.overrideNextTile) {
                avatar.overrideNextTile = false;
                next = new PathfinderNode();
                next.x = avatar.goalX;
                next.y = avatar.goalY;
            } else {
                // pathfind the path
                if (avatar.startNewPath) {
                    avatar.startNewPath = false;
                    this.startAvatarMovement(avatar, avatar.goalX, avatar.goalY, avatar.overrideNextTile);
                }
                // are they still following a path?
                if (!avatar.path.isEmpty()) {
                    // get the next position
                    next = avatar.path.remove(0);
                    if (next == null || !this.map.tileIsPassable(next.x, next.y, true)) {
                        next = null;
                    } else {
                        // if there are more than 1 left, allow diagonal movement across squares
                        if (avatar.path.size() > 1) {
                            // fetch where it says we're going
                            final PathfinderNode node = avatar.path.get(0);
                            // look for diagonals
                            if (this.map.tileIsPassable(node.x, node.y) && Math.abs(avatar.x - node.x) <= 1 && Math.abs(avatar.y - node.y) <= 1) {
                                // morph the coordinates into 'bypass' mode
                                byte X1 = 0;
                                byte X2 = 0;
                                if (node.x > avatar.x) {
                                    X1 = -1;
                                    X2 = 1;
                                } else {
                                    X1 = 1;
                                    X2 = -1;
                                }
                                // is the bypass position available?
                                if (this.map.tileIsPassable(node.x + X1, node.y) && this.map.tileIsPassable(avatar.x + X2, avatar.y)) {
                                    // we're good
                                    next = avatar.path.remove(0);
                                }
                            }
                        }
                    }
                }
            }
            // did we fail the update?
            if (next == null) {
                // return to the original path idea
                if (++avatar.movementTries < 3) {
                    avatar.startMovingTo(avatar.goalX, avatar.goalY);
                } else {
                    avatar.clearMovement();
                }
                // and do their item shit
                if ((this.map.state[avatar.x][avatar.y] & RoomMap.INTERACTIVE) == RoomMap.INTERACTIVE) {
                    // we finished walking, do we need to start sitting up?
                    applyCurrentItemToAvatar(avatar);
                }
                continue;
            }
            // reset the tries
            avatar.movementTries = 0;
            // A redirect on the next tile makes the avatar step to the redirect target instead.
            // The height is also read from the redirected tile.
            final RoomTile redirect = this.map.redirect[next.x][next.y];
            if (redirect != null) {
                next.x = redirect.x;
                next.y = redirect.y;
            }
            avatar.nextX = next.x;
            avatar.nextY = next.y;
            avatar.nextZ = this.map.height[next.x][next.y];
            avatar.requiresUpdate = true;
        }
        // broadcast movement
        if (updates > 0) {
            final ServerMessage msg = new ServerMessage(34);
            msg.appendInt(updates);
            for (final RoomAvatar avatar : this.avatars.values()) {
                if (!avatar.requiresUpdate) {
                    continue;
                }
                // not moving, just write their status
                if (avatar.nextX == -1) {
                    avatar.appendStatusString(msg);
                    avatar.requiresUpdate = false;
                    continue;
                }
                // alter body/head rotations
                final byte rotation = RotationCalculator.calcAvatarMoveDirection(avatar.x, avatar.y, avatar.nextX, avatar.nextY);
                avatar.headRotation = rotation;
                avatar.bodyRotation = rotation;
                // the avatar has started stepping off their item
                if (avatar.currentItem != null) {
                    avatar.currentItem.onAvatarStepOff(avatar);
                    avatar.currentItem = null;
                }
                // status code
                avatar.statuses.put("mv", String.valueOf(avatar.nextX) + "," + avatar.nextY + "," + Float.toString(avatar.nextZ));
                // append status string
                avatar.appendStatusString(msg);
                // remove temp status
                avatar.statuses.remove("mv");
                // set map walking status
                this.map.avatars[avatar.x][avatar.y] = false;
                this.map.avatars[avatar.nextX][avatar.nextY] = !this.info.allowWalkthrough;
                // update their coordinates
                avatar.x = avatar.nextX;
                avatar.y = avatar.nextY;
                avatar.z = avatar.nextZ;
                avatar.nextX = -1;
            }
            // broadcast changes
            this.broadcast(msg);
        }
        // do idle crap
        if (hasUsers) {
            // Any RoomUser present resets the idle count; rooms with only non-user avatars still
            // count as idle.
            this.idleTimer = 0;
            // do we have anyone to kick out?
            if (userInDoor != null) {
                userInDoor.getSession().kickFromRoom();
            }
        } else {
            ++this.idleTimer;
        }
    }
    
    private void startAvatarMovement(final RoomAvatar avatar, int goalX, int goalY, final boolean overrideNext) {
        // ensure the tile is available
        if (!this.map.tileExists(goalX, goalY)) {
            return;
        }
        // we are redirected; get the redirect
        final RoomTile redirect = this.map.redirect[goalX][goalY];
        if (redirect != null) {
            goalX = redirect.x;
            goalY = redirect.y;
        }
        // are we overriding?
        if (overrideNext) {
            avatar.goalX = goalX;
            avatar.goalY = goalY;
            avatar.overrideNextTile = true;
        } else {
            // pathfind
            boolean interactiveTile = false;
            // make interactive tiles walkable
            if ((this.map.state[goalX][goalY] & RoomMap.INTERACTIVE) == RoomMap.INTERACTIVE && !this.map.avatars[goalX][goalY]) {
                interactiveTile = true;
                this.map.state[goalX][goalY] = RoomMap.OPEN;
            }
            // no descend limit in guest rooms
            boolean noDescLimit = this.info.isGuestRoom();
            // find a path
            final List<PathfinderNode> path = JoehPathfinderStaticImpl.findPath(avatar.x, avatar.y, goalX, goalY, this.map.state, this.map.avatars, this.map.height, 1.5F, (noDescLimit ? 100.0F : 2.0F));
            // re-enable the interactive tile
            if (interactiveTile) {
                // This restores the whole state value to INTERACTIVE, not just the bit.
                this.map.state[goalX][goalY] = RoomMap.INTERACTIVE;
            }
            // make sure a path was found
            if (!path.isEmpty()) {
                // skip the first position
                path.remove(0);
                // apply the path
                avatar.path = path;
                avatar.goalX = goalX;
                avatar.goalY = goalY;
            }
        }
    }
    
    /**
     * Steps off any current item, then looks for a new one on the avatar's tile. The first item
     * whose step-on handler accepts the avatar becomes its current item.
     */
    public void updateAvatarItemStatus(final RoomAvatar avatar) {
        this.removeCurrentItemFromAvatar(avatar);
        this.applyCurrentItemToAvatar(avatar);
    }
    
    private void applyCurrentItemToAvatar(final RoomAvatar avatar) {
        // loop through items on their tile to see if they land on a linked item
        for (final Item item : this.getFloorItemsOnTile(avatar.x, avatar.y)) {
            // handle it
            if (item.onAvatarStepOn(avatar)) {
                avatar.currentItem = item;
                break;
            }
        }
    }
    
    private void removeCurrentItemFromAvatar(final RoomAvatar avatar) {
        // avatar has an item from a previous step, step off that
        if (avatar.currentItem != null) {
            avatar.currentItem.onAvatarStepOff(avatar);
            avatar.currentItem = null;
        }
    }
    
    // --------------------------------------------------------------------------------
    
    public final Room getInfo() {
        return this.info;
    }
    
    public final RoomModel getModel() {
        return this.model;
    }
    
    public final RoomMap getMap() {
        return this.map;
    }
    
    public final int getWorkerIndex() {
        return this.workerIndex;
    }
    
    public void setWorkerIndex(final int index) {
        this.workerIndex = index;
    }
    
    public boolean requiresUnload() {
        // idle and empty
        final int maxIdleSeconds = 30;
        // The limit is in pulses, not seconds: 30 * 1000 / 470 truncates to 63, so the room
        // reports it needs unloading once 64 pulses (about 30 seconds) pass with no users present.
        if (this.idleTimer > GameUtil.secondsToRoomPulses(maxIdleSeconds)) {
            return true;
        }
        return false;
    }
    
    public Collection<RoomAvatar> getAllAvatars() {
        return this.avatars.values();
    }
    
    public Collection<RoomUser> getAllUsers() {
        return this.users.values();
    }
    
    public Set<Map.Entry<Integer, String>> getUsersWithRights() {
        return this.rights.entrySet();
    }
    
    public Collection<Item> getAllItems() {
        return this.items.values();
    }

    @Override public final String toString() {
        return new StringBuilder().append("RoomInstance #").append(this.info.id).toString();
    }
    
}
