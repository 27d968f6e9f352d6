/*
 * Replies to a race list request with message 827, which echoes the product name and then writes
 * one entry for each race of the requested pet type.
 */
package jalnevia.msgs;

import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

public class GetPetRacesHandler implements SessionMessageHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        String productName = request.readStr();
        // The pet type is whatever remains after "a0 pet" is removed: "a0 pet3" gives 3, which
        // maps to 7 races.
        int petType = Integer.parseInt(productName.replace("a0 pet", ""));
        int raceAmount = 0;
        // Types 0 to 2 share the same race count of 25; the other types each have their own count.
        switch (petType) {
        case 0:
            raceAmount = 25;
            break;
        case 1:
            raceAmount = 25;
            break;
        case 2:
            raceAmount = 25;
            break;
        case 3:
            raceAmount = 7;
            break;
        case 4:
            raceAmount = 4;
            break;
        case 5:
            raceAmount = 7;
            break;
        case 6:
            raceAmount = 13;
            break;
        case 7:
            raceAmount = 8;
            break;
        case 8:
            raceAmount = 13;
            break;
        // Any type outside 0 to 8 gets a notice instead of a reply.
        default:
            session.sendNotif("Unknown pet type!");
            return;
        }
        response.init(827);
        response.appendStr(productName);
        response.appendInt(raceAmount);

        // Each entry is the type, the race index, then a true flag and a false flag; type 4
        // produces entries for races 0 to 3.
        for (int raceId = 0; raceId < raceAmount; raceId++) {
            response.appendInt(petType); // pet type id
            response.appendInt(raceId); // pet race id
            response.appendBool(true);
            response.appendBool(false);
        }

        session.send(response);
    }

}
