/*
 * Sends message 601 describing one pet found in the current room under the key "p" plus its id. If
 * no such avatar exists, nothing is sent.
 */
package jalnevia.msgs;

import jalnevia.Pet;
import jalnevia.RoomPet;

import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

public class GetPetInfoHandler implements SessionMessageHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        int petId = request.readInt();
        RoomPet avatar = (RoomPet) session.getRoomInstance().getAvatarByAvatarKey("p" + petId);

        if (avatar == null)
            return;

        Pet pet = avatar.getInfo();

        response.init(601);
        response.appendInt(pet.id);
        response.appendStr(pet.name);
        // Fixed ints sit between the pet's fields here. The order of the appends is the message
        // layout, so moving or inserting one shifts every later value the client reads.
        response.appendInt(pet.level);
        response.appendInt(20);
        response.appendInt(pet.experience);
        response.appendInt(pet.getExperienceGoal());
        response.appendInt(pet.energy);
        response.appendInt(100);
        response.appendInt(pet.nutrition);
        response.appendInt(150);
        // The color is always sent in lower case.
        response.appendStr(pet.color.toLowerCase());
        response.appendInt(pet.respect);
        response.appendInt(pet.ownerId);
        response.appendInt(pet.getAgeInDays());
        response.appendStr(pet.ownerName);
        session.send(response);
    }

}
