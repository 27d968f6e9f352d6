/*
 * A module whose constructor registers one handler with its auto loader, routing client message
 * 183 to a new RedeemExchangeFurniHandler; the class holds no state of its own.
 */
package peldemex;

import org.obrarix.modules.Module;
import org.obrarix.modules.ModuleInfo;

@ModuleInfo(name = "peldemex", description = "Lets room owners redeem exchange furniture items for their credit value.", author = "Module Author", url = "http://modules.example/peldemex/", version = "1.0.0", dependencies = {})
public final class peldemex_2 extends Module {

    public peldemex_2() {
        // 183: the client's redeem exchange furniture request (item id).
        getAutoLoader().msgHandler(183, new RedeemExchangeFurniHandler());
    }

}
