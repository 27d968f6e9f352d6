/*
 * Sends message 600 with the session's pet inventory, which is stored under the "pets" key. The
 * message is a count followed by each pet written through appendObject, so the count and the
 * entries come from the same collection.
 */
package jalnevia.msgs;

import jalnevia.Pet;
import jalnevia.PetInventory;

import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

public class GetPetsInventoryHandler implements SessionMessageHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        PetInventory inventory = (PetInventory) session.get("pets");
        response.init(600);
        response.appendInt(inventory.getPets().size());

        for (Pet pet : inventory.getPets())
            response.appendObject(pet);

        session.send(response);
    }

}
