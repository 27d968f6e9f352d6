/*
 * Creates each named module class with its no-argument constructor, then loads the modules in
 * repeated passes. A module loads only once every name in its dependencies is in the loaded map.
 * Loaded modules are kept by their ModuleInfo name in load order, and that name is what both the
 * dependency checks and isLoaded look up.
 */
package org.obrarix.modules;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.obrarix.core.Logger;

/**
 * Loads the modules named in the settings. A module is loaded only after the modules it depends on;
 * one whose dependency is not loaded, or whose onLoad fails, is refused and not kept.
 */
public final class ModuleManager {
    private static final ModuleManager instance = new ModuleManager();
    /**
     * Only modules whose load succeeded are put here, keyed by name in the order they loaded.
     */
    private final Map<String, Module> modules = new LinkedHashMap<>();

    public static ModuleManager getInstance() {
        return instance;
    }

    public void loadModules(List<String> classNames) {
        final List<Module> pending = new ArrayList<>();
        for (String className : classNames) {
            try {
                // A class that is not a Module fails the cast and is logged like any other
                // creation error.
                final Module module = (Module) Class.forName(className).getDeclaredConstructor().newInstance();
                if (module.getInfo() == null)
                    Logger.getInstance().warning("ModuleManager", className + " has no @ModuleInfo; refused.");
                else
                    pending.add(module);
            } catch (Exception | LinkageError ex) {
                // A failure skips only this class; the other named modules are still created.
                Logger.getInstance().error("ModuleManager", "Failed to create module " + className + ".", ex);
            }
        }

        // load in passes, so a module waits until its dependencies are loaded
        boolean progress = true;
        // Example: names [A, B] where A depends on B. Pass one skips A and loads B, setting
        // progress; pass two loads A; pass three finds nothing loadable and ends. A module that
        // fails to load never enters modules, so its dependents stay pending.
        while (progress) {
            progress = false;
            // Iterates a copy because modules are removed from pending during the pass.
            for (Module module : new ArrayList<>(pending)) {
                if (dependenciesLoaded(module)) {
                    pending.remove(module);
                    progress = true;
                    load(module);
                }
            }
        }
        // What remains has a dependency that never loaded, or is part of a cycle such as A needing
        // B and B needing A.
        for (Module module : pending) {
            Logger.getInstance().warning("ModuleManager", String.format("Module %s refused: missing dependency (needs %s).",
                module, String.join(", ", module.getInfo().dependencies())));
        }
    }

    private boolean dependenciesLoaded(Module module) {
        for (String dependency : module.getInfo().dependencies()) {
            if (!modules.containsKey(dependency))
                return false;
        }
        return true;
    }

    private void load(Module module) {
        // A second module with a name already loaded is refused without its load being called.
        if (modules.containsKey(module.getInfo().name())) {
            Logger.getInstance().warning("ModuleManager", "Module " + module + " is already loaded.");
            return;
        }
        boolean loaded;
        try {
            loaded = module.load();
        } catch (Exception ex) {
            Logger.getInstance().error("ModuleManager", "Module " + module + " failed to load.", ex);
            // An exception from applying registrations or from onLoad still stops the pulse timer
            // and undoes the registrations.
            module.unload();
            loaded = false;
        }
        if (loaded) {
            modules.put(module.getInfo().name(), module);
            Logger.getInstance().info("ModuleManager", "Loaded module " + module + " " + module.getInfo().version());
        } else {
            Logger.getInstance().warning("ModuleManager", "Module " + module + " failed to load; not kept.");
        }
    }

    public boolean isLoaded(String name) {
        return modules.containsKey(name);
    }
}
