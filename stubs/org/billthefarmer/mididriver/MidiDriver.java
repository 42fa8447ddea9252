/* Stand-in for the device's MIDI synthesizer as the mididriver library's MidiDriver reaches it (no sound here):
   start()/stop() switch it on and off; while it is on, write() accepts a 2- or 3-byte MIDI message and keeps a copy,
   which tests read through the static received(). */
package org.billthefarmer.mididriver;

import java.util.ArrayList;
import java.util.List;

public class MidiDriver {

    private static final List<byte[]> RECEIVED = new ArrayList<>();

    private volatile boolean running;

    public MidiDriver() {
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    /** Accepts one MIDI message while started (returns true); before start() or after stop() it is refused (false). */
    public boolean write(byte[] event) {
        if (!running || event == null) {
            return false;
        }
        synchronized (RECEIVED) {
            RECEIVED.add(event.clone());
        }
        return true;
    }

    /** Test hook: every message any MidiDriver accepted, oldest first (a copy). */
    public static List<byte[]> received() {
        synchronized (RECEIVED) {
            return new ArrayList<>(RECEIVED);
        }
    }

    /** Test hook: forgets the messages accepted so far. */
    public static void clearReceived() {
        synchronized (RECEIVED) {
            RECEIVED.clear();
        }
    }
}
