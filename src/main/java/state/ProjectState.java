package state;

/**
 * The state a project is created with.
 */
public class ProjectState {

    public ProjectState() {
        super();
    }

}
