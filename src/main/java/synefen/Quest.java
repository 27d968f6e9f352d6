package synefen;

/**
 * Holds a quest's id, type, action, level needs and pixel reward.
 */
public final class Quest {

	public int id;
	public String type, action;
	public int needForLevel, level, pixelReward;
	
}
