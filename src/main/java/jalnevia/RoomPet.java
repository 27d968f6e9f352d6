package jalnevia;

import org.obrarix.rooms.instances.RoomAvatar;
import org.obrarix.sessions.messages.ServerMessage;

/**
 * Represents a pet inside a room.
 */
public class RoomPet extends RoomAvatar {

    private final Pet pet;

    public RoomPet(Pet pet) {
        this.pet = pet;
    }

    public Pet getInfo() {
        return this.pet;
    }

    /**
     * Copies the avatar's room and position into the pet and saves it; an avatar that has left
     * its room puts the pet back in the inventory (room 0).
     */
    public void syncAndSaveLocationInfo() {
        this.pet.roomId = (this.getRoom() == null ? 0 : this.getRoom().getInfo().id);
        this.pet.x = this.x;
        this.pet.y = this.y;
        this.pet.save();
    }

    @Override
    protected void onChatFromAvatar(RoomAvatar avatar, String message, boolean shout) {
    }

    @Override
    public void serialize(ServerMessage reply) {
        reply.appendInt(this.pet.id);
        reply.appendStr(this.pet.name);
        reply.appendStr("");
        reply.appendStr(this.pet.type + " " + this.pet.race + " " + this.pet.color.toLowerCase());
        // This is the avatar id inside the room, not the pet id sent first.
        reply.appendInt(this.id);
        reply.appendInt(this.x);
        reply.appendInt(this.y);
        reply.appendStr(this.z);
        reply.appendInt(this.bodyRotation);
        // Avatar type 2 is a pet (1 a user, 3 a bot).
        reply.appendInt(2);
    }

    @Override
    public String getAvatarKey() {
        // The pet id gets a "p" prefix, so pet 12 gives the key "p12" rather than the bare id.
        return new StringBuilder("p").append(this.pet.id).toString();
    }

}
