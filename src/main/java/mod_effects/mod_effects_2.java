package mod_effects;

import org.obrarix.modules.Module;
import org.obrarix.modules.ModuleInfo;
import org.obrarix.sessions.Session;
import org.obrarix.sessions.handlers.GetRoomContentDataHandler;

/**
 * mod_effects lets users own and activate avatar effects. Effects are
 * bought as items with item type '<em>Effect</em>'; the sprite id of
 * the item definition is the effect id that is added to the avatar's
 * effect inventory. Each effect has a certain duration in seconds.
 * Effects are stored in the '<em>user_effects</em>' database table.
 */
@ModuleInfo (
name = "mod_effects",
description = "Enables support for avatar effects.",
author = "Alex Sample",
url = "http://modules.example/mod_effects/",
version = "1.0.0",
dependencies = { }
)
public final class mod_effects_2 extends Module {

    private AvatarEffectExpirationChecker checker;

    public mod_effects_2() {
        // Items of type "Effect" are handled by EffectItem, which credits the effect on purchase.
        getAutoLoader().itemImpl("Effect", EffectItem.class);
        getAutoLoader().eventListener(Session.onLogin, new LoginHook());
        getAutoLoader().eventListener(Session.onRoomEnter, new RoomEnterHook());
        getAutoLoader().eventListener(
            GetRoomContentDataHandler.onSendUserInfo, new EnterRoomSendUserInfoHook());
        // Client message ids 228, 372 and 373 route to the inventory, apply and enable handlers.
        getAutoLoader().msgHandler(228, new GetAvatarEffectInventory());
        getAutoLoader().msgHandler(372, new ApplyEffectHandler());
        getAutoLoader().msgHandler(373, new EnableEffectHandler());
    }

    @Override
    public boolean onLoad() {
        checker = new AvatarEffectExpirationChecker();
        // The lowest priority keeps the expiry scan from competing with request threads.
        checker.setPriority(Thread.MIN_PRIORITY);
        checker.start();
        return true;
    }

    @Override
    public void onUnload() {
        if (checker != null) {
            // Interrupting wakes the sleep, which breaks the checker loop and ends the thread.
            checker.interrupt();
            checker = null;
        }
    }

}
