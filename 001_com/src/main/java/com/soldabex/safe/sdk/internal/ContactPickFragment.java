/*
 * Shows device contacts in a list and returns the chosen ones through dataSource.fill, then
 * finishes the hosting activity. The adapter starts with no cursor, and ContactLoaderCallbacks
 * swaps in each loaded cursor and toggles content visibility. In single-choice mode a tap returns
 * that contact at once. Otherwise taps toggle checkboxes, and the commit button returns every
 * checked row.
 */
package com.soldabex.safe.sdk.internal;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.soldabex.safe.api.phonedata.entity.ContactEntity;
import com.soldabex.safe.ui.SideBar;

import java.util.ArrayList;
import java.util.List;

public class ContactPickFragment extends BaseListLoaderFragment<AddFromContactsFragment, DataBinder, ContactEntity>
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ContactAdapter adapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both flags come from the Bundle built by the picker launcher; a missing key defaults to
        // false, which gives multi-select with no alphabet index.
        boolean singleChoice = getArguments().getBoolean(Constants.ExtraKeys.EXTRA_SINGLE_CHOICE, false);
        boolean showAlphabetIndex = getArguments()
                .getBoolean(Constants.ExtraKeys.EXTRA_SHOW_ALPHABET_INDEX, false);
        // The adapter shows checkboxes exactly when single choice is off.
        adapter = new ContactAdapter(getActivity(), null, !singleChoice, showAlphabetIndex);
        mViewDelegate.setupViews(singleChoice, showAlphabetIndex, adapter, this, new SideBarListener());
    }

    @Override
    public String toolbarTitle() {
        return SkinResources.getFormattedString("pd_select_contact_title", new Object[0]);
    }

    @Override
    public Drawable getContentViewBackground() {
        // A background drawable is returned only when the key provider reports this flag enabled;
        // otherwise the result is null.
        if (ModuleFacade.getKeyProvider().isEnabled("06")) {
            return IconLoader.getDrawable(
                    IconLoader.createKey("common_layout_bg"));
        }

        return null;
    }

    @Override
    protected final LoaderManager.LoaderCallbacks<Cursor> getLoaderCallbacks() {
        return new ContactLoaderCallbacks();
    }

    @Override
    protected final BaseSyncDao<ContactEntity> createQuery() {
        return ContactDao.getInstanceWithTable();
    }

    @Override
    public DataBinder getDataBinder() {
        return null;
    }

    @Override
    protected Class<AddFromContactsFragment> getViewDelegateClass() {
        return AddFromContactsFragment.class;
    }

    @Override
    public void onClick(View v) {
        // With nothing checked, an empty list is still delivered and the activity still closes.
        List<ContactEntity> selectedContacts = new ArrayList<>(adapter.checkedPositions.size());
        if (adapter.checkedPositions.size() != 0) {
            Cursor cursor = adapter.getCursor();
            int nameIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            // The adapter's cursor is shared with the list, so its position is saved here and
            // restored after the reads.
            int lastPosition = cursor.getPosition();
            // Rows come out in the iteration order of checkedPositions, which is not necessarily
            // the order they were tapped.
            for (Integer selected : adapter.checkedPositions) {
                cursor.moveToPosition(selected);
                selectedContacts.add(ContactAdapter.buildContact(cursor, nameIndex, numberIndex));
            }
            cursor.moveToPosition(lastPosition);
        }
        dataSource.fill(selectedContacts);
        getActivity().finish();
    }

    @Override
    protected void bindEventListener() {
        mViewDelegate.bindClickListener(this, mViewDelegate.getSkin().getId("btn_from_constant_commit"));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (adapter.showCheckBox) {
            // toggle the checked state of the clicked row
            boolean checked = !adapter.checkedPositions.remove(Integer.valueOf(position));
            if (checked) {
                adapter.checkedPositions.add(position);
            }
            ((ContactAdapter.ContactViewHolder) view.getTag()).checkBox.setChecked(checked);
            return;
        }

        Cursor cursor = adapter.getCursor();
        int lastPosition = cursor.getPosition();
        cursor.moveToPosition(position);
        // This is the same cursor, now positioned on the tapped row.
        Cursor data = adapter.getCursor();
        ContactEntity entity = ContactAdapter.buildContact(data, data.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME),
                    data.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        cursor.moveToPosition(lastPosition);
        List<ContactEntity> contacts = new ArrayList<>(1);
        contacts.add(entity);
        dataSource.fill(contacts);
        getActivity().finish();
    }

    /**
     * Converts a touched side bar letter to a list position through the adapter's section indexer.
     */
    final class SideBarListener implements SideBar.OnTouchingLetterChangedListener {
        @Override
        public final void onTouchingLetterChanged(String s) {
            String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ~";
            // "#" maps to "~", the last section, so "A" gives section 0 and "#" gives section 26.
            String symbol = s.equals("#") ? "~" : s;
            int index = alphabet.indexOf(symbol);
            int position = adapter.indexer.getPositionForSection(index);
            // SENTINEL_POSITION is treated as "no position" and leaves the list where it is.
            if (position != CursorSectionIndexer.SENTINEL_POSITION) {
                mViewDelegate.showOverlay(s, position);
            }
        }
    }

    final class ContactLoaderCallbacks extends BaseLoaderCallbacks {
        @Override
        public final void onCursorLoaded(Cursor cursor) {
            // A null or empty cursor hides the content area, but it is still handed to the
            // adapter.
            if (cursor != null && cursor.getCount() > 0) {
                mViewDelegate.setContentVisible(true);
            } else {
                mViewDelegate.setContentVisible(false);
            }
            adapter.swapCursor(cursor);
        }

        @Override
        public final void onLoaderReset(Loader loader) {
            // Dropping the cursor keeps the adapter from holding data the loader has reset.
            adapter.swapCursor(null);
        }
    }
}
