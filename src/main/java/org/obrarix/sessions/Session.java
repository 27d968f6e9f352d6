/*
 * Ties a client connection to its logged-in user, item inventory and current room. Messages arrive
 * through onNetNewMessage and are dispatched by id through the session manager's handler table,
 * and login sets the user, which opens up the other handlers. Logging in, logging out, entering
 * and leaving rooms fire the four static events with the session as subject. When the connection
 * closes, the session manager is called to end the session.
 */
package org.obrarix.sessions;

import org.obrarix.core.DynamicObject;
import org.obrarix.core.Logger;
import org.obrarix.events.Event;
import org.obrarix.items.ItemInventory;
import org.obrarix.net.NetConnection;
import org.obrarix.rooms.instances.RoomInstance;
import org.obrarix.rooms.instances.RoomUser;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;
import org.obrarix.users.User;

/**
 * One connected client. It hands each message to the handler registered for its id; before login
 * only the login message is handled.
 */
public final class Session extends DynamicObject implements NetConnection.ConnectionHandler {
    /**
     * Static, so a listener added here hears every session.
     */
    public static final Event onLogin = new Event("Session.OnLogin");
    public static final Event onLogout = new Event("Session.OnLogout");
    public static final Event onRoomEnter = new Event("Session.OnRoomEnter");
    public static final Event onRoomExit = new Event("Session.OnRoomExit");

    public final int id;
    /** The teleporter the user arrives on when entering the next room; 0 for the door. */
    public int authenticatedTeleporterId;

    private final NetConnection connection;
    private final ItemInventory itemInventory;
    private User user;
    private RoomInstance roomInstance;
    private RoomUser roomUser;
    private boolean ended;

    Session(int id, NetConnection connection) {
        this.id = id;
        this.connection = connection;
        this.itemInventory = new ItemInventory(this);
    }

    @Override
    public void onNetNewMessage(ClientMessage message) {
        Logger.getInstance().debug(this, "<-- " + message);
        // Before login, every id except the login message is dropped without a reply.
        if (!authenticated() && message.getId() != SessionManager.LOGIN_MESSAGE_ID)
            return;
        final SessionMessageHandler handler = SessionManager.getInstance().getHandler(message.getId());
        // Ids with no registered handler are ignored.
        if (handler == null)
            return;
        try {
            // Each handler gets a fresh reply message; an exception is logged and the session
            // stays open.
            handler.handle(this, message, new ServerMessage());
        } catch (Exception ex) {
            Logger.getInstance().error(this, "Handler for message " + message.getId() + " failed.", ex);
        }
    }

    @Override
    public void onNetClose(String reason) {
        // Ends the session through the manager, passing false as the final argument.
        SessionManager.getInstance().endSession(id, reason, false);
    }

    /**
     * Logs the user in: loads the item inventory and fires onLogin.
     */
    public void login(User user) {
        // The user is set before the inventory reload and the event, so both see an authenticated
        // session.
        this.user = user;
        itemInventory.reload();
        onLogin.fire(this);
        Logger.getInstance().info(this, user.username + " logged in.");
    }

    /**
     * Leaves the room, fires onLogout and closes the connection; done once.
     */
    synchronized void end(String reason) {
        if (ended)
            return;
        // Set inside the synchronized method, so a second call from any thread returns at once.
        ended = true;
        // Leaving the room first fires onRoomExit while the user is still set, and before
        // onLogout.
        kickFromRoom();
        if (authenticated())
            onLogout.fire(this);
        connection.closeSocket();
        Logger.getInstance().info(this, "Session ended: " + reason);
    }

    public User getUser() {
        return user;
    }

    public boolean authenticated() {
        return user != null;
    }

    public NetConnection getConnection() {
        return connection;
    }

    public ItemInventory getItemInventory() {
        return itemInventory;
    }

    public RoomInstance getRoomInstance() {
        return roomInstance;
    }

    public RoomUser getRoomUser() {
        return roomUser;
    }

    public boolean inRoom() {
        return roomInstance != null;
    }

    /**
     * Puts the user in a room at its door (or on authenticatedTeleporterId) and fires onRoomEnter.
     */
    public boolean enterRoom(RoomInstance room) {
        // The current room is left before the new one is tried, so if the new room refuses, the
        // user ends up in no room and false is returned.
        kickFromRoom();
        final RoomUser user = room.addSession(this);
        if (user == null)
            return false;
        this.roomInstance = room;
        this.roomUser = user;
        onRoomEnter.fire(this, room);
        return true;
    }

    public void kickFromRoom() {
        final RoomInstance room = roomInstance;
        if (room != null) {
            // Clearing the field first makes inRoom false during removal and for exit listeners,
            // and a nested call finds no room.
            roomInstance = null;
            room.removeSession(this);
            onRoomExit.fire(this, room);
            // onRoomExit listeners can still read getRoomUser; it is cleared only after the event.
            roomUser = null;
            send(new ServerMessage(18));
        }
    }

    /**
     * Takes the user out of the room and tells them why.
     */
    public void kickFromRoom(String reason) {
        kickFromRoom();
        sendNotif(reason);
    }

    public void send(ServerMessage msg) {
        connection.send(msg.getResult());
    }

    public void sendNotif(String text) {
        send(new ServerMessage(139).appendStr(text));
    }

    public void sendCreditBalance() {
        // Credits are sent with a fixed decimal, so 25 credits becomes "25.0"; this needs a
        // logged-in user.
        send(new ServerMessage(6).appendStr(user.credits + ".0"));
    }

    public void sendPixelsAddedNotif(int pixels) {
        // Sends the new pixel total first, then the amount just added.
        send(new ServerMessage(438).appendInt(user.pixels).appendInt(pixels));
    }

    @Override
    public String toString() {
        return "Session #" + id;
    }
}
