package jalnevia;

import org.obrarix.ObraRix;
import org.obrarix.events.EventListener;
import org.obrarix.rooms.instances.RoomInstance;
import org.obrarix.storage.DatabaseResult;

public class RoomLoadHook implements EventListener {

    @Override
    public boolean handle(final Object subject, final Object args) {
        final RoomInstance room = (RoomInstance)subject;
        // onLoad fires before the room builds its floor map; build it now so the pets get the
        // heights of their tiles.
        room.rebuildFloorMap();

        // This selects every pet whose room is this one, whoever owns it.
        final DatabaseResult result = ObraRix.getInstance().getDb().query(Pet.SELECT + " WHERE pets.room_id=?", room.getInfo().id);

        while (result.row()) {
            final RoomPet avatar = new RoomPet(Pet.parse(result));
            // The avatar keeps its own x and y, so they are copied from the row as well as into
            // the Pet.
            avatar.x = result.getInt("x");
            avatar.y = result.getInt("y");
            // This depends on the floor map built above, indexed by the stored x and y.
            avatar.z = room.getMap().height[avatar.x][avatar.y];
            room.spawnAvatar(avatar);
        }

        result.release();
        return true;
    }

}
