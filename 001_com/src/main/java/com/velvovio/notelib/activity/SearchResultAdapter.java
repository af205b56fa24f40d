package com.velvovio.notelib.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvovio.notelib.R;
import com.velvovio.notelib.database.daos.Note;
import com.velvovio.notelib.expandablerecyclerview.models.ExpandableGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Expandable list of note groups: a header row per group, then its notes while it is expanded.
 * A null note is the group's empty placeholder row.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_GROUP = 0;
    private static final int TYPE_CHILD = 1;

    public interface SearchItemListener {
        void onNoteClick(Note note);

        void onNoteSwitch(Note note);

        void onPositionVisible(int position);
    }

    private final Context context;
    private List<ExpandableGroup> groups;
    private final SearchItemListener listener;
    private final Set<ExpandableGroup> collapsed = new HashSet<ExpandableGroup>();
    /** Flat rows: an ExpandableGroup for a header, a Note (or null) for a child. */
    private final List<Object> rows = new ArrayList<Object>();
    private final List<Boolean> headerRows = new ArrayList<Boolean>();

    public SearchResultAdapter(Context context, List<ExpandableGroup> groups, SearchItemListener listener) {
        this.context = context;
        this.groups = groups;
        this.listener = listener;
        flatten();
    }

    public void setGroups(List<ExpandableGroup> groups) {
        this.groups = groups;
        flatten();
        notifyDataSetChanged();
    }

    /** Expands a collapsed group or collapses an expanded one. */
    public void toggleGroup(ExpandableGroup group) {
        if (!collapsed.remove(group)) {
            collapsed.add(group);
        }
        flatten();
        notifyDataSetChanged();
    }

    public boolean isGroupExpanded(ExpandableGroup group) {
        return !collapsed.contains(group);
    }

    private void flatten() {
        rows.clear();
        headerRows.clear();
        for (ExpandableGroup group : groups) {
            rows.add(group);
            headerRows.add(true);
            if (!collapsed.contains(group)) {
                for (Object item : group.getItems()) {
                    rows.add(item);
                    headerRows.add(false);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return headerRows.get(position) ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_GROUP ? R.layout.listitem_group_expand : R.layout.listitem_child_expand;
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (headerRows.get(position)) {
            final ExpandableGroup group = (ExpandableGroup) rows.get(position);
            int count = 0;
            for (Object item : group.getItems()) {
                if (item != null) {
                    count++;
                }
            }
            ((TextView) view.findViewById(R.id.grouptitle)).setText(group.getTitle());
            ((TextView) view.findViewById(R.id.groupcount)).setText(count + "条");
            ((ImageView) view.findViewById(R.id.list_item_genre_arrow)).setImageResource(
                    isGroupExpanded(group) ? R.drawable.ic_arrow_up_new : R.drawable.ic_arrow_down_new);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleGroup(group);
                    if (isGroupExpanded(group)) {
                        listener.onPositionVisible(rows.indexOf(group));
                    }
                }
            });
            return;
        }

        final Note note = (Note) rows.get(position);
        if (note == null) {
            view.findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
            view.findViewById(R.id.layout_content).setVisibility(View.GONE);
            view.setOnClickListener(null);
            return;
        }
        view.findViewById(R.id.tv_empty).setVisibility(View.GONE);
        view.findViewById(R.id.layout_content).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.tv_notecontent)).setText(note.getContent());
        view.findViewById(R.id.iv_rightenter).setVisibility(View.GONE);
        view.findViewById(R.id.layout_rightswitch).setVisibility(View.VISIBLE);
        boolean top = "1".equals(note.getTop());
        ((ImageView) view.findViewById(R.id.iv_righticon)).setImageResource(top ? R.drawable.ic_switch_on : R.drawable.ic_switch_off);
        ((TextView) view.findViewById(R.id.tv_swtitle)).setText(top ? "取消标注" : "标为重要");
        view.findViewById(R.id.iv_righticon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNoteSwitch(note);
            }
        });
        boolean alarm = "1".equals(note.getAlarm());
        view.findViewById(R.id.tv_noalarm).setVisibility(alarm ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.iv_alarm).setVisibility(alarm ? View.VISIBLE : View.GONE);

        long time = 0;
        try {
            time = Long.parseLong(alarm ? note.getAlarmTime() : note.getUpdateTime());
        } catch (Exception e) {
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        ((TextView) view.findViewById(R.id.tv_alarm_time)).setText(String.format(Locale.getDefault(), "%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
        ((TextView) view.findViewById(R.id.tv_alarm_date)).setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNoteClick(note);
            }
        });
    }
}
