/*
 * Runs one background thread that pulses every room instance assigned to it, then sleeps to keep a
 * fixed interval. Rooms arrive through assign. Rooms leave through unassign, which queues their
 * ids so they are dropped after the current pulse pass. A room reporting requiresUnload is handed
 * to the manager. start must be called before stop, and load reports how many rooms the worker
 * holds.
 */
package org.obrarix.rooms.instances;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.obrarix.core.Logger;
import org.obrarix.rooms.RoomManager;

public final class RoomWorker implements Runnable {
    private final int index;
    private final RoomManager mgr;

    private final CopyOnWriteArrayList<Integer> toRemove;
    private final ConcurrentHashMap<Integer, RoomInstance> instances;

    private Thread thread;
    private boolean running;

    public RoomWorker(int index, RoomManager mgr) {
        this.index = index;
        this.mgr = mgr;
        this.toRemove = new CopyOnWriteArrayList<>();
        this.instances = new ConcurrentHashMap<>();
    }

    public void start() {
        // The guard stops a second start from spawning another thread while one is already
        // running.
        if (!running) {
            running = true;
            thread = new Thread(this, toString());
            thread.start();
        }
    }

    public void stop() {
        running = false;
        // Interrupting wakes the thread from its sleep, so it sees running is false and exits
        // without waiting out the interval.
        thread.interrupt();
        instances.clear();
    }

    public void assign(RoomInstance instance) {
        // The instance records this worker's index; an instance with a room id already present
        // replaces the old entry.
        instance.setWorkerIndex(this.index);
        this.instances.put(instance.getInfo().id, instance);
    }

    public void unassign(int roomId) {
        this.toRemove.add(roomId);
    }

    @Override
    public void run() {
        while (running) {
            long startTime = System.nanoTime();

            for (RoomInstance instance : instances.values()) {
                // Each room is caught separately, so a failing pulse is logged and the remaining
                // rooms still run in this pass.
                try {
                    instance.pulse();

                    if (instance.requiresUnload()) {
                        mgr.unloadRoomInstance(instance.getInfo().id);
                    }
                } catch (Exception ex) {
                    Logger.getInstance().error(this, String.format("Error pulsing room instance #%d.", instance.getInfo().id), ex);
                }
            }

            if (!toRemove.isEmpty()) {
                // Each id is removed from the list by itself, so an id added during this loop
                // stays for the next pass.
                for (Integer roomId : toRemove) {
                    instances.remove(roomId);
                    toRemove.remove(roomId);
                }
            }

            long endTime = System.nanoTime();

            // Sleep for the rest of the 470 ms pulse interval
            double sleepTime = (endTime - startTime);
            // Converts nanoseconds to milliseconds: a 120,000,000 ns pass becomes 120 ms, leaving
            // PULSE_INTERVAL minus 120 to sleep. A pass longer than the interval skips sleeping.
            sleepTime /= 1000000;
            sleepTime = RoomInstance.PULSE_INTERVAL - sleepTime;

            if (sleepTime > 0) {
                try {
                    Thread.sleep((long) sleepTime);
                } catch (InterruptedException ex) { }
            }
        }
    }

    //<editor-fold defaultstate="collapsed" desc="Getters">

    public int index() {
        return index;
    }

    public RoomManager getMgr() {
        return mgr;
    }

    public int load() {
        return instances.size();
    }

    public boolean running() {
        return running;
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("RoomWorker #")
                .append(index)
                .toString();
    }

    //</editor-fold>
}
