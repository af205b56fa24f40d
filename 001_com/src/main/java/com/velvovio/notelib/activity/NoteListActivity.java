/*
 * Hosts the notes screen, showing either a list fragment or a calendar fragment in main_content;
 * it starts in calendar mode. The mode button swaps between them through showFragment, which also
 * points currentFragment at the fragment shown. The new-note button opens NewNoteActivity with
 * request 101 and passes the date string the shown fragment last reported through onInteraction. A
 * RESULT_OK back reloads whichever fragment is current. A back-stack listener finishes the
 * activity once the stack is empty and otherwise points currentFragment at the top entry's
 * fragment.
 */
package com.velvovio.notelib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvovio.notelib.R;
import com.velvovio.notelib.database.DatabaseHelper;

public class NoteListActivity extends AppCompatActivity implements FragmentInteractionListener {
    private LinearLayout newNoteButton;
    private ImageView switchModeButton;

    private FragmentManager fragmentManager = null;
    private Fragment currentFragment = null;

    /**
     * Date text last reported by a fragment through onInteraction. It stays null until then and is
     * passed unchanged to new notes.
     */
    private String dateTime = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_list);

        // Registers this activity with the DatabaseHelper singleton as a listener.
        DatabaseHelper.getInstance().addListener(this);

        fragmentManager = getSupportFragmentManager();

        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                int entryCount = fragmentManager.getBackStackEntryCount();
                if (entryCount == 0) {
                    finish();
                } else {
                    FragmentManager.BackStackEntry entry =
                            fragmentManager.getBackStackEntryAt(entryCount - 1);
                    if (entry != null) {
                        String entryName = entry.getName();
                        // Entry names are looked up as fragment tags; showFragment tags each
                        // fragment with its class name.
                        currentFragment = fragmentManager.findFragmentByTag(entryName);
                    }
                }
            }
        });

        bindViews();

        setupListeners();

        // 2 = calendar mode
        showFragment(2);
    }

    private void bindViews() {
        newNoteButton = findViewById(R.id.tv_newnote);
        switchModeButton = findViewById(R.id.iv_switch);
    }

    private void setupListeners() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        newNoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NoteListActivity.this, NewNoteActivity.class);
                Log.v("tempa", "mDateTime1 = " + dateTime);
                intent.putExtra("datetime", dateTime);
                startActivityForResult(intent, 101);
            }
        });

        switchModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the switch, the icon and description name the other mode, the one a
                // further tap would show.
                if (currentFragment instanceof NoteListFragment) {
                    showFragment(2);
                    switchModeButton.setImageResource(R.drawable.ic_mode_list);
                    switchModeButton.setContentDescription("列表模式");
                } else if (currentFragment instanceof NoteCalendarFragment) {
                    showFragment(1);
                    switchModeButton.setImageResource(R.drawable.ic_mode_calendar);
                    switchModeButton.setContentDescription("日历模式");
                }
            }
        });

        findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NoteListActivity.this,SearchActivity.class));
            }
        });
    }

    private void showFragment(int fragmentType) {
        // Types other than 1 and 2 leave currentFragment null and commit nothing.
        currentFragment = null;
        switch (fragmentType) {
            case 1:
                currentFragment = NoteListFragment.newInstance("", "");
                break;
            case 2:
                currentFragment = NoteCalendarFragment.newInstance("", "");
                break;
        }

        if (null != currentFragment) {
            // replace swaps out the previous fragment in main_content, with a fade between them.
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                    .replace(R.id.main_content, currentFragment, currentFragment.getClass().getName())
                    .commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 101:
                    // Refreshes whichever mode is showing, so a saved or deleted note appears at
                    // once.
                    if (currentFragment instanceof NoteListFragment) {
                        NoteListFragment listFragment = (NoteListFragment) currentFragment;
                        listFragment.loadNoteList();
                    } else if (currentFragment instanceof NoteCalendarFragment) {
                        NoteCalendarFragment calendarFragment = (NoteCalendarFragment) currentFragment;
                        calendarFragment.refresh();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onInteraction(String datetime) {
        // Only stored here; it is read when the new-note button is tapped.
        this.dateTime = datetime;
        Log.v("tempa", "mDateTime2 = " + dateTime);
    }
}
