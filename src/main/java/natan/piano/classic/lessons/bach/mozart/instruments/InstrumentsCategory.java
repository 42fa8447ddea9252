/*
 * Read-only holder pairing a list of instruments with a category name and an icon value. The
 * fields are set once in the constructor and have only getters.
 */
package natan.piano.classic.lessons.bach.mozart.instruments;

import java.util.ArrayList;

/**
 * A named group of instruments with the icon shown for it.
 */
public class InstrumentsCategory {
    private ArrayList<Instrument> instruments;
    private String name;
    private int icon;

    public InstrumentsCategory(ArrayList<Instrument> instruments, String name, int icon) {
        // The list reference itself is stored, not a copy, so changes the caller makes to it show
        // through getInstruments.
        this.instruments = instruments;
        this.name = name;
        this.icon = icon;
    }

    public ArrayList<Instrument> getInstruments() {
        return instruments;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
