/*
 * A module that registers the PostIt item type and the handlers for message ids 83, 84 and 85. It
 * also holds the fixed list of accepted note colors that the handlers check against.
 */
package welrifen;

import org.obrarix.modules.Module;
import org.obrarix.modules.ModuleInfo;

@ModuleInfo(name = "welrifen", description = "Enables support for post.it / sticky note furniture items.", author = "Module Author", url = "http://modules.example/welrifen/", version = "1.0.0", dependencies = {})
public final class welrifen_2 extends Module {

    private static final String[] ALLOWED_COLORS = { "FFFF33", "FF9CFF", "9CCEFF", "9CFF9C" };

    public welrifen_2() {
        getAutoLoader().itemImpl("PostIt", PostItItem.class);
        getAutoLoader().msgHandler(83, new OpenPostItHandler());
        getAutoLoader().msgHandler(84, new SavePostItHandler());
        getAutoLoader().msgHandler(85, new DeletePostItHandler());
    }

    public static String getDefaultColor() {
        // The first entry in the list serves as the default color.
        return ALLOWED_COLORS[0];
    }

    public static boolean colorIsValid(String color) {
        // Matching uses equals, so it is exact and case-sensitive; a null color matches no entry
        // and returns false.
        for (int x = 0; x < ALLOWED_COLORS.length; x++)
            if (ALLOWED_COLORS[x].equals(color))
                return true;

        return false;
    }

}
