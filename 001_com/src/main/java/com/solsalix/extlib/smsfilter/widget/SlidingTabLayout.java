/*
 * Horizontal tab bar for a ViewPager. A TabStrip holds one equally weighted tab view per pager
 * page. setViewPager clears the strip, installs a PageChangeListener and builds the tabs once from
 * the pager's adapter. Later changes to the adapter are not picked up. Tabs are either inflated
 * from a custom layout set beforehand with setCustomTabView or built by createTabView. Page and
 * tab events come through PageChangeListener and TabClickListener, which reach back through the
 * package-level mTabStrip, mViewPager and scrollToTab. The selected tab is marked by text colour:
 * the first tab starts highlighted and highlightTab recolours all tabs.
 */
package com.solsalix.extlib.smsfilter.widget;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsalix.extlib.filtersms.R;

/**
 * To be used with ViewPager to provide a tab indicator component which give
 * constant feedback as to the user's scroll progress.
 * <p>
 * To use this view, add this view to your layout's hierarchy. Most implement a
 * simple TextView to represent the tabs.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private static final int      TITLE_OFFSET_DIPS = 24;

    /**
     * Left margin in pixels kept when scrolling to a tab that isn't the first; e.g. at density 2.0
     * the 24 dp give 48 px.
     */
    private int                   mTitleOffset;

    /**
     * Zero means no custom layout, in which case populateTabs uses createTabView.
     */
    private int                   mTabViewLayoutId;
    private int                   mTabViewTextViewId;

    final TabStrip                mTabStrip;

    ViewPager                     mViewPager;
    /**
     * Only stored here; the page change listener is expected to pass events on to it, since
     * setViewPager takes the pager's own listener slot.
     */
    ViewPager.OnPageChangeListener mViewPagerPageChangeListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);

        mTitleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);

        mTabStrip = new TabStrip(context);
        // The strip is the single child a HorizontalScrollView allows, and all tabs are added to
        // it.
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Set the custom {@link TabColorizer} to be used.
     */
    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabStrip.setCustomTabColorizer(tabColorizer);
    }

    /**
     * Sets the associated view pager. The tabs are populated once, from the
     * pager's adapter at the time of this call.
     */
    public void setViewPager(ViewPager viewPager) {
        // Old tabs are removed first, so calling this again, or with null, leaves no stale tabs.
        mTabStrip.removeAllViews();

        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(new PageChangeListener(this));
            populateTabs();
        }
    }

    /**
     * Create a default view to be used for tabs. This is called if a custom tab
     * view is not set via {@link #setCustomTabView(int, int)}.
     */
    protected TextView createTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setTextColor(getResources().getColor(R.color.comon_tab_title_defalut));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Emulates 'selectableItemBackground' on newer devices.
            TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute(
                    android.R.attr.selectableItemBackground,
                    outValue, true);
            textView.setBackgroundResource(outValue.resourceId);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            textView.setAllCaps(true);
        }

        // 14 dp in pixels; e.g. density 1.5 gives 21 px of padding on each side.
        int padding = (int) (14 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);

        return textView;
    }

    /**
     * Needs mViewPager and its adapter to be set, because it reads the page count and titles from
     * them.
     */
    private void populateTabs() {
        final PagerAdapter adapter = mViewPager.getAdapter();
        final TabClickListener tabClickListener = new TabClickListener(this);

        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;

            if (mTabViewLayoutId != 0) {
                // If there is a custom tab view layout id set, try and inflate it
                tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId,
                        mTabStrip, false);
                // Set setCustomTabView before setViewPager; tabs already built don't change.
                tabTitleView = (TextView)tabView.findViewById(mTabViewTextViewId);
            }

            if (tabView == null) {
                tabView = createTabView(getContext());
            }

            // If the custom layout has no view with the given id but its root is a TextView, the
            // root serves as the title.
            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }

            // Throws if no title view was found, e.g. a custom layout whose root isn't a TextView
            // and that lacks the given id.
            tabTitleView.setText(adapter.getPageTitle(i));
            // Only the first tab is highlighted here, to match the pager's starting page; later
            // changes go through highlightTab.
            if(i == 0){
                tabTitleView.setTextColor(
                        getResources().getColor(R.color.comon_unclicked_blue));
            }

            tabView.setOnClickListener(tabClickListener);
            // Width 0 with weight 1 gives every tab the same share of the strip's width; e.g. 3
            // tabs each take a third.
            tabView.setLayoutParams(new LinearLayout.LayoutParams(
                    0,//width
                    LayoutParams.WRAP_CONTENT, //height
                    1.0f //weight
                    ));
            mTabStrip.addView(tabView);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (mViewPager != null) {
            // Scrolling is done here because child positions such as getLeft are only meaningful
            // once the view is laid out.
            scrollToTab(mViewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Set the {@link ViewPager.OnPageChangeListener}. When using
     * {@link SlidingTabLayout} you are required to set any
     * {@link ViewPager.OnPageChangeListener} through this method. This is so
     * that the layout can update it's scroll position correctly.
     *
     * @see ViewPager#setOnPageChangeListener(ViewPager.OnPageChangeListener)
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPagerPageChangeListener = listener;
    }

    /**
     * Sets the colors to be used for indicating the selected tab.
     */
    public void setSelectedIndicatorColors(int... colors) {
        mTabStrip.setSelectedIndicatorColors(colors);
    }

    /**
     * Sets the colors to be used for tab dividers.
     */
    public void setDividerColors(int... colors) {
        mTabStrip.setDividerColors(colors);
    }

    /**
     * Set the layout id to be used for custom tab views, and the id of the
     * "tab title" TextView inside it.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    /**
     * Casts every tab to TextView, so it only works with the default tabs or custom layouts whose
     * root is a TextView.
     */
    private void highlightTab(int position){
        int childCount = mTabStrip.getChildCount();
        for(int i=0;i<childCount;i++){
            TextView tv = (TextView) mTabStrip.getChildAt(i);
            if(position == i){
                tv.setTextColor(getResources().getColor(R.color.comon_unclicked_blue));
            }else{
                tv.setTextColor(getResources().getColor(R.color.comon_item_title));
            }
        }
    }

    /**
     * Scrolls the bar so the given tab sits near the left edge; positionOffset adds a pixel shift
     * for a scroll in progress. An index out of range, or an empty strip, does nothing.
     */
    final void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = mTabStrip.getChildCount();
        if ((tabStripChildCount == 0) || (tabIndex < 0) || (tabIndex >= tabStripChildCount)) {
            return;
        }

        View selectedChild = mTabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            // E.g. tab 2 with its left edge at 300 px, offset 0 and a 48 px title offset scrolls
            // to 252; tab 0 at rest scrolls to its own left, 0.
            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                targetScrollX -= mTitleOffset;
            }

            scrollTo(targetScrollX, 0);
        }
    }
}
