/*
 * Finds a pet in the session's current room by the avatar key "p" plus its id (id 12 gives "p12")
 * and replies with message 605 listing command numbers. An id with no matching avatar sends
 * nothing.
 */
package jalnevia.msgs;

import jalnevia.Pet;
import jalnevia.RoomPet;

import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

public class GetPetCommandsHandler implements SessionMessageHandler {

    public static final int COMMANDS = 64;

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        int petId = request.readInt();
        RoomPet avatar = (RoomPet) session.getRoomInstance().getAvatarByAvatarKey("p" + petId);

        if (avatar == null)
            return;

        Pet pet = avatar.getInfo();

        response.init(605);
        response.appendInt(pet.id);
        response.appendInt(COMMANDS);

        // Command numbers are written as consecutive ints, starting at 0.
        for (int cmd = 0; cmd <= COMMANDS; cmd++)
            response.appendInt(cmd);

        // This second list grows with the pet's level: a level 3 pet adds 0, 1 and 2.
        for (int cmd = 0; cmd < pet.level; cmd++)
            response.appendInt(cmd);

        session.send(response);
    }

}
