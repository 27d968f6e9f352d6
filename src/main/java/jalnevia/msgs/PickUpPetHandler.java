/*
 * Moves a pet from the current room back into its owner's inventory. This needs the avatar under
 * the key "p" plus its id, a caller who is the owner and a "pets" inventory; without any of these
 * it returns silently.
 */
package jalnevia.msgs;

import jalnevia.PetInventory;
import jalnevia.RoomPet;

import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

public class PickUpPetHandler implements SessionMessageHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        int petId = request.readInt();
        RoomPet pet = (RoomPet) session.getRoomInstance().getAvatarByAvatarKey("p" + petId);

        if (pet == null)
            return;

        if (session.getUser().id != pet.getInfo().ownerId)
            return;

        PetInventory inventory = (PetInventory) session.get("pets");

        if (inventory == null)
            return;

        // The pet's location is saved after it leaves the room, and only then is the pet returned
        // to the inventory.
        session.getRoomInstance().removeAvatar(pet);
        pet.syncAndSaveLocationInfo();
        inventory.addPet(pet.getInfo());
    }

}
