/*
 * Reads models once into a map by name, while room details are queried fresh on each call. A room
 * instance is built from its details and model, filled with its bots, stored by room id and given
 * to the least loaded worker; unloading reverses this. Loading and unloading are synchronized on
 * the manager, while plain lookups read the concurrent map directly. Room rights are read and
 * changed in the database on each call.
 */
package org.obrarix.rooms;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.obrarix.ObraRix;
import org.obrarix.core.Logger;
import org.obrarix.rooms.bots.Bot;
import org.obrarix.rooms.bots.RoomBot;
import org.obrarix.rooms.instances.RoomInstance;
import org.obrarix.rooms.instances.RoomWorker;
import org.obrarix.storage.DatabaseResult;

/**
 * Loads rooms and room models, keeps the loaded room instances and hands each to the room worker
 * with the fewest rooms.
 */
public final class RoomManager {
    private static final RoomManager instance = new RoomManager();
    private final ConcurrentHashMap<String, RoomModel> models = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Integer, RoomInstance> instances = new ConcurrentHashMap<>();
    /**
     * Empty until startWorkers runs; rooms loaded before that are stored but given to no worker.
     */
    private RoomWorker[] workers = new RoomWorker[0];

    public static RoomManager getInstance() {
        return instance;
    }

    public void loadModels() {
        // Clearing first drops models removed from the table when this runs again.
        models.clear();
        final DatabaseResult result = ObraRix.getInstance().getDb().query("SELECT * FROM room_models");
        while (result.row()) {
            final RoomModel model = RoomModel.parse(result);
            models.put(model.name, model);
        }
        result.release();
        Logger.getInstance().info("RoomManager", "Loaded " + models.size() + " room models.");
    }

    public void startWorkers(int count) {
        workers = new RoomWorker[count];
        for (int i = 0; i < count; i++) {
            // Each worker gets its index in this array, which unloadRoomInstance reaches through
            // the room's worker index.
            workers[i] = new RoomWorker(i, this);
            workers[i].start();
        }
    }

    public RoomModel getModel(String name) {
        return models.get(name);
    }

    /**
     * Reads a room's details; null when there is no such room.
     */
    public Room getRoom(int roomId) {
        final DatabaseResult result = ObraRix.getInstance().getDb().query("SELECT * FROM rooms WHERE id=?", roomId);
        // Only the first matching row is read.
        final Room room = (result.row() ? Room.parse(result) : null);
        result.release();
        return room;
    }

    public RoomInstance getRoomInstance(int roomId) {
        return instances.get(roomId);
    }

    /**
     * Returns the room's instance, loading the room first when nobody is in it; null when the
     * room or its model does not exist or it fails to load.
     */
    public synchronized RoomInstance getOrLoadRoomInstance(int roomId) {
        // Because the method is synchronized, two callers for the same unloaded room cannot both
        // build an instance; the second finds the first one's here.
        RoomInstance room = instances.get(roomId);
        if (room != null)
            return room;
        final Room info = getRoom(roomId);
        // Both the room row and its model must exist, otherwise nothing is created or stored.
        if (info == null || getModel(info.modelName) == null)
            return null;
        room = new RoomInstance(info, getModel(info.modelName));
        try {
            room.load();
            final DatabaseResult result = ObraRix.getInstance().getDb().query("SELECT * FROM bots WHERE room_id=?", roomId);
            while (result.row()) {
                final Bot bot = new Bot();
                bot.id = result.getInt("id");
                bot.roomId = roomId;
                bot.name = result.getString("name");
                bot.motto = result.getString("motto");
                bot.figure = result.getString("figure");
                final RoomBot avatar = new RoomBot(bot);
                avatar.x = result.getInt("x");
                avatar.y = result.getInt("y");
                // A bot stands at the heightmap height of its tile, read [x][y].
                avatar.z = room.getMap().height[avatar.x][avatar.y];
                room.spawnAvatar(avatar);
            }
            result.release();
        } catch (Exception ex) {
            Logger.getInstance().error("RoomManager", "Failed to load room #" + roomId + ".", ex);
            // A failure while loading or spawning bots returns null and the instance is never
            // stored, so the next call tries again.
            return null;
        }
        instances.put(roomId, room);
        RoomWorker least = null;
        for (RoomWorker worker : workers) {
            // The strict comparison keeps the first of equally loaded workers: with loads 3, 1, 1
            // the second worker is chosen.
            if (least == null || worker.load() < least.load())
                least = worker;
        }
        if (least != null)
            least.assign(room);
        return room;
    }

    public synchronized void unloadRoomInstance(int roomId) {
        // Removing before unloading means lookups stop returning the room as soon as unloading
        // starts.
        final RoomInstance room = instances.remove(roomId);
        if (room != null) {
            room.unload();
            // A negative index means the room was never assigned to a worker.
            if (room.getWorkerIndex() >= 0)
                workers[room.getWorkerIndex()].unassign(roomId);
            Logger.getInstance().debug("RoomManager", "Unloaded " + room);
        }
    }

    /**
     * The users with rights in a room, user id to user name.
     */
    public Map<Integer, String> getRightsForRoom(int roomId) {
        final Map<Integer, String> rights = new HashMap<>();
        // The inner join leaves out rights whose user row no longer exists.
        final DatabaseResult result = ObraRix.getInstance().getDb().query(
            "SELECT room_rights.user_id, users.username FROM room_rights JOIN users ON users.id=room_rights.user_id WHERE room_rights.room_id=?", roomId);
        while (result.row())
            rights.put(result.getInt("user_id"), result.getString("username"));
        result.release();
        return rights;
    }

    public void addRoomRights(int roomId, int userId) {
        // Nothing here checks for an existing right first.
        ObraRix.getInstance().getDb().execute("INSERT INTO room_rights (room_id, user_id) VALUES (?, ?)", roomId, userId);
    }

    public void removeRoomRights(int roomId, int userId) {
        ObraRix.getInstance().getDb().execute("DELETE FROM room_rights WHERE room_id=? AND user_id=?", roomId, userId);
    }
}
