/*
 * Dagger component that uses PianoModule to fill a LearningModeActivity's injected fields and
 * returns the same activity; DaggerLearningModeActivityComponent implements it.
 */
package natan.piano.classic.lessons.bach.mozart.dagger.di.activities;

import dagger.Component;

import natan.piano.classic.lessons.bach.mozart.activities.modes.learningmode.LearningModeActivity;
import natan.piano.classic.lessons.bach.mozart.dagger.di.Others.PianoModule;

@Component(modules = PianoModule.class)
public interface LearningModeActivityComponent {

    LearningModeActivity inject(LearningModeActivity activity);
}
