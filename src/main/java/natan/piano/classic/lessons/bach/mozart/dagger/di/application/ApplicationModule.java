/*
 * Dagger module that gives the PianoApplication handed to its constructor to any part of the graph
 * asking for a Context.
 */
package natan.piano.classic.lessons.bach.mozart.dagger.di.application;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import natan.piano.classic.lessons.bach.mozart.PianoApplication;

@Module
public class ApplicationModule {

    private PianoApplication application;

    public ApplicationModule(PianoApplication application) {
        this.application = application;
    }

    @Provides
    Context provideContext() {
        return application;
    }
}
