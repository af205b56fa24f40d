package com.velvovio.notelib.timepicker;

/**
 * Told which item a LoopView stopped on.
 */
public interface LoopListener {
    void onItemSelected(int item);
}
