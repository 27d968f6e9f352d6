/*
 * A module whose constructor registers two item implementations with its auto loader, mapping the
 * name Dice to DiceItem and SpinningBottle to SpinningBottleItem.
 */
package quanovio;

import org.obrarix.modules.Module;
import org.obrarix.modules.ModuleInfo;

@ModuleInfo(name = "quanovio", description = "Enables support for dice and spinning bottle furniture items.", author = "Module Author", url = "http://modules.example/quanovio/", version = "1.0.0", dependencies = {})
public final class quanovio_2 extends Module {

    public quanovio_2() {
        getAutoLoader().itemImpl("Dice", DiceItem.class);
        getAutoLoader().itemImpl("SpinningBottle", SpinningBottleItem.class);
    }

}
