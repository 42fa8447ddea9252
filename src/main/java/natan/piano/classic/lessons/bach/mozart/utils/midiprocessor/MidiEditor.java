package natan.piano.classic.lessons.bach.mozart.utils.midiprocessor;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.MidiFile;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.MidiTrack;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event.MidiEvent;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event.NoteOff;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event.NoteOn;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event.ProgramChange;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event.meta.Tempo;
import natan.piano.classic.lessons.bach.mozart.utils.midiprocessor.midilib.event.meta.TimeSignature;
import natan.piano.classic.lessons.bach.mozart.utils.songloader.Song;

/**
 * Loads one MIDI file and turns one track into a note list. The rest of the song, with that track
 * muted, is written to remainingsong.mid.
 */
public class MidiEditor {

    private Context ctx;
    private MidiFile mMidiFile;

    private ArrayList<int[]> notes;

    public MidiEditor (Context context, String filePath) {
        ctx = context;
        try {
            //files in internal or external storage are read directly, anything else comes from the assets
            if (filePath.contains(ctx.getFilesDir().getPath()) || filePath.contains(Environment.getExternalStorageDirectory().getPath())) {
                mMidiFile = new MidiFile(new File(filePath));
            }
            else {
                AssetFileDescriptor fd = ctx.getAssets().openFd(filePath);
                mMidiFile = new MidiFile(fd.createInputStream());
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException("Cannot read the MIDI file " + filePath, e);
        }
    }

    /**
     * Returns the number of tracks of the current file.
     */
    public int getTracksCount() {
        return mMidiFile.getTrackCount();
    }

    /**
     * Returns a list of tracks presented as a pair of int values, with the first being the
     * program number (128 for percussive, normal otherwise) and the second the track position.
     */
    public ArrayList<Pair<Integer, Integer>> getTracksProgramsAndPosition() {
        // A track with no ProgramChange before its first NoteOn inherits the last program found in
        // an earlier track, or 0. A track with neither event gets no entry.
        ArrayList<Pair<Integer, Integer>> result = new ArrayList<>();

        int latestProgram = 0;
        for(int i=0; i<mMidiFile.getTrackCount(); i++) {
            boolean foundProgram = true;
            MidiTrack track = mMidiFile.getTracks().get(i);

            for(MidiEvent event : track.getEvents()) {
                if(event.getClass().equals(ProgramChange.class)) {
                    //checks if lead/drum
                    // [ x - 0..127 for leads, 128 for drums ]
                    if(((ProgramChange)event).getChannel() == 9) {
                        latestProgram = 128;
                        result.add(new Pair<>(128, i));
                    }
                    else {
                        latestProgram = ((ProgramChange)event).getProgramNumber();
                        result.add(new Pair<>(((ProgramChange)event).getProgramNumber(), i));
                    }
                    foundProgram = true;
                    break;
                }
                if(event.getClass().equals(NoteOn.class)) {
                    foundProgram = false;
                    break;
                }
            }
            if(!foundProgram) {
                result.add(new Pair<>(latestProgram, i));
            }
        }
        return result;
    }

    /**
     * Takes a track position and removes it from the MidiFile object.
     * @param trackPosition
     */
    public void removeTrack(int trackPosition) {

        //do the tempo track fix
        if(trackPosition==0) {
            // The count drops for every TimeSignature or Tempo, so two Tempo events before any
            // TimeSignature also end the copy.
            int itemsToBeCopied = 2;
            MidiTrack tempoTrack = new MidiTrack();
            for (MidiEvent event : mMidiFile.getTracks().get(0).getEvents()) {
                //copy timesignature
                if(event.getClass().equals(TimeSignature.class)) {
                    itemsToBeCopied--;
                    tempoTrack.insertEvent(event);
                }
                //copy tempo
                if(event.getClass().equals(Tempo.class)) {
                    itemsToBeCopied--;
                    tempoTrack.insertEvent(event);
                }
                if(itemsToBeCopied==0) {
                    break;
                }
            }
            //then copy it to the second track and remove the first one
            mMidiFile.getTracks().add(1, tempoTrack);
        }
        mMidiFile.removeTrack(trackPosition);
    }

    public void muteTrack(int trackPosition) {
        long tick = 0;
        for (MidiEvent event : mMidiFile.getTracks().get(trackPosition).getEvents()) {
            // mute all the notes on the track
            if(event.getClass().equals(NoteOn.class)) {
                ((NoteOn)event).setVelocity(0);
                // tick ends as the tick of the last note event, so the ghost lands 2000 ticks
                // after it. With no notes it sits at tick 2000.
                tick = event.getTick();
            }
            if(event.getClass().equals(NoteOff.class)) {
                ((NoteOff)event).setVelocity(0);
                tick = event.getTick();
            }
        }

        // a 0 velocity won't be written so add this ghost event
        mMidiFile.getTracks().get(trackPosition).insertEvent(new NoteOn(tick+2000, 1, 0, 0));
    }

    /**
     * Saves the MidiFile object to the given file.
     * @param f
     */
    public boolean writeToFile(File f) {
        // Any existing file is replaced. Exceptions are swallowed and reported as false.
        boolean success = false;
        try {
            if (f.exists()) {
                f.delete();
            }
            f.createNewFile();

            success = mMidiFile.writeToFile(f);
        }
        catch (Exception e) {e.printStackTrace();}
        return success;
    }

    /**
     * Retrieve and return the correct information to create a Song object.
     */
    public Song getSongForTrack(int trackPosition, @Nullable Double tempoChange) {

        //if the position chosen doesn't contain notes, check the next one (after the last track, the first)
        if(!checkIfContainsNotes(trackPosition)) {
            // Some track must contain a NoteOn; otherwise the wrap-around search never stops.
            return getSongForTrack((trackPosition+1) % mMidiFile.getTrackCount(), tempoChange);
        }

        // Microseconds per quarter note, taken from the first Tempo in track 0. DEFAULT_MPQN is
        // used when there is none.
        long tempo = getTempo();

        notes = new ArrayList<>();
        int program = getProgram(trackPosition);
        boolean hasNoteOff = false;

        // A single NoteOff anywhere in the track switches to explicit on/off pairs.
        for (MidiEvent event : mMidiFile.getTracks().get(trackPosition).getEvents()) {
            //if has got noteoff
            if(event.getClass().equals(NoteOff.class)) {
                hasNoteOff = true;
                break;
            }
        }
        if(hasNoteOff) {
            for (MidiEvent event : mMidiFile.getTracks().get(trackPosition).getEvents()) {
                if (event.getClass().equals(NoteOn.class)) {
                    NoteOn noteOn = (NoteOn) event;
                    // Each entry is {tick, 1 for on or 0 for off, note, velocity}, with the tick
                    // cast to int.
                    notes.add(new int[]{(int) noteOn.getTick(), 1, noteOn.getNoteValue(), noteOn.getVelocity()});
                } else if (event.getClass().equals(NoteOff.class)) {
                    NoteOff noteOff = (NoteOff) event;
                    notes.add(new int[]{(int) noteOff.getTick(), 0, noteOff.getNoteValue(), noteOff.getVelocity()});
                }
            }
        }
        else {
            //without NoteOff events, a second NoteOn on the same note closes it
            ArrayList<Integer> openedNotes = new ArrayList<>();
            for (MidiEvent event : mMidiFile.getTracks().get(trackPosition).getEvents()) {
                if (event.getClass().equals(NoteOn.class)) {
                    NoteOn noteOn = (NoteOn) event;
                    int[] noteToAdd = new int[]{(int) noteOn.getTick(), 1, noteOn.getNoteValue(), noteOn.getVelocity()};

                    if (openedNotes.contains(noteToAdd[2])) {
                        openedNotes.remove((Integer)noteToAdd[2]);
                        noteToAdd[1] = 0;
                    }
                    else
                        openedNotes.add(noteToAdd[2]);
                    notes.add(noteToAdd);
                }
            }
        }

        // The sort is stable, so events on the same tick keep their track order.
        sortNotes();

        // only the first tempo event of the first track is scaled
        if(tempoChange != null) {
            for (MidiEvent event : mMidiFile.getTracks().get(0).getEvents()) {
                if(event.getClass().equals(TimeSignature.class)) {
                    //force a 4/4 time signature
                    ((TimeSignature)event).setTimeSignature(4, 4, 24, 8);
                    TimeSignature ts = ((TimeSignature)event);
                    Log.e("TS", "" + ts.getNumerator() + "/" + ts.getDenominatorValue() + "(" + ts.getRealDenominator() + ") " + ts.getMeter() + " " + ts.getDivision());
                }
                if(event.getClass().equals(Tempo.class)) {
                    ((Tempo)event).setMpqn((int)(((Tempo)event).getMpqn() * tempoChange));
                    tempo = ((Tempo)event).getMpqn();

                    Log.e("TEMPO", "" + ((Tempo)event).getMpqn());
                    break;
                }
            }
        }

        // Muting comes after notes is filled, so the returned notes keep their velocities while
        // the written file plays this track silent.
        muteTrack(trackPosition);
        File modifiedMidiFile = new File(ctx.getFilesDir(), "remainingsong.mid");
        writeToFile(modifiedMidiFile);

        return new Song(program, tempo, notes, modifiedMidiFile, mMidiFile.getResolution());
    }

    private boolean checkIfContainsNotes(int trackPosition) {
        for (MidiEvent event : mMidiFile.getTracks().get(trackPosition).getEvents()) {
            if (event.getClass().equals(NoteOn.class)) {
                return true;
            }
        }
        return false;
    }

    private long getTempo() {
        for (MidiEvent event : mMidiFile.getTracks().get(0).getEvents()) {
            if(event.getClass().equals(Tempo.class)) {
                return ((Tempo)event).getMpqn();
            }
        }
        return Tempo.DEFAULT_MPQN;
    }

    /**
     * An out-of-range position is clamped to the last track. The search then walks back to track 0
     * and returns 0 if no ProgramChange is found. Channel 9 is not mapped to 128 here.
     */
    private int getProgram(int trackPosition) {
        while(trackPosition>=mMidiFile.getTrackCount()) {
            trackPosition--;
        }
        for (MidiEvent event : mMidiFile.getTracks().get(trackPosition).getEvents()) {
            if(event.getClass().equals(ProgramChange.class)) {
                return ((ProgramChange)event).getProgramNumber();
            }
        }
        //if no program changes found but not in track 1 (0)
        //then check up until position 0
        return trackPosition == 0 ? 0 : getProgram(trackPosition-1);
    }

    /*
       Sort notes based on their position in order to make them appear in the right order
        */
    private void sortNotes() {
        Collections.sort(notes, new Comparator<int[]>() {
            @Override
            public int compare(int[] lhs, int[] rhs) {
                return Integer.valueOf(lhs[0]).compareTo(Integer.valueOf(rhs[0]));
            }
        });
    }
}
