/*
 * Handles scan-status messages for a VirusScanFragment2 held by WeakHandler, and does nothing
 * unless the fragment is attached. Progress messages update the percent text and append the item
 * to the log. A show-result message either installs the cloud result fragment from an Object[]
 * payload or shows the plain result. The finish message resets the style and status bar color, and
 * the cloud prompt offers to enable cloud scanning. A show-cloud-result message refreshes
 * whichever result fragment is present, found by tag.
 */
package com.soldabex.safe.sdk.internal;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.ui.dialog.MaterialDialog;

import java.io.Serializable;

public final class ScanMessageHandler2 extends WeakHandler {
	public ScanMessageHandler2(VirusScanFragment2 scanFragment) {
		super(scanFragment);
	}

	@Override
	public final void onMessage(Object fragment, Message message) {
		VirusScanFragment2 scanFragment = (VirusScanFragment2)fragment;
		// Checked before every case, so messages that arrive after the fragment detaches are
		// dropped.
		if (scanFragment.attached) {
			switch (message.what) {
				// The destroyed check guards the view delegate before the string lookup.
				case VirusScanPresenter.MSG_PREPARING: {
					VirusScanFragment3 viewDelegate = scanFragment.getViewDelegate();
					if (!viewDelegate.destroyed)
						ThemeManager.getSkin().getString("av_preparing");
				} break;
				case VirusScanPresenter.MSG_PROGRESS: {
					// message.obj must be a ProgressItem or null; a null item is ignored. arg1 is
					// the percentage, so arg1 35 shows "已扫描：35%".
					ProgressItem progressitem = (ProgressItem)message.obj;
					if (progressitem != null) {
						VirusScanFragment3 viewDelegate = scanFragment.getViewDelegate();
						int progress = message.arg1;
						if (!viewDelegate.destroyed) {
							viewDelegate.progressText.setText("已扫描：" + progress + "%");
							// The formatted scanning string is built and discarded; only the
							// percent text and the log entry change on screen.
							ThemeManager.getSkin().getFormattedString("av_scanning", new Object[]{progressitem.appName});
							if (viewDelegate.scanFragment != null)
								viewDelegate.scanFragment.appendLogEntry(progressitem);
						}
					}
				} break;
				case VirusScanPresenter.MSG_SHOW_RESULT: {
					VirusScanFragment3 viewDelegate = scanFragment.getViewDelegate();
					// The style follows the current risk level before either result view is
					// chosen.
					viewDelegate.applyResultStyle(ThreatListManager.getInstance().getRiskLevel(), scanFragment);
					// The payload must be an Object[] with at least two Serializable elements:
					// index 0 is stored as "cloud_protect" and index 1 as "cloud_protect_list".
					if (message.obj != null && message.obj instanceof Object[]) {
						Object[] objects = (Object[])message.obj;
						VirusScanFragment3 virusScanFragment3 = scanFragment.getViewDelegate();
						Object cloudResult = objects[0];
						Object cloudResultList = objects[1];
						VirusResultCloudFragment cloudFragment = new VirusResultCloudFragment();
						FragmentManager fragmentManager = virusScanFragment3.activity.getSupportFragmentManager();
						Bundle bundle = new Bundle();
						bundle.putSerializable("cloud_protect", (Serializable)cloudResult);
						bundle.putSerializable("cloud_protect_list", (Serializable)cloudResultList);
						cloudFragment.setArguments(bundle);
						// The tag is what MSG_SHOW_CLOUD_RESULT looks up to refresh this fragment.
						// State loss is allowed so the commit does not throw after the activity has
						// saved its state.
						fragmentManager.beginTransaction().replace(ThemeManager.getSkin().getId("av_container"),
								cloudFragment, "VirusMainResultCloudFragment").commitAllowingStateLoss();
						// Leaves the case early, so showResultFragment is not called over the
						// newly added cloud fragment.
						break;
					}
					scanFragment.getViewDelegate().showResultFragment();
				} break;
				case VirusScanPresenter.MSG_FINISHED: {
					// Style 0 is applied whatever the risk level. The cast requires the host
					// activity to be a BaseActivity.
					scanFragment.getViewDelegate().applyResultStyle(0, scanFragment);
					int statusColor = ThemeManager.getSkin().getColor("common_toolbar_color");
					((BaseActivity)scanFragment.getActivity()).setImmerseColor(statusColor);
					scanFragment.getViewDelegate().showResultFragment();
				} break;
				// Like MSG_PREPARING, this only looks up a string and displays nothing.
				case VirusScanPresenter.MSG_CLOUD_TIPS: {
					scanFragment.getViewDelegate();
					ThemeManager.getSkin().getString("av_cloud_scan_tips");
				} break;
				case VirusScanPresenter.MSG_SDCARD_TIPS: {
					scanFragment.getViewDelegate();
					ThemeManager.getSkin().getString("av_scan_sdcard_tips");
				} break;
				case VirusScanPresenter.MSG_ERROR: {
					// message.obj must be non-null, because toString is called on it directly.
					ToastUtil.show(message.obj.toString());
				} break;
				case VirusScanPresenter.MSG_CLOUD_OPEN_PROMPT: {
					final VirusScanFragment3 viewDelegate = scanFragment.getViewDelegate();
					// The positive button wraps a listener that enables cloud scanning, while the
					// negative button passes null. Both go through ReportDialogListener with the
					// same dialog.
					MaterialDialog materialDialog = new MaterialDialog(viewDelegate.getContext());
					materialDialog.setTitle(ThemeManager.getSkin().getString("av_open_cloud_scan_tips_title"));
					materialDialog.setMessage(ThemeManager.getSkin().getString("av_open_cloud_scan_tips"));
					View.OnClickListener onclicklistener = new View.OnClickListener() {
						@Override
						public final void onClick(View view) {
							// CloudKillCallback reads this preference when a local pass ends, so
							// the setting affects the next scan to finish.
							AvPreferences.getInstance().setCloudScanEnabled(true);
						}
					};
					materialDialog.setPositiveButton(ThemeManager.getSkin().getString("common_material_dialog_button_positive"),
							new ReportDialogListener(viewDelegate, materialDialog, onclicklistener));
					materialDialog.setNegativeButton(ThemeManager.getSkin().getString("common_material_dialog_button_negative"),
							new ReportDialogListener(viewDelegate, materialDialog, null));
					materialDialog.show();
				} break;
				case VirusScanPresenter.MSG_SHOW_CLOUD_RESULT: {
					VirusScanFragment3 viewDelegate = scanFragment.getViewDelegate();
					viewDelegate.applyResultStyle(ThreatListManager.getInstance().getRiskLevel(), scanFragment);
					FragmentManager fragmentManager = scanFragment.getViewDelegate().activity.getSupportFragmentManager();
					// The cloud result fragment takes precedence. The list fragment tagged
					// "VirusMainResultFragment" is reloaded only when no cloud fragment is found.
					// If neither exists, only the style changes.
					Fragment resultFragment = fragmentManager.findFragmentByTag("VirusMainResultCloudFragment");
					if (resultFragment != null && resultFragment instanceof VirusResultCloudFragment)
						((VirusResultCloudFragment)resultFragment).refreshView();
					else {
						resultFragment = fragmentManager.findFragmentByTag("VirusMainResultFragment");
						if (resultFragment != null && resultFragment instanceof VirusResultListFragment)
							((VirusResultListFragment)resultFragment).reloadItems();
					}
				} break;
				// Any other message code is ignored.
				default:
					break;
			}
		}
	}

