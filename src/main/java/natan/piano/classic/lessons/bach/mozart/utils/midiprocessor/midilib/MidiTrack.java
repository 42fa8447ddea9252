package natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.TreeSet;

import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event.ChannelEvent;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event.MidiEvent;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event.SystemExclusiveEvent;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event.meta.EndOfTrack;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event.meta.MetaEvent;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.util.VarLen;

/**
 * A track: its events sorted by tick, events of the same tick in the order they were inserted, and the
 * End Of Track (if any) always last.
 */
public class MidiTrack {

    /** Insertion order of each event in this track, the tie-break between events of the same tick. */
    private final IdentityHashMap<MidiEvent, Long> mOrder = new IdentityHashMap<>();
    private long mNextOrder;

    private final TreeSet<MidiEvent> mEvents = new TreeSet<>(new Comparator<MidiEvent>() {
        @Override
        public int compare(MidiEvent a, MidiEvent b) {
            if (a == b) {
                return 0;
            }
            // An End Of Track sorts after every other event, whatever its tick.
            boolean aEnd = a instanceof EndOfTrack;
            if (aEnd != (b instanceof EndOfTrack)) {
                return aEnd ? 1 : -1;
            }
            if (a.getTick() != b.getTick()) {
                return a.getTick() < b.getTick() ? -1 : 1;
            }
            // An event never inserted, for example one passed to contains, is given the next order
            // here and so ranks after inserted events of its tick.
            long oa = orderOf(a);
            long ob = orderOf(b);
            return oa < ob ? -1 : (oa > ob ? 1 : 0);
        }
    });

    public MidiTrack() {
    }

    /**
     * The events in tick order. Add events with insertEvent (which keeps the deltas and the End Of Track right).
     */
    public TreeSet<MidiEvent> getEvents() {
        return mEvents;
    }

    /**
     * Inserts the event after the events of the same or an earlier tick. The End Of Track stays last: it is moved
     * to the new event's tick if that is later; an End Of Track inserted replaces the current one.
     */
    public void insertEvent(MidiEvent event) {
        // Inserting an event already in the track does nothing; mOrder alone is not proof, since
        // comparisons also fill it.
        if (event == null || (mOrder.containsKey(event) && mEvents.contains(event))) {
            return;
        }
        EndOfTrack end = getEndOfTrack();
        if (event instanceof EndOfTrack) {
            if (end != null) {
                remove(end);
            }
            // Taken after the old End Of Track is removed. An End Of Track at tick 0 after a note
            // at 960 becomes one at 960.
            long last = mEvents.isEmpty() ? 0 : mEvents.last().getTick();
            add(event.getTick() < last ? new EndOfTrack(last, 0) : event);
        } else {
            add(event);
            // With the End Of Track at 960, a note at 1200 moves it to 1200.
            if (end != null && event.getTick() > end.getTick()) {
                remove(end);
                add(new EndOfTrack(event.getTick(), 0));
            }
        }
    }

    private long orderOf(MidiEvent e) {
        Long order = mOrder.get(e);
        if (order == null) {
            order = mNextOrder++;
            mOrder.put(e, order);
        }
        return order;
    }

    private EndOfTrack getEndOfTrack() {
        return !mEvents.isEmpty() && mEvents.last() instanceof EndOfTrack ? (EndOfTrack) mEvents.last() : null;
    }

    private void add(MidiEvent e) {
        // A fresh order, so the event goes after every event already at its tick.
        mOrder.put(e, mNextOrder++);
        mEvents.add(e);
        // With events at 0 and 960, inserting one at 480 sets its delta to 480 and the follower's
        // to 480.
        MidiEvent before = mEvents.lower(e);
        e.setDelta(e.getTick() - (before == null ? 0 : before.getTick()));
        MidiEvent after = mEvents.higher(e);
        if (after != null) {
            after.setDelta(after.getTick() - e.getTick());
        }
    }

