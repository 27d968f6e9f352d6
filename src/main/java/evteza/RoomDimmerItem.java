package evteza;

import java.util.List;

import org.obrarix.items.Item;
import org.obrarix.rooms.instances.RoomInstance;
import org.obrarix.sessions.Session;

public final class RoomDimmerItem extends Item {

	/**
	 * How many presets to create the roomdimmer with.
	 */
	private static final int PRESET_AMOUNT = 3; 
	
	/** 
	 * Defines whether the dimmer is currently enabled or not. 
	 */
	public boolean enabled;
	
	/**
	 * Defines the current active preset that we're using.
	 */
	public int currentPreset;
	
	/**
	 * Defines the list of presets the roomdimmer has. 
	 */
	private RoomDimmerPreset presets[];
		
	/** 
	 * When a roomdimmer is purchased, reset its data to the default values first.
	 */
	@Override
	public void onPurchase(List<Item> shipping) {
		reset();
		super.onPurchase(shipping);
	}
	
	@Override
	protected void onParse() {
		reloadData();
	}
	
	@Override
	protected void onRoomAdd(RoomInstance room) {
		room.set("dimmer", this);
	}
	
	@Override
	protected void onRoomRemove(RoomInstance room) {
		room.unset("dimmer");
	}

	/**
	 * If there's already a dimmer in the room, don't allow placing of a second one.
	 */
	@Override
	public boolean onPlace(Session session, RoomInstance room) {
		if (room.has("dimmer")) {
			session.sendNotif("You can only place one roomdimmer in a room!");
			return false;
		}
		
		return true;
	}
	
	/**
	 * Rewrites both the stored data and the visible state, so every change must call this.
	 */
	public void saveSettings() {
		data = generateData();
		setState(generateState());
	}
	
	/**
	 * Resets this room dimmer to its default data values.
	 */
	public void reset() {
		enabled = false;
		currentPreset = 1;
		
		presets = new RoomDimmerPreset[PRESET_AMOUNT];
		for (int x = 0; x < presets.length; x++) {
			RoomDimmerPreset preset = new RoomDimmerPreset();
			preset.id = x + 1;
			preset.color = RoomDimmerPreset.DEFAULT_COLOR;
			preset.intensity = 255;
			preset.backgroundOnly = false;
	
			presets[x] = preset;
		}
		
		// Saving here means a reset dimmer immediately persists its defaults.
		saveSettings();
	}
			
	/**
	 * Returns a certain preset based on the id.
	 * @param presetId The id of the preset.
	 * @return RoomDimmerPreset if found, null otherwise.
	 */
	public RoomDimmerPreset getPreset(int presetId) {
		for (final RoomDimmerPreset preset : this.presets) {
			if (preset.id == presetId) {
				return preset;
			}
		}
		
		return null;
	}
	
	/**
	 * Gets all presets of this roomdimmer.
	 * @return Array of roomdimmer presets.
	 */
	public RoomDimmerPreset[] getPresets() {
		return presets;
	}
	
	/**
	 * Generates a string of dimmer data to be presented as item state.
	 * @return Dimmer state string.
	 */
	private String generateState() {
		StringBuilder sb = new StringBuilder();
		// Throws if currentPreset matches no preset, since preset is not null-checked.
		RoomDimmerPreset preset = getPreset(currentPreset);
		
		sb.append(enabled ? '2' : '1');
		sb.append(',');
		sb.append(currentPreset);
		sb.append(',');
		sb.append(preset.backgroundOnly ? '2' : '1');
		sb.append(',');
		sb.append(preset.color);
		sb.append(',');
		sb.append(preset.intensity);
		
		return sb.toString();
	}
	
	/**
	 * Generates a string of dimmer data to be stored as data.
	 * @return Dimmer data string.
	 */
	private String generateData() {
		StringBuilder sb = new StringBuilder();
		
		sb.append((enabled ? '1' : '0'));
		sb.append("/");
		sb.append(currentPreset);
		sb.append("/");
		sb.append(presets.length);
		
		for (final RoomDimmerPreset preset : presets) {
			sb.append("/");
			sb.append(preset.id);
			sb.append("/");
			sb.append(preset.color);
			sb.append("/");
			sb.append(preset.intensity);
			sb.append("/");
			sb.append(preset.backgroundOnly ? '1' : '0');
		}
		
		return sb.toString();
	}

	/**
	 * Parses the format written by generateData; any missing or malformed field falls back to
	 * reset().
	 */
	private void reloadData() {
		String[] bits = data.split("/");
		int n = 0;
		
		try {
			this.enabled = bits[n++].equals("1");
			this.currentPreset = Integer.parseInt(bits[n++]);
			
			// The preset count is read from the data, so stored dimmers may hold other than three.
			presets = new RoomDimmerPreset[Integer.parseInt(bits[n++])];
			for (int x = 0; x < presets.length; x++) {
				RoomDimmerPreset preset = new RoomDimmerPreset();
				preset.id = Integer.parseInt(bits[n++]);
				preset.color = bits[n++];
				preset.intensity = Integer.parseInt(bits[n++]);
				preset.backgroundOnly = bits[n++].equals("1");
				
				presets[x] = preset;
			}
			
			// Sets state directly instead of through setState.
			this.state = generateState();
		} catch (Exception ex) {
			// reset dimmer data - was unable to load from string.
			reset();
		}
	}
	
}
