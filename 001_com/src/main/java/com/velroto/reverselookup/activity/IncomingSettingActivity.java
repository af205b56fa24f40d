/*
 * Settings screen for call recognition: switches for incoming-call recognition, outgoing-call
 * recognition and the mark window, plus two rows that pick timing for the incoming and outgoing
 * windows. onCreate binds every row and switch to this activity with integer tags. It then reads
 * the current states from the VelrotoWindowManager singleton and the chosen time labels from
 * shared preferences. Switch changes go through onCheckedChanged straight to the window manager.
 * Time rows open a popup list whose OptionItemClickListener applies the choice, saves its label
 * and dismisses the shared popupWindow.
 */
package com.velroto.reverselookup.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velroto.recognition.lib.VelrotoResourceMap;
import com.velroto.recognition.lib.view.Switch;
import com.velroto.reverselookup.VelrotoWindowManager;
import com.velroto.reverselookup.adapter.DialMenuAdapter;
import com.velroto.reverselookup.util.ApiConstants;
import com.velroto.reverselookup.util.SPUtil;
import android.widget.AdapterView;

public class IncomingSettingActivity extends Activity implements android.view.View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    
    private RelativeLayout incomingSettingView;
    private RelativeLayout incomingTimeRangeView;
    private RelativeLayout outgoingSettingView;
    private RelativeLayout outgoingTimeRangeView;
    private RelativeLayout markSettingView;
    TextView incomingTimeText;
    TextView outgoingTimeText;
    /**
     * Created on the first popup and reused afterwards; both nested listeners dismiss through this
     * field, so it is set whenever a popup is on screen.
     */
    PopupWindow popupWindow;
    private TextView titleView;
    private RelativeLayout backView;
    
    /**
     * Package-private, like prefs and the two time texts, so the static nested listeners can reach
     * it through their activity reference.
     */
    VelrotoWindowManager windowManager;
    private Switch incomingSwitch;
    private Switch outgoingSwitch;
    private Switch markSwitch;
    
    /**
     * Holds the chosen time labels under the keys incoming_time and outgoing_time.
     */
    SharedPreferences prefs;
    
    
    private void initContentView(){
    	setContentView(VelrotoResourceMap.getLayoutId(getApplicationContext(), "velroto_recognition_activity_incoming_setting"));
    }
    
    
    /**
     * Builds the option list for a time row; type is the row's click tag (2 incoming, 4 outgoing)
     * and becomes OptionItemClickListener's mode.
     */
    private void showOptionsPopup(int type, String[] options) {
		View popupView = View.inflate(getApplicationContext(), VelrotoResourceMap.getLayoutId(getApplicationContext(), "velroto_recognition_dial_popup_menu"), null);
		ListView listView = (ListView) popupView.findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_mListView"));
		TextView dialogTitleView = (TextView) popupView.findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_tv_dial_title"));
		// Types 1 and 2 get the incoming-call title and 3 and 4 the outgoing-call title; any other
		// type keeps the layout's text.
		switch (type) {
			case 1:
			case 2:
				dialogTitleView.setText("来电号码提示");
				break;
			case 3:
			case 4:
				dialogTitleView.setText("去电号码提示");
				break;
		}
		DialMenuAdapter adapter = new DialMenuAdapter(getApplicationContext(), options);
		listView.setAdapter(adapter);
		int size = adapter.getCount();
		// With more than four options the list is capped at four rows' height so the rest scroll.
		if (size > 4) {
			//获取适配器的第1项
			View v = adapter.getView(0, null, listView);
			int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);  
			// UNSPECIFIED specs let the detached first row report its natural height.
			v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), measureSpec);  
			//第1项的高度乘以最大显示项的数目即为ListView需要设置的最大高度
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			int divideHeight = listView.getDividerHeight();
			// Each visible row costs its height plus one divider; a 48 px row with a 1 px divider
			// gives (48 + 1) * 4 = 196 px, taking the first row's height for every row.
			int height = (v.getMeasuredHeight() + divideHeight) * 4;
			params.height = height;
			listView.setLayoutParams(params);
		}
		
		listView.setOnItemClickListener(new OptionItemClickListener(this, type, options));
		
		// Clicks that reach the popup's root view rather than a list item close the popup.
		popupView.setOnClickListener(new PopupDismissClickListener(this));
		
		if (popupWindow == null) {
			popupWindow = new PopupWindow(getApplicationContext());
			popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// A background drawable lets the focusable, outside-touchable popup be dismissed by
			// touches outside it and by the back key.
			popupWindow.setBackgroundDrawable(new BitmapDrawable()); 
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
		}
		
		// The content is replaced on every call, so one window serves both rows with the newest
		// list and listeners.
		popupWindow.setContentView(popupView);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Full-screen popup shown at the bottom of the window that holds backView, with zero
		// offsets.
		popupWindow.showAtLocation(backView, Gravity.BOTTOM, 0, 0);
		popupWindow.update();
	}
    
    /**
     * Finds the same views as onCreate; it must run after the layout is set and before
     * bindListeners or initState, which use these fields.
     */
    private void initViews(){
		incomingSettingView = (RelativeLayout) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_rl_incoming_setting"));
		incomingTimeRangeView = (RelativeLayout) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_rl_incoming_time_range"));
		outgoingSettingView = (RelativeLayout) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_rl_outgoing_setting"));
		outgoingTimeRangeView = (RelativeLayout) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_rl_outgoing_time_range"));
		markSettingView = (RelativeLayout) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_rl_mark_setting"));
		incomingTimeText = (TextView) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_tv_incoming_time_range"));
		outgoingTimeText = (TextView) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_tv_outgoing_time_range"));
		
		titleView = (TextView) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_tv_topbar_title"));
		titleView.setText(getString(VelrotoResourceMap.getStringId(getApplicationContext(), "velroto_recognition_title_incoming_setting")));
		
		incomingSwitch = (Switch) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_switch_incoming"));
		outgoingSwitch = (Switch) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_switch_outgoing"));
		markSwitch = (Switch) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_switch_mark"));
		backView = (RelativeLayout) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_rl_back"));
	}
    
    /**
     * Row tags 1 to 6 and switch tags 1 to 3 are separate numberings, read by onClick and
     * onCheckedChanged respectively.
     */
    private void bindListeners(){
    	incomingSettingView.setOnClickListener(this);
    	incomingTimeRangeView.setOnClickListener(this);
    	outgoingSettingView.setOnClickListener(this);
    	outgoingTimeRangeView.setOnClickListener(this);
    	markSettingView.setOnClickListener(this);
    	backView.setOnClickListener(this);
    	
    	incomingSettingView.setTag(1);
    	incomingTimeRangeView.setTag(2);
    	outgoingSettingView.setTag(3);
    	outgoingTimeRangeView.setTag(4);
    	markSettingView.setTag(5);
    	backView.setTag(6);
    	
    	incomingSwitch.setOnCheckedChangeListener(this);
    	outgoingSwitch.setOnCheckedChangeListener(this);
    	markSwitch.setOnCheckedChangeListener(this);
    	incomingSwitch.setTag(1);
    	outgoingSwitch.setTag(2);
    	markSwitch.setTag(3);
	}
    
	/**
	 * Needs the views already found; in onCreate's order the switch listeners are attached before
	 * these setChecked calls run.
	 */
	private void initState(){
		prefs = SPUtil.getSharedPreferences(getApplicationContext());
		windowManager = VelrotoWindowManager.getInstance();
		// With the recognition service off, both call switches show off and their time rows stop
		// taking clicks, whatever the per-call flags say.
		if (windowManager.isEnableRecognizeService()) {
			boolean incomingState = windowManager.isEnableIncomingCallRecognize();
			incomingTimeRangeView.setClickable(incomingState);
			incomingSwitch.setChecked(incomingState);
			
			boolean outCallState = windowManager.isEnableOutCallRecognize();
			outgoingTimeRangeView.setClickable(outCallState);
			outgoingSwitch.setChecked(outCallState);
		} else {
			incomingSwitch.setChecked(false);
			outgoingSwitch.setChecked(false);
			
			outgoingTimeRangeView.setClickable(false);
			incomingTimeRangeView.setClickable(false);
		}
		// The mark switch follows its own flag whether or not the service is on.
		boolean state = windowManager.isShowMarkWindow();
		markSwitch.setChecked(state);
		// Until a choice is saved, each row shows the first item of its option array.
		incomingTimeText.setText(prefs.getString("incoming_time", ApiConstants.INCOMING_TIME_ITEMS[0]));
		outgoingTimeText.setText(prefs.getString("outgoing_time", ApiConstants.OUTGOING_TIME_ITEMS[0]));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Tag 1 is the incoming switch, 2 the outgoing one and 3 the mark switch.
		switch ((Integer)buttonView.getTag()) {
			case 1:
				// Recognition and showing the incoming window change together, and the time row
				// takes clicks only while the switch is on.
				windowManager.setEnableIncomingCallRecognize(isChecked);
				windowManager.setShowIncomingCallWindow(isChecked);
				incomingTimeRangeView.setClickable(isChecked);
				break;
			case 2:
				windowManager.setEnableOutCallRecognize(isChecked);
				windowManager.setShowOutCallWindow(isChecked);
				outgoingTimeRangeView.setClickable(isChecked);
				break;
			case 3:
				windowManager.setShowMarkWindow(isChecked);
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch ((Integer)v.getTag()) {
		case 1:
			// Flips relative to the custom Switch's getTargetCheckedState instead of isChecked, so
			// the whole row acts as the switch.
			incomingSwitch.setChecked(!incomingSwitch.getTargetCheckedState());
			break;
		case 2:
			// The first argument is the mode OptionItemClickListener switches on, so it must stay
			// 2 here and 4 for the outgoing row.
			showOptionsPopup(2, ApiConstants.INCOMING_TIME_ITEMS);
			break;
		case 3:
			outgoingSwitch.setChecked(!outgoingSwitch.getTargetCheckedState());
			break;
		case 4:
			showOptionsPopup(4, ApiConstants.OUTGOING_TIME_ITEMS);
			break;
		case 5:
			markSwitch.setChecked(!markSwitch.getTargetCheckedState());
			break;
		case 6:
			finish();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	setContentView(VelrotoResourceMap.getLayoutId(getApplicationContext(), "velroto_recognition_activity_incoming_setting"));
    	
    	incomingSettingView = (RelativeLayout) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_rl_incoming_setting"));
		incomingTimeRangeView = (RelativeLayout) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_rl_incoming_time_range"));
		outgoingSettingView = (RelativeLayout) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_rl_outgoing_setting"));
		outgoingTimeRangeView = (RelativeLayout) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_rl_outgoing_time_range"));
		markSettingView = (RelativeLayout) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_rl_mark_setting"));
		incomingTimeText = (TextView) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_tv_incoming_time_range"));
		outgoingTimeText = (TextView) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_tv_outgoing_time_range"));
		
		titleView = (TextView) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_tv_topbar_title"));
		titleView.setText(getString(VelrotoResourceMap.getStringId(getApplicationContext(), "velroto_recognition_title_incoming_setting")));
		
		incomingSwitch = (Switch) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_switch_incoming"));
		outgoingSwitch = (Switch) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_switch_outgoing"));
		markSwitch = (Switch) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_switch_mark"));
		backView = (RelativeLayout) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_rl_back"));
    	
    	incomingSettingView.setOnClickListener(this);
    	incomingTimeRangeView.setOnClickListener(this);
    	outgoingSettingView.setOnClickListener(this);
    	outgoingTimeRangeView.setOnClickListener(this);
    	markSettingView.setOnClickListener(this);
    	backView.setOnClickListener(this);
    	
    	incomingSettingView.setTag(1);
    	incomingTimeRangeView.setTag(2);
    	outgoingSettingView.setTag(3);
    	outgoingTimeRangeView.setTag(4);
    	markSettingView.setTag(5);
    	backView.setTag(6);
    	
    	incomingSwitch.setOnCheckedChangeListener(this);
    	outgoingSwitch.setOnCheckedChangeListener(this);
    	markSwitch.setOnCheckedChangeListener(this);
    	incomingSwitch.setTag(1);
    	outgoingSwitch.setTag(2);
    	markSwitch.setTag(3);
    	
		// Listeners are attached above, so the setChecked calls below already run with
		// onCheckedChanged registered; moving this block earlier changes that.
		prefs = SPUtil.getSharedPreferences(getApplicationContext());
		windowManager = VelrotoWindowManager.getInstance();
		if (windowManager.isEnableRecognizeService()) {
			boolean incomingState = windowManager.isEnableIncomingCallRecognize();
			incomingTimeRangeView.setClickable(incomingState);
			incomingSwitch.setChecked(incomingState);
			
			boolean outCallState = windowManager.isEnableOutCallRecognize();
			outgoingTimeRangeView.setClickable(outCallState);
			outgoingSwitch.setChecked(outCallState);
		} else {
			incomingSwitch.setChecked(false);
			outgoingSwitch.setChecked(false);
			
			outgoingTimeRangeView.setClickable(false);
			incomingTimeRangeView.setClickable(false);
		}
		boolean state = windowManager.isShowMarkWindow();
		markSwitch.setChecked(state);
		incomingTimeText.setText(prefs.getString("incoming_time", ApiConstants.INCOMING_TIME_ITEMS[0]));
		outgoingTimeText.setText(prefs.getString("outgoing_time", ApiConstants.OUTGOING_TIME_ITEMS[0]));
	}

    /**
     * Applies a picked time option for the row named by mode, saves its label and closes the
     * popup.
     */
    static final class OptionItemClickListener implements AdapterView.OnItemClickListener {

    	@Override
        public final void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
    		switch (mode) {
    		// Modes 1 and 3 change nothing but still reach the dismiss below.
    		case 1:
    			break;
    		case 2:
    			// Position 0 passes false to setIncomingWindowDismissIdle and every other position
    			// passes true, so only the first option differs.
    			if (position == 0) {
    				this.activity.windowManager.setIncomingWindowDismissIdle(false);
    			} else {
    				this.activity.windowManager.setIncomingWindowDismissIdle(true);
    			}
    			this.activity.incomingTimeText.setText(this.options[position]);
    			// Stores the displayed label rather than the position, so initState shows it back
    			// as is; commit writes synchronously on this thread.
    			this.activity.prefs.edit().putString("incoming_time", this.options[position]).commit();
    			break;
    		case 3:
    			break;
    		case 4:
    			// Only two durations exist: position 0 gives 5 * 1000 = 5000 ms and any later
    			// position 10 * 1000 = 10000 ms, however many options the array holds.
    			if (position == 0) {//5秒
    				this.activity.windowManager.setOutWindowDuration(5 * 1000);
    			} else {
    				this.activity.windowManager.setOutWindowDuration(10 * 1000);
    			}
    			this.activity.outgoingTimeText.setText(this.options[position]);
    			this.activity.prefs.edit().putString("outgoing_time", this.options[position]).commit();
    			break;
    		}
    		// Runs for every mode, so any pick closes the popup.
    		this.activity.popupWindow.dismiss();
    	}

    	/**
    	 * 2 for the incoming time row and 4 for the outgoing one, as passed in from onClick.
    	 */
    	private final int mode;
        OptionItemClickListener(final IncomingSettingActivity activity, final int mode,
                final String[] options) {
    	    this.activity = activity;
    	    this.mode = mode;
    	    this.options = options;
        }
        final IncomingSettingActivity activity;
        /**
         * The same array the adapter shows, so position indexes the tapped label.
         */
        private final String[] options;
    }

    /**
     * Closes the activity's shared popup when its root view is clicked.
     */
    static final class PopupDismissClickListener implements View.OnClickListener {

        PopupDismissClickListener(final IncomingSettingActivity activity) {
    	    this.activity = activity;
        }

    	@Override
        public final void onClick(final View v) {
    		this.activity.popupWindow.dismiss();
    	}

    	final IncomingSettingActivity activity;
    }
}
