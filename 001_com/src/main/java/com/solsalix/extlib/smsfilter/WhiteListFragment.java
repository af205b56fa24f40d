/*
 * Shows the stored white list of phone numbers in a list, where the user adds, renames and deletes
 * entries. A loader delivers a cursor that feeds a lazily created WhiteListAdapter, and each new
 * cursor sets the empty view and the delete icon. Dialog and button events go to separate listener
 * classes, which receive this fragment and call back into its package-level methods. Deletion is
 * done in place: the entries leave the store and, when it is available, the FilterManager, and
 * then the same cursor is requeried. The views are looked up in onCreateView, and
 * onActivityCreated then sets the context, the listeners and the loader, so it must run before the
 * others.
 */
package com.solsalix.extlib.smsfilter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsalix.extlib.filtersms.R;
import com.solsalix.extlib.smsfilter.data.WhiteListStore;
import com.solsalix.extlib.smsfilter.data.WhiteListLoader;
import com.solsalix.extlib.smsfilter.model.WhiteListEntry;
import com.solsalix.extlib.smsfilter.widget.ConfirmDialog;
import com.solsalix.extlib.smsfilter.widget.ListDialog;
import com.solsalix.extlib.smsfilter.widget.LoadingLayout;

public class WhiteListFragment extends ListFragment
implements LoaderManager.LoaderCallbacks<Cursor>,
AdapterView.OnItemClickListener {

    private TextView    titleView;
    private RelativeLayout footer;
    private LinearLayout emptyView;
    private LoadingLayout loadingView;
    private Button      bottomButton;
    /**
     * Package-level, like the other unmarked fields, so the listener classes and the refresh code
     * can reach them; this icon switches the list into deletion mode.
     */
    ImageView deleteImage;
    LinearLayout deleteFooter;
    private Button allButton;
    private Button deleteButton;

    ListView listView;
    WhiteListAdapter adapter;

    /**
     * Set in onActivityCreated; the dialogs, the loader and deletion all need it, so none of them
     * may run before that point.
     */
    Context context;

    // Multiple choice (deletion) mode of the list
    boolean editMode = false;

    /**
     * Removes every checked row from the database and from the running filter, then refreshes the
     * list; if the list ends up empty it also leaves multiple choice mode and hides the deletion
     * controls.
     */
    final void deleteSelected(){
        // Each value here is passed, cast to int, to adapter.getRecord, so the adapter must
        // resolve these ids to the matching records.
        long[] ids = listView.getCheckItemIds();
        FilterManager manager = null;
        // The manager is only used when it is already available; otherwise only the store is
        // changed.
        if(FilterManager.isAvailable()){
            manager = FilterManager.getInstance(context);
        }
        long[] deleteIds = new long[ids.length];
        for(int i=0;i<ids.length;i++){
            WhiteListEntry rec = adapter.getRecord((int)ids[i]);
            deleteIds[i] = rec.getId();
            if(manager != null){
                manager.removeNumber(rec.getNumber());
            }
        }
        // Deletes all ids in one call after the loop; with nothing checked the array is empty.
        new WhiteListStore().delete(context, deleteIds);
        //clear list selection
        listView.clearChoices();
        if(adapter != null){
            //requery for a fresh cursor
            adapter.getCursor().requery();
            if(adapter.getCount()<=0){

                deleteImage.setVisibility(View.GONE);
                deleteFooter.setVisibility(View.GONE);
                listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
            }
        }
    }

    /**
     * Opens the shared add/edit dialog for an existing entry; only the name can be changed.
     */
    private void showEditDialog(WhiteListEntry rec) {
        ConfirmDialog dlg = new ConfirmDialog(context);
        dlg.setTitle(R.string.comon_modify_white);

        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.comon_layout_dlg_addlist, null);
        EditText edNum  = (EditText) root.findViewById(R.id.edit_num);
        EditText edName = (EditText) root.findViewById(R.id.edit_name);

        String number = rec.getNumber();
        String name = rec.getName();
        edNum.setText(number);
        // The number is the entry's key here, so the field is made read-only and not focusable.
        edNum.setEnabled(false);
        edNum.setFocusable(false);

        // set original name
        edName.setText(name);

        dlg.setView(root);
        dlg.setNegativeButton(R.string.comon_cancle,
                new CancelEditListener(this));
        // The listener gets the original name and the record along with the name field, so on
        // confirm it can compare the two and update this entry.
        dlg.setPositiveButton(R.string.comon_confirm,
                new ConfirmEditListener(this, edName, name, rec));

        dlg.show();
    }

    /**
     * Checks every row, or unchecks every row if all are already checked; e.g. with 5 rows and 3
     * checked all 5 become checked, and pressing again clears all 5.
     */
    final void toggleSelectAll(){
        if(adapter != null){
            int count = adapter.getCount();
            boolean clear = false;
            long[] checked;
            // getCheckedItemCount exists only from Honeycomb on; older releases count the array of
            // checked ids instead.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                int selected = listView.getCheckedItemCount();
                // With an empty list both counts are 0, so clear is chosen and the loop does
                // nothing.
                if(selected==count)clear = true;
            }else{
                checked = listView.getCheckItemIds();
                if(checked.length==count)clear = true;
            }
            if(clear){
                for(int i=0;i<count;i++){
                    listView.setItemChecked(i, false);
                }
            }else{
                for(int i=0;i<count;i++){
                    listView.setItemChecked(i, true);
                }
            }

        }
    }

    /**
     * Shows a list dialog of add options taken from a string array; AddOptionListener receives the
     * dialog so it can close it and open the chosen path.
     */
    final void showAddMenu() {
        final ListDialog dlg = new ListDialog(context);
        dlg.setTitle(R.string.comon_add_white);
        ListView lv = dlg.getListView();

        String[] opts = getResources().getStringArray(R.array.comon_opera_add_black);
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(context, R.layout.comon_list_item,
                        R.id.TextView01, opts);

        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AddOptionListener(this, dlg));

        dlg.show();
    }

    /**
     * Same layout as the edit dialog, but both fields start empty and editable; ConfirmAddListener
     * reads them on confirm.
     */
    final void showManualAddDialog(){
        ConfirmDialog dlg = new ConfirmDialog(context);
        dlg.setTitle(R.string.comon_add_by_hand);

        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.comon_layout_dlg_addlist, null);
        EditText edNum  = (EditText) root.findViewById(R.id.edit_num);
        EditText edName = (EditText) root.findViewById(R.id.edit_name);

        dlg.setView(root);
        dlg.setNegativeButton(R.string.comon_cancle,
                new CancelAddListener(this));
        dlg.setPositiveButton(R.string.comon_confirm,
                new ConfirmAddListener(this, edNum, edName));

        dlg.show();
    }

    /**
     * A non-null cursor builds the adapter the first time and is swapped in on later loads; a null
     * cursor only hides the loading view.
     */
    public void onCursorLoaded(Loader<Cursor> loader, Cursor data){
        // Put the result Cursor in the adapter for the ListView
        if(data != null){
            if(adapter == null){
                adapter = new WhiteListAdapter(this, getActivity(),data);
                setListAdapter(adapter);
            }else{
                adapter.swapCursor(data);
            }
            // The delete icon is shown only while at least one entry exists.
            if(adapter.getCount() <= 0){
                emptyView.setVisibility(View.VISIBLE);
                //hide the delete button
                deleteImage.setVisibility(View.GONE);
            }else{
                emptyView.setVisibility(View.GONE);
                deleteImage.setVisibility(View.VISIBLE);
            }
        }
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        context = getActivity();

        // Kept hidden until the first load decides whether the list is empty.
        emptyView.setVisibility(View.GONE);

        listView = getListView();

        if(editMode){
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            deleteFooter.setVisibility(View.VISIBLE);
        }else{
            listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
            deleteFooter.setVisibility(View.GONE);
        }
        // Set up the ListView item click listener
        listView.setOnItemClickListener(this);
        // Set title click listener
        titleView.setOnClickListener(new ContactsTitleListener(this));
        bottomButton.setOnClickListener(new BottomButtonListener(this));

        // Must follow the context assignment, because onCreateLoader builds the loader from
        // context and may be called from inside initLoader.
        getLoaderManager().initLoader(0, null, this);


        //footer deletion menu
        deleteImage.setImageResource(R.drawable.comon_ic_delete);
        deleteImage.setOnClickListener(
                new EditModeListener(this));

        allButton.setOnClickListener(new SelectAllClickListener(this));
        deleteButton.setOnClickListener(new DeleteClickListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.comon_fragment_whitelist,
                container, false);
        titleView = (TextView)rootView.findViewById(R.id.sms_title);
        // The title text comes from a resource and is set here, not in the layout.
        titleView.setText(getResources().getString(R.string.comon_black_white));

        footer  = (RelativeLayout)rootView.findViewById(R.id.sms_footer);
        emptyView = (LinearLayout)rootView.findViewById(android.R.id.empty);
        loadingView = (LoadingLayout) rootView.findViewById(R.id.loading);
        bottomButton = (Button)rootView.findViewById(R.id.bottom_btn);
        deleteImage = (ImageView) rootView.findViewById(R.id.sms_btn);
        deleteFooter = (LinearLayout)rootView.findViewById(R.id.sms_delete_footer);
        allButton = (Button) rootView.findViewById(R.id.all_btn);
        deleteButton = (Button) rootView.findViewById(R.id.del_btn);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemClick(
            AdapterView<?> parent,
            View view,
            int position,
            long rowID) {
        //for deletion mode, the row menu should be disabled.
        if(adapter != null && (!editMode)){
            WhiteListEntry rec = adapter.getRecord(position);
            showEditDialog(rec);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(
            int loaderId,
            Bundle bundle) {

        // The id and bundle are ignored; this fragment only ever starts loader 0.
        return new WhiteListLoader(context);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if(adapter != null){
            // Lets go of the old cursor so the adapter stops reading it once the loader discards
            // it.
            adapter.swapCursor(null);
        }
    }
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor){
        onCursorLoaded(loader, cursor);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getActivity();
        if(resultCode == Activity.RESULT_OK){
            switch(requestCode){
                // Request codes 0 and 1 both mean the list may have changed; any other code, or a
                // result other than OK, is ignored.
                case 0:
                case 1:{
                    if(adapter != null){
                        adapter.getCursor().requery();
                        if(adapter.getCount()>0){
                            deleteImage.setVisibility(View.VISIBLE);
                        }else{
                            deleteImage.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                default:break;                    
            }
        }
    }
}
