package lanrodor;

import mod_switchstate.SwitchStateItem;

import org.obrarix.rooms.instances.RoomMap;
import org.obrarix.rooms.instances.RoomTile;
import org.obrarix.sessions.Session;
import org.obrarix.util.GameUtil;

/**
 * A gate item whose floor-map tile value follows its switch state, and which only toggles for
 * users with room rights while no avatar stands on its tiles.
 */
public class GateItem extends SwitchStateItem {
    
    @Override
    public void onGenerateFloorMapTile(RoomMap map, RoomTile tile) {
        // State "0" closes the tile and any other state opens it; a state that
        // GameUtil.parseInt cannot read goes by whatever that method returns.
        if (GameUtil.parseInt(state) == 0)
            map.state[tile.x][tile.y] = RoomMap.CLOSED;
        else
            map.state[tile.x][tile.y] = RoomMap.OPEN;
    }
    
    @Override
    public void onTrigger(Session session, int instruction) {
        // Only continue if an avatar who can modify the room's layout requested the switch state.
        if (!session.getRoomUser().hasRoomRights)
            return;
        RoomMap map = this.getRoom().getMap();
        
        // Only let the gate be toggled if no avatar is in the way.
        for (RoomTile tile : map.getAffectedTiles(this)) {
            // One avatar on any covered tile blocks the toggle, so the state never changes under
            // someone standing there.
            if (map.avatars[tile.x][tile.y])
                return;
        }
        
        super.onTrigger(session, instruction);
        // The floor map is rebuilt after the state change, so onGenerateFloorMapTile reads the new
        // state.
        this.getRoom().rebuildFloorMap();
    }
}
