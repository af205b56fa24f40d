package com.velvovio.notelib.activity;

/**
 * Must be implemented by activities that contain NoteListFragment.
 */
public interface FragmentInteractionListener {

    /**
     * Called by the fragment to send a string to its host activity.
     */
    void onInteraction(String string);

}
