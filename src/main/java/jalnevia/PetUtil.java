package jalnevia;

public final class PetUtil {

    /**
     * A pet name is 1 to 15 letters or digits.
     */
    public static boolean validatePetName(String name) {
        // matches() needs the whole name to fit, so a space or an accented letter fails.
        return name.matches("[A-Za-z0-9]{1,15}");
    }

}
