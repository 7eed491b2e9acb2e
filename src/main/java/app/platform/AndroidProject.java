package app.platform;

import app.access.AccessControlActivity;

import project.Project;

import source.Sources;

import state.ProjectState;

/**
 * Android application project.
 *
 * Source type function:
 * - `getSourceType()`: Provides the type identifier for the Android project, defined as `Sources.SOURCE_TYPE_AND`.
 */
public class AndroidProject extends Project {

    public AndroidProject(AccessControlActivity activity, ProjectState state) {
        super(activity, state);
    }

    /**
     * Tells the base Project which source type this is; for this class it is always the Android
     * type.
     */
    @Override
    protected int getSourceType() {
        return Sources.SOURCE_TYPE_AND;
    }
}
