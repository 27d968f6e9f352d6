/*
 * Declares the pets module. The constructor wires its two event hooks and its eight client message
 * handlers through the auto-loader. The handlers depend on the login hook having put a
 * PetInventory on the session under "pets".
 */
package jalnevia;

import jalnevia.msgs.CheckPetNameHandler;
import jalnevia.msgs.GetPetCommandsHandler;
import jalnevia.msgs.GetPetInfoHandler;
import jalnevia.msgs.GetPetRacesHandler;
import jalnevia.msgs.GetPetsInventoryHandler;
import jalnevia.msgs.PickUpPetHandler;
import jalnevia.msgs.PlacePetHandler;
import jalnevia.msgs.RespectPetHandler;

import org.obrarix.modules.Module;
import org.obrarix.modules.ModuleInfo;
import org.obrarix.rooms.instances.RoomInstance;
import org.obrarix.sessions.Session;

@ModuleInfo(
name = "jalnevia",
description = "Enables pets: an inventory of pets that can be placed in rooms, respected and picked up again.",
author = "Alex Sample",
url = "http://modules.example/jalnevia/",
version = "1.0.0",
dependencies = { }
)
public final class jalnevia_2 extends Module {

    public jalnevia_2() {
        // The login hook creates the pet inventory ("pets") the handlers read from the session;
        // the room hook spawns the pets placed in a room when it loads.
        getAutoLoader().eventListener(Session.onLogin, new LoginHook());
        // On each room load, RoomLoadHook spawns a RoomPet avatar for every pets row with that
        // room id, placed at the height of its tile.
        getAutoLoader().eventListener(RoomInstance.onLoad, new RoomLoadHook());
        // Message ids 3000 to 3005 and 3007 map to the handlers in sequence. No handler is
        // registered for 3006.
        getAutoLoader().msgHandler(3000, new GetPetsInventoryHandler());
        getAutoLoader().msgHandler(3001, new GetPetInfoHandler());
        getAutoLoader().msgHandler(3002, new PlacePetHandler());
        getAutoLoader().msgHandler(3003, new PickUpPetHandler());
        getAutoLoader().msgHandler(3004, new GetPetCommandsHandler());
        getAutoLoader().msgHandler(3005, new RespectPetHandler());
        // The name check sits on id 42, away from the 3000 range the other handlers use.
        getAutoLoader().msgHandler(42, new CheckPetNameHandler());
        getAutoLoader().msgHandler(3007, new GetPetRacesHandler());
    }

}
