/*
 * Edits one network-control plan for a followed phone: a safeguard flag, a network-control switch,
 * a cycle (1 or 2) and up to five time rows, each picked from six fixed three-hour slots. bindPlan
 * must run first; it looks up the views, copies an existing plan into them or builds a new one,
 * records the plan's toString as a snapshot and installs the listeners. Each row's TextView
 * carries its TimeInterval as the view tag, and selectedRanges tracks which slots are in use so
 * the same slot is not offered twice. getChangedPlan rebuilds plan.intervals from those tags in
 * row order and returns the plan only when its toString differs from the snapshot.
 */
package com.soldabex.safe.sdk.internal;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.common.utils.DateFormatUtil;
import com.soldabex.safe.module.heartconnect.presenter.PlanInternetActivity;
import com.soldabex.safe.ui.ListPopupHelper;
import com.soldabex.safe.ui.SettingCheckBox;
import com.soldabex.safe.ui.ToolBar;
import com.soldabex.safe.ui.dialog.MaterialDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import com.soldabex.safe.sdk.internal.HeartSettingsRequest.TimeInterval;
import com.soldabex.safe.sdk.internal.HeartResponseParser.NetworkControlEntity;

public class PlanInternetView extends BaseFragment2 {
    /**
     * Number of time rows shown. The add button uses it as the next row index, so with one row a
     * click raises it to 2 and adds row index 1.
     */
    private int itemCount = 1;
    private TextView addTimeView;
    LinearLayout timeLayout;
    /**
     * Time TextViews in the order their rows were added. Each tag is the row's TimeInterval, or
     * null while no slot is picked, and getChangedPlan reads the tags in this order.
     */
    public List<TextView> timeViews = new ArrayList();
    /**
     * Slots currently chosen in any row. TimeRange equality uses only the start time, so a new
     * TimeRange built from a row's interval matches the option it came from.
     */
    Set<TimeRange> selectedRanges = new HashSet();
    public NetworkControlEntity plan;
    public String originalSnapshot;
    private SettingCheckBox forbiddenNetCheckBox;
    private SettingCheckBox netGuardCheckBox;
    private LinearLayout forbiddenLayout;
    public MaterialDialog progressDialog;

    @Override
    public final int getLayoutId() {
        return this.getSkin().getLayoutResId("hc_plan_internet_layout");
    }

