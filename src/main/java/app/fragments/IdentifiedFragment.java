package app.fragments;

/**
 * A screen with an id, so the activity knows which screen is shown.
 */
public interface IdentifiedFragment {

    int getFragmentId();
}
