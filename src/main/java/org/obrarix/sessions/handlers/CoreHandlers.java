/*
 * Binds each core client message id to one handler instance in the shared SessionManager, so every
 * session dispatches a given id to the same object. Ids 52 and 55 use ChatHandler with the shout
 * flag off and on; 392 and 393 each get their own UseItemHandler.
 */
package org.obrarix.sessions.handlers;

import org.obrarix.sessions.SessionManager;

/**
 * Registers the core's own message handlers.
 */
public final class CoreHandlers {
    private CoreHandlers() {}

    /**
     * Calling this again replaces every mapping with fresh instances, since registerHandler
     * overwrites by id.
     */
    public static void register() {
        final SessionManager sessions = SessionManager.getInstance();
        sessions.registerHandler(SessionManager.LOGIN_MESSAGE_ID, new LoginHandler());
        sessions.registerHandler(7, new GetUserInfoHandler());
        sessions.registerHandler(8, new GetCreditBalanceHandler());
        sessions.registerHandler(391, new EnterRoomHandler());
        sessions.registerHandler(390, new GetHeightmapHandler());
        sessions.registerHandler(126, new GetRoomContentDataHandler());
        sessions.registerHandler(53, new LeaveRoomHandler());
        sessions.registerHandler(75, new WalkHandler());
        sessions.registerHandler(52, new ChatHandler(false));
        sessions.registerHandler(55, new ChatHandler(true));
        sessions.registerHandler(404, new GetInventoryHandler());
        sessions.registerHandler(90, new PlaceItemHandler());
        sessions.registerHandler(73, new MoveItemHandler());
        sessions.registerHandler(67, new PickupItemHandler());
        sessions.registerHandler(100, new PurchaseHandler());
        sessions.registerHandler(392, new UseItemHandler());
        sessions.registerHandler(393, new UseItemHandler());
    }
}