	/**
	 * Private copy of onMessage with the same cases and behavior. A change to one does not
	 * reach the other.
	 */
	private void dispatchMessage3(VirusScanFragment2 scanFragment, Message message) {
		// This uses the same attached gate as onMessage, so the two must be kept in step.
		if (scanFragment.attached) {
			switch (message.what) {
				case VirusScanPresenter.MSG_PREPARING: {
					VirusScanFragment3 viewDelegate = scanFragment.getViewDelegate();
					if (!viewDelegate.destroyed)
						ThemeManager.getSkin().getString("av_preparing");
				} break;
				case VirusScanPresenter.MSG_PROGRESS: {
					ProgressItem progressitem = (ProgressItem)message.obj;
					if (progressitem != null) {
						VirusScanFragment3 viewDelegate = scanFragment.getViewDelegate();
						int progress = message.arg1;
						if (!viewDelegate.destroyed) {
							// This percent text format must match onMessage's, since either method
							// may drive the same view.
							viewDelegate.progressText.setText("已扫描：" + progress + "%");
							ThemeManager.getSkin().getFormattedString("av_scanning", new Object[]{progressitem.appName});
							if (viewDelegate.scanFragment != null)
								viewDelegate.scanFragment.appendLogEntry(progressitem);
						}
					}
				} break;
				case VirusScanPresenter.MSG_SHOW_RESULT: {
					VirusScanFragment3 viewDelegate = scanFragment.getViewDelegate();
					viewDelegate.applyResultStyle(ThreatListManager.getInstance().getRiskLevel(), scanFragment);
					if (message.obj != null && message.obj instanceof Object[]) {
						Object[] objects = (Object[])message.obj;
						VirusScanFragment3 virusScanFragment3 = scanFragment.getViewDelegate();
						Object cloudResult = objects[0];
						Object cloudResultList = objects[1];
						VirusResultCloudFragment cloudFragment = new VirusResultCloudFragment();
						FragmentManager fragmentManager = virusScanFragment3.activity.getSupportFragmentManager();
						Bundle bundle = new Bundle();
						bundle.putSerializable("cloud_protect", (Serializable)cloudResult);
						bundle.putSerializable("cloud_protect_list", (Serializable)cloudResultList);
						cloudFragment.setArguments(bundle);
						// The tag must stay equal to the one that MSG_SHOW_CLOUD_RESULT looks up
						// in both methods.
						fragmentManager.beginTransaction().replace(ThemeManager.getSkin().getId("av_container"),
								cloudFragment, "VirusMainResultCloudFragment").commitAllowingStateLoss();
						break;
					}
					scanFragment.getViewDelegate().showResultFragment();
				} break;
				case VirusScanPresenter.MSG_FINISHED: {
					scanFragment.getViewDelegate().applyResultStyle(0, scanFragment);
					int statusColor = ThemeManager.getSkin().getColor("common_toolbar_color");
					((BaseActivity)scanFragment.getActivity()).setImmerseColor(statusColor);
					scanFragment.getViewDelegate().showResultFragment();
				} break;
				case VirusScanPresenter.MSG_CLOUD_TIPS: {
					scanFragment.getViewDelegate();
					ThemeManager.getSkin().getString("av_cloud_scan_tips");
				} break;
				case VirusScanPresenter.MSG_SDCARD_TIPS: {
					scanFragment.getViewDelegate();
					ThemeManager.getSkin().getString("av_scan_sdcard_tips");
				} break;
				case VirusScanPresenter.MSG_ERROR: {
					ToastUtil.show(message.obj.toString());
				} break;
				case VirusScanPresenter.MSG_CLOUD_OPEN_PROMPT: {
					final VirusScanFragment3 viewDelegate = scanFragment.getViewDelegate();
					MaterialDialog materialDialog = new MaterialDialog(viewDelegate.getContext());
					materialDialog.setTitle(ThemeManager.getSkin().getString("av_open_cloud_scan_tips_title"));
					materialDialog.setMessage(ThemeManager.getSkin().getString("av_open_cloud_scan_tips"));
					View.OnClickListener onclicklistener = new View.OnClickListener() {
						@Override
						public final void onClick(View view) {
							AvPreferences.getInstance().setCloudScanEnabled(true);
						}
					};
					materialDialog.setPositiveButton(ThemeManager.getSkin().getString("common_material_dialog_button_positive"),
							new ReportDialogListener(viewDelegate, materialDialog, onclicklistener));
					materialDialog.setNegativeButton(ThemeManager.getSkin().getString("common_material_dialog_button_negative"),
							new ReportDialogListener(viewDelegate, materialDialog, null));
					materialDialog.show();
				} break;
				// The lookup order is the same as in onMessage: the cloud fragment first, then the
				// list fragment.
				case VirusScanPresenter.MSG_SHOW_CLOUD_RESULT: {
					VirusScanFragment3 viewDelegate = scanFragment.getViewDelegate();
					viewDelegate.applyResultStyle(ThreatListManager.getInstance().getRiskLevel(), scanFragment);
					FragmentManager fragmentManager = scanFragment.getViewDelegate().activity.getSupportFragmentManager();
					Fragment resultFragment = fragmentManager.findFragmentByTag("VirusMainResultCloudFragment");
					if (resultFragment != null && resultFragment instanceof VirusResultCloudFragment)
						((VirusResultCloudFragment)resultFragment).refreshView();
					else {
						resultFragment = fragmentManager.findFragmentByTag("VirusMainResultFragment");
						if (resultFragment != null && resultFragment instanceof VirusResultListFragment)
							((VirusResultListFragment)resultFragment).reloadItems();
					}
				} break;
				default:
					break;
			}
		}
	}

}
