/*
 * Plain data holder for one advertisement's id, image link and click link.
 */
package pritarex;

public final class RoomAdvertisement
{
	public String id;
	public String imageUrl;
	public String clickUrl;
}
