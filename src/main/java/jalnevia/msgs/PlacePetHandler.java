/*
 * Places a pet from the session's inventory onto a room tile after three checks: that pets may be
 * placed there, that the tile is passable and that the inventory holds the pet. Any failed check
 * returns without a reply.
 */
package jalnevia.msgs;

import jalnevia.Pet;
import jalnevia.PetInventory;
import jalnevia.RoomPet;

import org.obrarix.rooms.instances.RoomInstance;
import org.obrarix.rooms.instances.RoomUser;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

public class PlacePetHandler implements SessionMessageHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        int petId = request.readInt();
        int tileX = request.readInt();
        int tileY = request.readInt();

        RoomInstance room = session.getRoomInstance();

        if (!session.getRoomUser().hasRoomOwner && !room.getInfo().allowPets)
            return;

        if (!room.getMap().tileIsPassable(tileX, tileY))
            return;

        PetInventory inventory = (PetInventory) session.get("pets");

        if (inventory == null)
            return;

        // The pet is taken out of the inventory only here, after the room and tile checks pass, so
        // a rejected tile leaves it in the inventory.
        Pet pet = inventory.removePet(petId);

        if (pet == null)
            return;

        RoomPet avatar = new RoomPet(pet);
        avatar.x = tileX;
        avatar.y = tileY;
        // The pet's height comes from the room map at the chosen tile.
        avatar.z = room.getMap().height[tileX][tileY];

        room.spawnAvatar(avatar);
        avatar.syncAndSaveLocationInfo();

        RoomUser me = session.getRoomUser();

        // The newly placed pet turns to face the user who placed it.
        avatar.lookTo(me.x, me.y, false);
    }

}
