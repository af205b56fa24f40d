package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.soldabex.safe.api.phonedata.entity.ContactEntity;
import com.soldabex.safe.ui.RoundImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Binds contact rows. The selection is stored as cursor positions, so it only holds while the
 * cursor keeps the same rows in the same order.
 */
public final class ContactAdapter extends CursorAdapter {

	public boolean showCheckBox = true;
	private boolean useSectionIndex;
	public HashSet<Integer> checkedPositions;
	public CursorSectionIndexer indexer;

	public ContactAdapter(Context context, Cursor c, boolean showCheckBox, boolean useSectionIndex) {
		super(context, c, true);
		this.showCheckBox = showCheckBox;
		this.useSectionIndex = useSectionIndex;
		checkedPositions = new HashSet<>();
		if (useSectionIndex && c != null) {
			indexer = new PinyinSectionIndexer(c.getColumnIndex("pin_yin"));
			indexer.changeCursor(c);
		}
	}

	@Override
	public Cursor swapCursor(Cursor newCursor) {
		// The indexer is created once, from the first non-null cursor's pin_yin column, and then
		// follows each new cursor.
		if (useSectionIndex) {
			if (indexer == null && newCursor != null) {
				indexer = new PinyinSectionIndexer(newCursor.getColumnIndex("pin_yin"));
			}
			if (indexer != null) {
				indexer.changeCursor(newCursor);
			}
		}
		return super.swapCursor(newCursor);
	}

	/**
	 * Letters map to sections in A–Z order, with "~" last. For example "C" is index 2. Calling
	 * this needs useSectionIndex, since indexer is null otherwise.
	 */
	public int getPositionForLetter(String letter) {
		String str = "ABCDEFGHIJKLMNOPQRSTUVWXYZ~";
		int index = str.indexOf(letter);
		return indexer.getPositionForSection(index);
	}

	public List<ContactEntity> getCheckedContacts() {
		List<ContactEntity> checkedContacts = new ArrayList<>(checkedPositions.size());
		if (checkedPositions.size() != 0) {
			Cursor cursor = getCursor();
			int nameColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
			int phoneColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
			// The cursor position is saved and restored because moving it while reading would
			// change the row the adapter sees.
			int pos = cursor.getPosition();
			for (Integer position : checkedPositions) {
				cursor.moveToPosition(position);
				checkedContacts.add(buildContact(cursor, nameColumnIndex, phoneColumnIndex));
			}
			cursor.moveToPosition(pos);
		}
		return checkedContacts;
	}

	@NonNull
	public static ContactEntity buildContact(Cursor cursor, int nameColumnIndex, int phoneColumnIndex) {
		ContactEntity entry = new ContactEntity();
		entry.name = cursor.getString(nameColumnIndex);
		entry.number = cursor.getString(phoneColumnIndex);
		return entry;
	}

	/**
	 * Reads the row the cursor is on now, so the caller must position it first.
	 */
	public ContactEntity getCurrentContact() {
		Cursor cursor = getCursor();
		int nameColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
		int phoneColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
		return buildContact(cursor, nameColumnIndex, phoneColumnIndex);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		int layout = ThemeManager.getSkin().getLayoutId("common_sys_contact_item_layout");
		View view = ThemeManager.getSkin().getInflater().inflate(layout, parent, false);
		ContactViewHolder viewHolder = new ContactViewHolder();
		viewHolder.checkBox = (CheckBox) view.findViewById(ThemeManager.getSkin().getId("check"));
		viewHolder.alphaView = (TextView) view.findViewById(ThemeManager.getSkin().getId("alpha"));
		viewHolder.nameView = (TextView) view.findViewById(ThemeManager.getSkin().getId("name"));
		viewHolder.numberView = (TextView) view.findViewById(ThemeManager.getSkin().getId("number"));
		viewHolder.avatarView = (RoundImageView) view.findViewById(ThemeManager.getSkin().getId("contacts_fragment_adapter_user_image"));
		viewHolder.checkBox.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
		view.setTag(viewHolder);
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ContactViewHolder holder = (ContactViewHolder) view.getTag();
		holder.nameView.setText(cursor.getString(
				cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
		String number = cursor.getString(
				cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
		holder.numberView.setText(number);
		int position = cursor.getPosition();
		holder.checkBox.setChecked(checkedPositions.contains(position));

		Bitmap bitmap = ImageLoader.get(ImageLoader.forPath(number));
		if (bitmap != null) {
			holder.avatarView.setImageBitmap(bitmap);
		} else {
			holder.avatarView.setImageDrawable(ThemeManager.getSkin().getDrawable("common_ic_contacts_avatar"));
		}

		// A letter header shows only on the first row of each section. The "~" section is shown as
		// "#".
		if (useSectionIndex) {
			int section = indexer.getSectionForPosition(position);
			int sectionPosition = indexer.getPositionForSection(section);
			if (position == sectionPosition) {
				String pinyin = cursor.getString(cursor.getColumnIndex("pin_yin"));
				String firstWord = pinyin.substring(0, 1);
				holder.alphaView.setVisibility(View.VISIBLE);
				holder.alphaView.setText(firstWord.equals("~") ? "#" : firstWord);
			} else {
				holder.alphaView.setVisibility(View.GONE);
			}
		} else {
			holder.alphaView.setVisibility(View.GONE);
		}
	}

	/**
	 * Flips the check state of the row at position. Returns false only when check boxes are
	 * hidden.
	 */
	public boolean toggleCheck(View view, int position) {
		boolean checked = false;
		if (showCheckBox) {
			// If remove returns true the row was checked and is now unchecked; otherwise it gets
			// added.
			checked = !checkedPositions.remove(position);
			if (checked) {
				checkedPositions.add(position);
			}
			ContactViewHolder holder = (ContactViewHolder) view.getTag();
			holder.checkBox.setChecked(checked);
			checked = true;
		}
		return checked;
	}

	/**
	 * Puts every sort key whose first character is "~" in the last section; an empty key is
	 * compared as a space.
	 */
	final static class PinyinSectionIndexer extends CursorSectionIndexer {
		PinyinSectionIndexer(int sortKeyIndex) {
			super(null, sortKeyIndex, "ABCDEFGHIJKLMNOPQRSTUVWXYZ~");
		}
		@Override
		protected final int compareSection(String s1, String s2) {
			return s2.equals("~")
					? (s1.length() == 0 ? " " : s1.substring(0, 1)).equals(s2) ? 0 : -1
					: super.compareSection(s1, s2);
		}
	}

	public static final class ContactViewHolder {
		public CheckBox checkBox;
		TextView alphaView;
		TextView nameView;
		TextView numberView;
		RoundImageView avatarView;
	}
}