    private void remove(MidiEvent e) {
        // The neighbours are taken first so the follower's delta can span the gap once e is gone.
        MidiEvent before = mEvents.lower(e);
        MidiEvent after = mEvents.higher(e);
        mEvents.remove(e);
        // The order is dropped only after the set removal, because the comparator needs it to find
        // e among events of the same tick.
        mOrder.remove(e);
        if (after != null) {
            after.setDelta(after.getTick() - (before == null ? 0 : before.getTick()));
        }
    }

    /**
     * Parses the body of an MTrk chunk (buf[start..end)). Reading stops at End Of Track; data cut short or an
     * unusable status byte ends the track with the events read so far.
     */
    static MidiTrack read(byte[] buf, int start, int end) {
        MidiTrack track = new MidiTrack();
        // A one-element array, so VarLen.read can move the position forward.
        int[] pos = {start};
        long tick = 0;
        int running = 0;
        while (pos[0] < end) {
            long delta = VarLen.read(buf, pos, end);
            // A negative value from VarLen, or no byte left after the delta, ends the track.
            if (delta < 0 || pos[0] >= end) {
                break;
            }
            tick += delta;
            int status = buf[pos[0]] & 0xFF;
            // A status byte is consumed; a data byte in its place reuses the last channel status.
            // With none yet, reading stops.
            if (status >= 0x80) {
                pos[0]++;
            } else if (running != 0) {
                status = running; // running status: this byte is already data
            } else {
                break;
            }

            // 0x80 to 0xEF: the high nibble is the type and the low nibble the channel.
            if (status < 0xF0) {
                int type = status >> 4;
                int n = ChannelEvent.dataLength(type);
                if (pos[0] + n > end) {
                    break;
                }
                // Data bytes are kept to 7 bits.
                int param1 = buf[pos[0]] & 0x7F;
                int param2 = n == 2 ? buf[pos[0] + 1] & 0x7F : 0;
                pos[0] += n;
                // Only channel events set the running status.
                running = status;
                track.insertEvent(ChannelEvent.create(tick, delta, type, status & 0x0F, param1, param2));
            } else if (status == 0xFF) {
                if (pos[0] >= end) {
                    break;
                }
                int type = buf[pos[0]++] & 0xFF;
                byte[] data = readData(buf, pos, end);
                if (data == null) {
                    break;
                }
                MetaEvent meta = MetaEvent.create(tick, delta, type, data);
                track.insertEvent(meta);
                // Bytes after an End Of Track are ignored.
                if (meta instanceof EndOfTrack) {
                    break;
                }
            } else if (status == 0xF0 || status == 0xF7) {
                byte[] data = readData(buf, pos, end);
                if (data == null) {
                    break;
                }
                track.insertEvent(new SystemExclusiveEvent(tick, delta, status, data));
            } else {
                break; // system common / real-time bytes have no place in a file
            }
        }
        return track;
    }

    private static byte[] readData(byte[] buf, int[] pos, int end) {
        long len = VarLen.read(buf, pos, end);
        // A length running past end returns null, which ends the track. Since len fits within end,
        // the int cast is exact.
        if (len < 0 || pos[0] + len > end) {
            return null;
        }
        byte[] data = new byte[(int) len];
        System.arraycopy(buf, pos[0], data, 0, data.length);
        pos[0] += data.length;
        return data;
    }

    /** Writes the body of the MTrk chunk (running status for channel events), ending with an End Of Track. */
    void write(OutputStream out) throws IOException {
        long previous = 0;
        int running = 0;
        for (MidiEvent e : mEvents) {
            // Ticks never go backwards, so VarLen never gets a negative delta; the stored deltas
            // are not used.
            long tick = Math.max(previous, e.getTick());
            VarLen.write(out, tick - previous);
            previous = tick;
            // writeTo returns the running status for the next event.
            running = e.writeTo(out, running);
        }
        if (getEndOfTrack() == null) {
            // Delta 0, then the End Of Track meta event FF 2F 00.
            out.write(new byte[]{0, (byte) 0xFF, 0x2F, 0});
        }
    }
}
