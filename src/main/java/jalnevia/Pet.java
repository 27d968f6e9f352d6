package jalnevia;

import org.obrarix.ObraRix;
import org.obrarix.sessions.messages.SerializableObject;
import org.obrarix.sessions.messages.ServerMessage;
import org.obrarix.storage.DatabaseResult;

/**
 * A pet from the pets table; room 0 means it is in its owner's inventory.
 */
public final class Pet implements SerializableObject {

    // Pets are read with their owner's name; callers add the WHERE clause.
    static final String SELECT = "SELECT pets.*, users.username AS owner_name FROM pets LEFT JOIN users ON users.id=pets.owner_id";

    /**
     * addExperience never raises the level past this, but experience keeps adding up beyond the
     * last goal.
     */
    public static final int MAX_LEVEL = 20;

    public int id;
    public int ownerId;
    public String ownerName;
    public String name;
    public int type;
    public int race;
    public String color;
    public int level;
    public int experience;
    public int energy;
    public int nutrition;
    public int respect;
    public int roomId;
    public int x;
    public int y;
    public long createdAt;

    static Pet parse(DatabaseResult result) {
        final Pet pet = new Pet();
        pet.id = result.getInt("id");
        pet.ownerId = result.getInt("owner_id");
        pet.ownerName = result.getString("owner_name");
        pet.name = result.getString("name");
        pet.type = result.getInt("type");
        pet.race = result.getInt("race");
        pet.color = result.getString("color");
        pet.level = result.getInt("level");
        pet.experience = result.getInt("experience");
        pet.energy = result.getInt("energy");
        pet.nutrition = result.getInt("nutrition");
        pet.respect = result.getInt("respect");
        pet.roomId = result.getInt("room_id");
        pet.x = result.getInt("x");
        pet.y = result.getInt("y");
        // Creation time in milliseconds, since getAgeInDays subtracts it from currentTimeMillis.
        pet.createdAt = result.getTime("created_at");
        return pet;
    }

    /**
     * The total experience that takes the pet to its next level: 100 at level 1, 400 at 2, 900 at 3.
     */
    public int getExperienceGoal() {
        return 100 * this.level * this.level;
    }

    public int getAgeInDays() {
        // Whole days, rounded down: a pet created 36 hours ago is 1 day old.
        return (int)((System.currentTimeMillis() - this.createdAt) / 86400000L);
    }

    /**
     * Adds experience; each goal reached gains a level, up to MAX_LEVEL. The pet is saved, with
     * any respect the caller gave it just before.
     */
    public void addExperience(int amount) {
        this.experience += amount;

        // This loops rather than stepping once. At level 1 with 0 experience, gaining 1000 passes
        // the goals 100, 400 and 900 and stops at level 4, whose goal is 1600.
        while (this.level < MAX_LEVEL && this.experience >= this.getExperienceGoal())
            this.level++;

        // The save runs on every call, so experience is stored even when no level was gained.
        this.save();
    }

    /**
     * Writes the pet's room, position and stats to the pets table.
     */
    public void save() {
        // Name, owner, type, race and colour are never written here.
        ObraRix.getInstance().getDb().execute(
            "UPDATE pets SET room_id=?, x=?, y=?, level=?, experience=?, energy=?, nutrition=?, respect=? WHERE id=?",
            this.roomId, this.x, this.y, this.level, this.experience, this.energy, this.nutrition, this.respect, this.id);
    }

    @Override
    public void serialize(ServerMessage msg) {
        // An inventory entry: id, name and the look "type race colour".
        msg.appendInt(this.id);
        msg.appendStr(this.name);
        // RoomPet builds the same look string, so a change to this format belongs there too.
        msg.appendStr(this.type + " " + this.race + " " + this.color.toLowerCase());
    }

}
