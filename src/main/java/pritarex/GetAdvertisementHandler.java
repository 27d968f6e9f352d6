package pritarex;

import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;

/**
 * Answers the client's advertisement request with reply 258: the image and click addresses of a
 * random advertisement, or 0 when there is none.
 */
public final class GetAdvertisementHandler implements SessionMessageHandler
{
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response)
	{
		// The advertisement may be null. That is checked before any field is read.
		final RoomAdvertisement ad = pritarex_2.getRandomAdvertisement();

		// A reply is sent in both cases, so the request is always answered.
		response.init(258);
		if (ad == null)
		{
			response.appendInt(0);
		}
		else
		{
			response.appendStr(ad.imageUrl);
			response.appendStr(ad.clickUrl);
		}
		session.send(response);
	}
}
