/*
 * Callback contract for MIDI playback: a start signal, each event with its elapsed time, and a
 * stop signal.
 */
package natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.util;

import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event.MidiEvent;

public interface MidiEventListener {
    void onStart(boolean bFromBeginning);

    void onEvent(MidiEvent event, long ellapsedTime);

    void onStop(boolean bFinished);
}
