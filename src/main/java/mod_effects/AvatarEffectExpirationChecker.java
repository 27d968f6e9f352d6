/*
 * Polls every session about once a second and, for each one in a room whose "effects" entry holds
 * an inventory, removes its expired effects. The thread keeps running until it is interrupted.
 */
package mod_effects;

import org.obrarix.sessions.Session;
import org.obrarix.sessions.SessionManager;

/**
 * This task checks for expired effects. If an effect expired then it
 * will be cleared and disabled.
 */
public class AvatarEffectExpirationChecker extends Thread {

    @Override
    public void run() {
        setName("AvatarEffectExpirationChecker");

        // The loop ends only through the break below, which is taken when an interrupt reaches the
        // sleep.
        while (isAlive()) {
            for (final Session session : SessionManager.getInstance().getAllSessions()) {
                if (session.inRoom()) {
                    final AvatarEffectInventory effects =
                            (AvatarEffectInventory)session.get("effects");
                    if (effects != null)
                        effects.checkAndStopExpiredEffects();
                }
            }
            try {
                Thread.sleep(1000);
            }
            catch (InterruptedException ignored) {
                break;
            }
        }
    }

}
