package project;

import app.access.AccessControlActivity;

import state.ProjectState;

/**
 * A project run by the access-control activity. Subclasses give its source type.
 */
public abstract class Project {
    private AccessControlActivity activity;
    private ProjectState state;

    public Project(AccessControlActivity activity, ProjectState state) {
        super();
        this.activity = activity;
        this.state = state;
    }

    protected abstract int getSourceType();
}
