/*
 * Spends one of the user's daily pet respect points on a pet in the room, raising its respect by
 * one and its experience by 10, and then broadcasts the new respect total to everyone in the room.
 */
package jalnevia.msgs;

import jalnevia.RoomPet;

import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

public class RespectPetHandler implements SessionMessageHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        if (session.getUser().dailyPetRespectPoints <= 0)
            return;

        int petId = request.readInt();
        RoomPet pet = (RoomPet) session.getRoomInstance().getAvatarByAvatarKey("p" + petId);

        if (pet == null)
            return;

        // The point is deducted only after the pet is found, so an unknown id costs the user
        // nothing.
        session.getUser().dailyPetRespectPoints--;
        pet.getInfo().respect++;
        pet.getInfo().addExperience(10);

        response.init(440);
        response.appendInt(pet.getInfo().id);
        response.appendInt(pet.getInfo().respect);
        session.getRoomInstance().broadcast(response);
    }

}
