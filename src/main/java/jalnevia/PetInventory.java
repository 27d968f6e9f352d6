package jalnevia;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.obrarix.ObraRix;
import org.obrarix.storage.DatabaseResult;

/**
 * A user's pets that are in no room, by pet id.
 */
public final class PetInventory {

    /**
     * LinkedHashMap keeps pets in query order. Pets added later go at the end, and re-adding an id
     * keeps its place.
     */
    private final Map<Integer, Pet> pets = new LinkedHashMap<>();

    public PetInventory(int userId) {
        final DatabaseResult result = ObraRix.getInstance().getDb().query(Pet.SELECT + " WHERE pets.owner_id=? AND pets.room_id=0", userId);

        while (result.row()) {
            final Pet pet = Pet.parse(result);
            this.pets.put(pet.id, pet);
        }

        result.release();
    }

    public Collection<Pet> getPets() {
        // This is a live view of the map, so removing from it removes the pet from the inventory.
        return this.pets.values();
    }

    public void addPet(Pet pet) {
        // A pet already held under the same id is replaced.
        this.pets.put(pet.id, pet);
    }

    /**
     * Takes a pet out of the inventory; null when it is not there.
     */
    public Pet removePet(int petId) {
        return this.pets.remove(petId);
    }

}
