package evteza;

public final class RoomDimmerPreset {

	/**
	 * Only these colors pass isValidColor; the first is the default.
	 */
	private static final String[] ALLOWED_COLORS = {
		"#000000", 		
		"#0053F7",
		"#EA4532",
		"#82F349",
		"#74F5F5",
		"#E759DE",
		"#F2F851"
	};
		
	public static final String DEFAULT_COLOR = ALLOWED_COLORS[0];
	
	public int id;
	public String color;
	public int intensity;
	public boolean backgroundOnly;
	
	/**
	 * Checks whether or not a certain color is valid.
	 * @param color The color to be verified.
	 * @return Whether or not the color is valid.
	 */
	public static boolean isValidColor(String color) {
		// Exact, case-sensitive string match.
		for (int x = 0; x < ALLOWED_COLORS.length; x++) {
			if (ALLOWED_COLORS[x].equals(color)) { 
				return true; 
			}
		}
		return false;
	}
	
	/**
	 * Checks whether or not a certain intensity is valid. Intensity needs to be in between
	 * 0 and 255.
	 * @param intensity The number to validate.
	 * @return Whether or not the intensity is valid.
	 */
	public static boolean isValidIntensity(int intensity) {
		if (intensity >= 0 && intensity <= 255) {
			return true;
		}
		
		return false;
	}
	
}
