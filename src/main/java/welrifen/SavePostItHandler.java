package welrifen;

import org.obrarix.items.Item;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionManager;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.messages.ClientMessage;
import org.obrarix.sessions.messages.ServerMessage;
import org.obrarix.util.SecurityUtil;

public class SavePostItHandler implements SessionMessageHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        Item item = session.getRoomInstance().getItem(request.readInt());

        if (item == null || !(item instanceof PostItItem))
            return;

        // Input is colour, a space, then text; split limit 2 keeps spaces in the text, but input
        // without a space leaves no second element and throws.
        String[] info = request.readStr().split(" ", 2);
        String color = info[0];
        String text = SecurityUtil.filterStr(info[1], false);

        // Colors outside the allowed set end the session
        if (!welrifen_2.colorIsValid(color)) {
            SessionManager.getInstance().endSession(session.id, String.format("post.it scripting - user #%d (%s)", session.getUser().id, session.getUser().username), true);
            return;
        }

        // A user without rights can only save text that starts with the stored note, so they can
        // add to it but cannot replace or shorten it.
        if (!session.getRoomUser().hasRoomRights && !text.startsWith(item.data))
            return; // without rights, only text that begins with the note is accepted

        // Text is stored before the colour state is set.
        item.data = text;
        item.setState(color);
    }

}
