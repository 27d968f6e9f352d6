/*
 * Collects paired actions as a module declares what it registers. Each builder call queues one
 * apply action and one undo action, then returns the loader so calls can be chained. Nothing
 * reaches the managers until apply runs, and undo runs its actions in the same order they were
 * declared.
 */
package org.obrarix.modules;

import java.util.ArrayList;
import java.util.List;

import org.obrarix.chatcommands.ChatCommandHandler;
import org.obrarix.chatcommands.ChatCommandManager;
import org.obrarix.events.Event;
import org.obrarix.events.EventListener;
import org.obrarix.items.Item;
import org.obrarix.items.ItemManager;
import org.obrarix.sessions.SessionManager;
import org.obrarix.sessions.SessionMessageHandler;

/**
 * Records what a module registers, so that it can all be applied at load and undone at unload.
 */
public final class AutoLoader {
    private final List<Runnable> applies = new ArrayList<>();
    private final List<Runnable> undos = new ArrayList<>();

    public AutoLoader itemImpl(String name, Class<? extends Item> impl) {
        applies.add(() -> ItemManager.getInstance().registerItemImpl(name, impl));
        // Undo removes by name alone, whatever class is registered under that name at that time.
        undos.add(() -> ItemManager.getInstance().unregisterItemImpl(name));
        return this;
    }

    public AutoLoader eventListener(Event event, EventListener listener) {
        applies.add(() -> event.addListener(listener));
        undos.add(() -> event.removeListener(listener));
        return this;
    }

    public AutoLoader msgHandler(int messageId, SessionMessageHandler handler) {
        applies.add(() -> SessionManager.getInstance().registerHandler(messageId, handler));
        undos.add(() -> SessionManager.getInstance().unregisterHandler(messageId, handler));
        return this;
    }

    public AutoLoader chatCommand(String name, ChatCommandHandler handler) {
        applies.add(() -> ChatCommandManager.getInstance().register(name, handler));
        undos.add(() -> ChatCommandManager.getInstance().unregister(name));
        return this;
    }

    /**
     * Module.load calls this before onLoad; Module.unload calls undo after onUnload.
     */
    void apply() {
        applies.forEach(Runnable::run);
    }

    void undo() {
        undos.forEach(Runnable::run);
    }
}
