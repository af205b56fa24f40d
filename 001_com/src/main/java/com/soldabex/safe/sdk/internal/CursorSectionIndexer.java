package com.soldabex.safe.sdk.internal;

import android.database.Cursor;
import android.database.DataSetObserver;
import android.util.SparseIntArray;
import android.widget.SectionIndexer;

import java.text.Collator;

/**
 * CursorSectionIndexer is an implementation of the {@link SectionIndexer} interface for
 * getting section for a given position of the list and vice versa.
 */
public class CursorSectionIndexer extends DataSetObserver implements SectionIndexer {

    /**
     * Value stored in the position cache for a letter that has no matching row. It sits one above
     * Integer.MIN_VALUE, which the cache lookups use as the "not cached" default, so the two never
     * clash.
     */
    public static final int SENTINEL_POSITION = Integer.MIN_VALUE + 1;
    protected Cursor cursor;
    protected int columnIndex;
    protected CharSequence alphabet;
    private int alphabetLength;
    /**
     * Keyed by the alphabet character (as an int), holding the first row found for that letter or
     * SENTINEL_POSITION. Cleared whenever the cursor or its data changes.
     */
    private SparseIntArray positionCache;
    private String[] sections;
    /**
     * Primary strength ignores case and accents, so for example "a" and "Á" count as the same
     * section.
     */
    private Collator collator;

    /**
     * alphabet must not be null, because its length is read here. Each character becomes one
     * section in the same order, and the alphabet is expected to follow the cursor's sort order
     * for the binary search to hold.
     */
    public CursorSectionIndexer(Cursor cursor, int columnIndex, CharSequence alphabet) {
        this.cursor = cursor;
        this.columnIndex = columnIndex;
        this.alphabet = alphabet;
        alphabetLength = alphabet.length();
        sections = new String[alphabetLength];
        for (int i = 0; i < alphabetLength; i++) {
            sections[i] = Character.toString(this.alphabet.charAt(i));
        }
        positionCache = new SparseIntArray(alphabetLength);
        if (cursor != null) {
            cursor.registerDataSetObserver(this);
        }
        collator = Collator.getInstance();
        collator.setStrength(Collator.PRIMARY);
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    /**
     * Moves the observer registration from the old cursor to the new one, either of which may be
     * null, and drops cached positions that referred to the old rows.
     */
    public final void changeCursor(Cursor cursor) {
        if (this.cursor != null) {
            this.cursor.unregisterDataSetObserver(this);
        }
        this.cursor = cursor;
        if (cursor != null) {
            this.cursor.registerDataSetObserver(this);
        }
        //no longer valid.
        positionCache.clear();
    }

    /**
     * Only the first character of the row value is compared. An empty value is compared as a
     * single space.
     */
    protected int compareSection(String cursorVal, String section) {
        // Get the first letter from cursor row item we will be testing
        String curLetter = cursorVal == null || cursorVal.length() == 0 ? " " : cursorVal.substring(0, 1);
        // Compare letters
        return collator.compare(curLetter, section);
    }

    /**
     * Binary-searches the sorted cursor for the first row whose first letter matches the section.
     * Section 0 and anything below it always map to row 0, and sections past the end are clamped
     * to the last letter. The cursor's position is put back before returning, except on the early
     * cache return.
     */
    @Override
    public int getPositionForSection(int section) {
        SparseIntArray positionCache = this.positionCache;
        final Cursor cursor = this.cursor;
        if (cursor == null || alphabet == null || section <= 0) {
            return 0;
        }
        if (section >= alphabetLength) {
            section = alphabetLength - 1;
        }
        int savedCursorPos = cursor.getPosition();
        int count = cursor.getCount();
        int start = 0;
        int end = count;
        char letter = alphabet.charAt(section);
        String targetLetter = Character.toString(letter);
        int key = letter;
        int pos = positionCache.get(key, Integer.MIN_VALUE);
        if (Integer.MIN_VALUE != pos) {
            // A negative cached value is an approximate end bound; SENTINEL_POSITION marks a
            // letter without any matching row.
            if (pos < 0 && pos != SENTINEL_POSITION) {
                // Use the negated cached value as the end of the binary search.
                end = -pos;
            } else if (pos != SENTINEL_POSITION) {
                return pos;
            }
        }

        // The search can start at the previous letter's cached row, since with a sorted cursor no
        // row for this letter comes before it.
        if (section > 0) {
            int prevLetter = alphabet.charAt(section - 1);
            int prevLetterPos = positionCache.get(prevLetter, Integer.MIN_VALUE);
            if (prevLetterPos > SENTINEL_POSITION) {
                // The cached position of the previous letter is the start of the binary search.
                start = Math.abs(prevLetterPos);
            }
        }
        // Do we have the position we are looking for?
        int pivot = (start + end) / 2;
        // The search keeps narrowing after a hit so that it returns the first matching row, not
        // just any matching one.
        boolean found = false;
        while (pivot < end) {
            cursor.moveToPosition(pivot);
            String curName = cursor.getString(columnIndex);
            if (curName != null) {
                int comp_result = compareSection(curName, targetLetter);
                if (comp_result == 0) {
                    found = true;
                    // Ok, we found a word which begins with the same letter. We actually want to
                    // find out if this is the first word starting with this letter or we have other
                    // similar words before this.
                    if (start == pivot) {
                        break;
                    }
                    end = pivot;
                    pivot = (start + end) / 2;
                } else {
                    if (comp_result < 0) {
                        // Go forward
                        start = pivot + 1;
                        // Every row sorts before the target, so the search stops here. Because
                        // found is still false, the letter is cached as SENTINEL_POSITION.
                        if (start >= count) {
                            pivot = count;
                            break;
                        }
                    } else {
                        // Go backward
                        end = pivot;
                    }
                    pivot = (start + end) / 2;
                }
            } else {
                if (pivot != 0) {
                    // Skip rows without a value by moving backward.
                    pivot--;
                } else {
                    break;
                }
            }
        }
        int result = Math.max(0, Math.min(pivot, count - 1));
        if (!found) {
            // Mark the letter as having no matching row.
            pivot = SENTINEL_POSITION;
        }
        // Cache it!
        positionCache.put(key, pivot);
        // Restore cursor position
        cursor.moveToPosition(savedCursorPos);
        return result;
    }

    /**
     * Reads the row at position and returns the index of the first alphabet letter that matches
     * its first character, or 0 when none does. The cursor must not be null here, and its position
     * is restored afterwards.
     */
    @Override
    public int getSectionForPosition(int position) {
        final Cursor cursor = this.cursor;
        int savedCursorPos = cursor.getPosition();
        cursor.moveToPosition(position);
        String curName = cursor.getString(columnIndex);
        cursor.moveToPosition(savedCursorPos);
        // Jump to the section containing the current position
        for (int i = 0; i < alphabetLength; i++) {
            int comp_result = compareSection(curName, Character.toString(alphabet.charAt(i)));
            if (comp_result == 0) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Any change to the data can move rows, so every cached position is dropped.
     */
    @Override
    public void onChanged() {
        super.onChanged();
        //no longer valid.
        positionCache.clear();
    }

    @Override
    public void onInvalidated() {
        super.onInvalidated();
        //no longer valid.
        positionCache.clear();
    }

}
