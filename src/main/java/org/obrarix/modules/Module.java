package org.obrarix.modules;

import java.util.Timer;
import java.util.TimerTask;

import org.obrarix.ObraRix;
import org.obrarix.core.Logger;

/**
 * Base of every module. The constructor registers the module's items, listeners, message handlers
 * and chat commands through the auto loader; the module manager applies them when the module loads
 * and takes them back when it unloads.
 */
public abstract class Module {
    private final AutoLoader autoLoader = new AutoLoader();
    private Timer pulseTimer;

    public final AutoLoader getAutoLoader() {
        return autoLoader;
    }

    public final ModuleInfo getInfo() {
        // Null when the class lacks @ModuleInfo. The module manager refuses such modules, so
        // name() is safe only after that check.
        return getClass().getAnnotation(ModuleInfo.class);
    }

    /**
     * Called when the module is loaded; returning false refuses the load.
     */
    protected boolean onLoad() {
        return true;
    }

    protected void onUnload() {}

    /**
     * Called every N seconds once enablePulseTimer(N) has been called.
     */
    protected void onPulse() {}

    protected final synchronized void enablePulseTimer(int seconds) {
        disablePulseTimer();
        // The timer thread is a daemon, so it does not keep the process alive. Any earlier timer
        // is cancelled first so that only one runs.
        pulseTimer = new Timer(getInfo().name() + " pulse", true);
        pulseTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                try {
                    // Exceptions are caught so one failing pulse does not kill the timer thread,
                    // which would stop all later pulses.
                    onPulse();
                } catch (Exception ex) {
                    Logger.getInstance().error(Module.this, "Pulse failed.", ex);
                }
            }
        }, seconds * 1000L, seconds * 1000L);
    }

    protected final synchronized void disablePulseTimer() {
        if (pulseTimer != null) {
            pulseTimer.cancel();
            pulseTimer = null;
        }
    }

    /**
     * Reads the setting "module name.key"; a missing setting gives an empty string.
     */
    public final String getConfigValue(String key) {
        final String value = ObraRix.getInstance().getSetting(getInfo().name() + "." + key);
        return (value == null ? "" : value);
    }

    final boolean load() {
        // Registrations are applied before onLoad, so handlers and impls already exist while
        // onLoad runs.
        autoLoader.apply();
        if (onLoad())
            return true;
        // A refused load still calls onUnload and undoes every registration.
        unload();
        return false;
    }

    final void unload() {
        // The timer is stopped first so no pulse runs during or after onUnload.
        disablePulseTimer();
        onUnload();
        autoLoader.undo();
    }

    @Override
    public String toString() {
        return getInfo().name();
    }
}