    public final void bindPlan(HeartEntity heart, NetworkControlEntity plan) {
        this.forbiddenLayout = (LinearLayout) this.findView(this.getSkin().getResId("layout_forbidden"));
        TextView followPhoneTextView = (TextView) findView(getSkin().getResId("tv_follow_phone"));
        this.netGuardCheckBox = (SettingCheckBox) findView(getSkin().getResId("cb_net_guard_setting"));
        this.forbiddenNetCheckBox = (SettingCheckBox) findView(getSkin().getResId("cb_forbidden_net_setting"));
        ToolBar toolBar = (ToolBar) findView(getSkin().getResId("toolbar_plan_net"));
        RadioGroup radioGroup = (RadioGroup) findView(getSkin().getResId("rg_cycle_group"));
        timeLayout = (LinearLayout) findView(getSkin().getResId("layout_time"));
        addTimeView = (TextView) findView(getSkin().getResId("tv_add_time"));
        followPhoneTextView.setText(this.getSkin().formatString("hc_followup_phone", heart.getFollowPhone()));
        // Always adds one empty first row. When a stored plan has intervals, restoreTimeItems
        // below clears the layout and rebuilds the rows from them.
        addTimeItem(0, null);
        if (plan != null) {
            // safeguard counts as enabled only when it equals 1. Any other stored value shows the
            // box unchecked.
            boolean enableNetGuard = plan.safeguard == 1;
            netGuardCheckBox.setChecked(enableNetGuard);
            forbiddenNetCheckBox.setChecked(plan.isNetworkController);
            forbiddenLayout.setVisibility(plan.isNetworkController ? View.VISIBLE : View.GONE);
            if(plan.cycle == 1){
                radioGroup.check(getSkin().getResId("rb_cycle_day"));
            }else if(plan.cycle == 2){
                radioGroup.check(getSkin().getResId("rb_cycle_every_day"));
            }else {
                radioGroup.check(getSkin().getResId("rb_cycle_day"));
                plan.cycle = 1;
            }
            // A null list is replaced before the snapshot and before getChangedPlan, which clears
            // and refills this list without a null check.
            if(plan.intervals == null){
                plan.intervals = new ArrayList<>();
            }
            this.restoreTimeItems(plan.intervals);
            this.plan = plan;
        } else {
            radioGroup.check(getSkin().getResId("rb_cycle_day"));
            // New plans start with cycle 1 to match the checked radio button. They carry the
            // number and follow phone from the heart entity.
            this.plan = new NetworkControlEntity();
            this.plan.phone = heart.getNumber();
            this.plan.followPhone = heart.getFollowPhone();
            this.plan.intervals = new ArrayList<>();
            this.plan.cycle = 1;
        }

        // snapshot used to detect whether the user changed anything
        this.originalSnapshot = this.plan.toString();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == getSkin().getResId("rb_cycle_day")) {
                    PlanInternetView.this.plan.cycle = 1;
                } else if (i == getSkin().getResId("rb_cycle_every_day")) {
                    PlanInternetView.this.plan.cycle = 2;
                }

            }
        });
        // One listener serves the three ids given after it. Each checkbox is toggled by hand and
        // the plan field is then read back from its new state, so the plan and the checkbox stay
        // in step.
        this.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (view.getId() == getSkin().getResId("cb_net_guard_setting")) {
                    netGuardCheckBox.setChecked(!netGuardCheckBox.getChecked());
                    // The unchecked state is stored as 2, not 0.
                    PlanInternetView.this.plan.safeguard = netGuardCheckBox.getChecked() ? 1 : 2;
                } else if (view.getId() == getSkin().getResId("cb_forbidden_net_setting")) {
                    forbiddenNetCheckBox.setChecked(!forbiddenNetCheckBox.getChecked());
                    PlanInternetView.this.plan.isNetworkController = forbiddenNetCheckBox.getChecked();
                    forbiddenLayout.setVisibility(forbiddenNetCheckBox.getChecked() ? View.VISIBLE : View.GONE);
                } else if (view.getId() == getSkin().getResId("tv_add_time")) {
                    // Raise the count first and then add at count minus one, so the new row gets
                    // the next free index. addTimeItem refuses indexes above 4, and it hides this
                    // button once index 4 is added.
                    ++itemCount;
                    PlanInternetView.this.addTimeItem(itemCount - 1, null);
                }

            }
        }, new int[]{getSkin().getResId("cb_net_guard_setting"), getSkin().getResId("cb_forbidden_net_setting"), getSkin().getResId("tv_add_time")});
        toolBar.setOnToolbarClickListener(new ToolBar.OnToolbarClickListener() {
            public void onLeftClicked() {
                ActivityStack.getInstance().finishActivityOfClass(PlanInternetActivity.class);
            }
        });
    }

    /**
     * Rebuilds the rows from the stored intervals, passing each interval to its row so the slot is
     * shown and marked as used. With no intervals it falls back to a single empty row.
     */
    private void restoreTimeItems(List<TimeInterval> intervals) {
        if (intervals != null && intervals.size() != 0) {
            timeLayout.removeAllViews();
            // Start at zero and count up once per added row, so itemCount ends equal to
            // intervals.size().
            this.itemCount = 0;

            for (int i = 0; i < intervals.size(); ++i) {
                this.addTimeItem(i, intervals.get(i));
                ++this.itemCount;
            }
        } else {
            timeLayout.removeAllViews();
            this.addTimeItem(0, null);
        }

    }

    /**
     * Deletes one row and frees its slot. The range rebuilt from the interval only needs a
     * matching start time to remove the stored entry.
     */
    private void removeTimeItem(final LinearLayout layout, final TextView timeView) {
        TimeInterval interval = (TimeInterval) timeView.getTag();
        if (interval != null) {
            TimeRange range = new TimeRange();
            range.start = DateFormatUtil.format(DateFormatUtil.Format.hh_MM, interval.startTime);
            range.end = DateFormatUtil.format(DateFormatUtil.Format.hh_MM, interval.endTime);
            selectedRanges.remove(range);
        }

        this.timeLayout.removeView(layout);
        this.timeViews.remove(timeView);
        this.itemCount--;
        // Fewer than five rows remain after a removal, so adding is allowed again.
        this.addTimeView.setVisibility(View.VISIBLE);
        // The "Time N" labels are renumbered in a posted runnable, after the view removal has gone
        // through.
        this.timeLayout.post(new Runnable() {
            public void run() {
                PlanInternetView.this.refreshItemIndexes();
            }
        });
    }

    /**
     * Adds row number index (0–4) and shows its interval when one is given. Indexes outside that
     * range are ignored.
     */
    private void addTimeItem(int index, TimeInterval interval) {
        if (index < 0 || index > 4) {
            return;
        }

        // the fifth item is the last one, so the add button is hidden
        addTimeView.setVisibility(index == 4 ? View.GONE : View.VISIBLE);
        final LinearLayout layout = (LinearLayout) LayoutInflater.from(SdkEnvironment.getContext()).inflate(getSkin().getLayoutResId("hc_plan_internet_item_layout"), null, false);
        layout.setPadding(0, DensityUtil.dp2px(10.0F), 0, 0);
        timeLayout.addView(layout);
        TextView itemIndex = (TextView) layout.findViewById(getSkin().getResId("tv_item_index"));
        // The label shows index + 1, so index 0 reads as item 1.
        itemIndex.setText(getSkin().formatString("hc_plan_net_item_time", index + 1));
        final TextView timeView = (TextView) layout.findViewById(getSkin().getResId("tv_time_select"));
        this.timeViews.add(timeView);
        timeView.setTag(interval);
        timeView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PlanInternetView.this.showTimePopup(timeView);
            }
        });
        if (interval != null) {
            String start = DateFormatUtil.format(DateFormatUtil.Format.hh_MM, interval.startTime);
            String end = DateFormatUtil.format(DateFormatUtil.Format.hh_MM, interval.endTime);
            TimeRange range = new TimeRange();
            range.start = start;
            range.end = end;
            timeView.setText(range.toString());
            // A preset interval's slot is recorded as taken, so other rows are not offered it.
            this.selectedRanges.add(range);
        }

        final TextView cancelView = (TextView) layout.findViewById(getSkin().getResId("tv_cancel"));
        // The first row cannot be removed. Its cancel view keeps its space but is hidden and has
        // no listener.
        cancelView.setVisibility(index == 0 ? View.INVISIBLE : View.VISIBLE);
        cancelView.setOnClickListener(index == 0 ? null : new View.OnClickListener() {
            public void onClick(View view) {
                PlanInternetView.this.removeTimeItem(layout, timeView);
            }
        });
    }

    /**
     * Relabels rows by their position in timeLayout, so after removing row 2 of 4 the old row 3
     * reads 2 and the old row 4 reads 3.
     */
    private void refreshItemIndexes() {
        for (int i = 0; i < timeViews.size(); ++i) {
            LinearLayout item = (LinearLayout) timeLayout.getChildAt(i);
            if (item != null) {
                TextView indexView = (TextView) item.findViewById(getSkin().getResId("tv_item_index"));
                if (indexView != null) {
                    indexView.setText(getSkin().formatString("hc_plan_net_item_time", Integer.valueOf(i + 1)));
                }
            }
        }

    }

    /**
     * Offers only the slots not yet taken, plus no slot for the current row itself, since its own
     * slot is in selectedRanges too.
     */
    private void showTimePopup(final TextView timeView) {
        List<TimeRange> items = buildTimeOptions();
        ListPopupHelper.showListPopup(timeView, items, new ListPopupHelper.OnItemClickListener() {
            public void onItemClick(Object item) {
                TimeRange timeRange = (TimeRange) item;
                TimeInterval interval = (TimeInterval) timeView.getTag();
                timeView.setText(timeRange.toString());
                // An existing interval is updated in place after its old slot is freed. A row
                // without one gets a new TimeInterval, which is stored as the tag so
                // getChangedPlan picks it up.
                if (interval != null) {
                    TimeRange oldRange = new TimeRange();
                    oldRange.start = DateFormatUtil.format(DateFormatUtil.Format.hh_MM, interval.startTime);
                    oldRange.end = DateFormatUtil.format(DateFormatUtil.Format.hh_MM, interval.endTime);
                    selectedRanges.remove(oldRange);
                } else {
                    interval = new TimeInterval();
                }

                selectedRanges.add(timeRange);
                // Parses the chosen "HH:mm" strings back into the interval's start and end times.
                interval.startTime = DateFormatUtil.parse(DateFormatUtil.Format.hh_MM, timeRange.start);
                interval.endTime = DateFormatUtil.parse(DateFormatUtil.Format.hh_MM, timeRange.end);
                timeView.setTag(interval);
            }

        }, -2);
    }

    /**
     * Six consecutive three-hour slots from 06:00 to 24:00. Slots whose start time is in
     * selectedRanges are dropped, so if 09:00-12:00 is taken the popup lists five options.
     */
    private List<TimeRange> buildTimeOptions() {
        List<TimeRange> items = new ArrayList();
        TimeRange hight_0 = new TimeRange();
        hight_0.start = "06:00";
        hight_0.end = "09:00";
        items.add(hight_0);
        TimeRange hight_1 = new TimeRange();
        hight_1.start = "09:00";
        hight_1.end = "12:00";
        items.add(hight_1);
        TimeRange hight_2 = new TimeRange();
        hight_2.start = "12:00";
        hight_2.end = "15:00";
        items.add(hight_2);
        TimeRange hight_3 = new TimeRange();
        hight_3.start = "15:00";
        hight_3.end = "18:00";
        items.add(hight_3);
        TimeRange hight_4 = new TimeRange();
        hight_4.start = "18:00";
        hight_4.end = "21:00";
        items.add(hight_4);
        TimeRange hight_5 = new TimeRange();
        hight_5.start = "21:00";
        hight_5.end = "24:00";
        items.add(hight_5);
        // ranges already chosen in another item are not offered again
        items.removeAll(this.selectedRanges);
        return items;
    }

    public final NetworkControlEntity getChangedPlan() {
        if (this.plan == null) {
            return null;
        } else {
            // Intervals are rebuilt from the row tags on every call. Rows with no chosen slot,
            // whose tag is null, are left out.
            this.plan.intervals.clear();

            for (int i = 0; i < this.timeViews.size(); ++i) {
                TextView timeView = this.timeViews.get(i);
                TimeInterval interval = (TimeInterval) timeView.getTag();
                if (interval != null) {
                    this.plan.intervals.add(interval);
                }
            }

            return this.isChanged(this.plan) ? this.plan : null;
        }
    }

    /**
     * Change is judged only by comparing toString with the bind-time snapshot. An empty or missing
     * snapshot always counts as unchanged.
     */
    private boolean isChanged(NetworkControlEntity plan) {
        return !TextUtils.isEmpty(this.originalSnapshot) && plan != null && !this.originalSnapshot.equals(plan.toString());
    }

    /**
     * The dialog is created once, on first use, and then reused. It cannot be cancelled by the
     * user, so hideProgress must be called to close it.
     */
    public final void showProgress() {
        if (this.progressDialog == null) {
            this.progressDialog = new MaterialDialog(this.getHostContext());
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setCancelable(false);
        }

        this.progressDialog.showProgress();
    }

    public final void hideProgress() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }

    }

    /**
     * A time slot kept as two "HH:mm" strings and shown as "start-end", for example "06:00-09:00".
     */
    final class TimeRange {
        String start;
        String end;

        TimeRange() {
        }

        // ranges are identified by their start time only
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (o != null && this.getClass() == o.getClass()) {
                PlanInternetView.TimeRange range = (PlanInternetView.TimeRange) o;
                return this.start.equals(range.start);
            } else {
                return false;
            }
        }

        public int hashCode() {
            return this.start.hashCode();
        }

        public String toString() {
            return this.start + "-" + this.end;
        }
    }
}
