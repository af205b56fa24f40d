/*
 * Runs a demo protection-history screen, a MainFragment with a ProtectGuideFragment view and a
 * DemoProtectLogs binder that loads demo logs once the view exists. Clicking the second bound view
 * dismisses the mask guide and posts "click_guide_address". This fragment's own
 * GuideAddressListener receives that event and appends one demo address log. onDestroy stops and
 * releases the log adapter's audio player and dismisses any open guide before unregistering the
 * listener.
 */
package com.soldabex.safe.sdk.internal;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.soldabex.safe.module.heartconnect.model.ProtectLogEntity;
import com.soldabex.safe.ui.activity.MainFragment;
import com.soldabex.safe.ui.maskview.MaskViewManager;

public class ProtectHistoryFragment extends MainFragment {
    @Override
    public DataBinder getDataBinder() {
        return createBinder();
    }

    @Override
    protected Class<ProtectGuideFragment> getViewDelegateClass() {
        return ProtectGuideFragment.class;
    }

    private static DemoProtectLogs createBinder() {
        return new DemoProtectLogs();
    }

    @Override
    public String toolbarTitle() {
        // The title is a fixed, partly masked number and is not read from any log data.
        return "1380***0000";
    }

    private GuideAddressListener guideAddressListener = new GuideAddressListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register(guideAddressListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((ProtectGuideFragment) mViewDelegate).initViews();
        ((DemoProtectLogs) mBinder).loadDemoLogs((ProtectGuideFragment) mViewDelegate);
    }

    @Override
    public Drawable getContentViewBackground() {
        if (ModuleFacade.getKeyProvider().matchesPrimaryKey("06")){
            return IconLoader.getDrawable(IconLoader.createKey("common_layout_bg"));
        }else {
            return null;
        }
    }


    @Override
    protected void bindEventListener() {
        ((ProtectGuideFragment) mViewDelegate).bindClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the second click id reacts. The guide is dismissed first, and then the
                // event is posted that appends the address log.
                if (v.getId() == ((ProtectGuideFragment) mViewDelegate).getClickViewIds()[1]) {
                    MaskViewManager.guide.dismiss();
                    EventBus.getInstance().post(new EventMessage("click_guide_address"));
                }
            }
        }, ((ProtectGuideFragment) mViewDelegate).getClickViewIds());
    }

    /**
     * Becomes true once GuideAddressListener has appended the address log, which blocks any later
     * append.
     */
    private boolean guideAddressShown;

    @Override
    public void onDestroy() {
        // Cleanup order matters here: the audio is stopped, then the player is released, then any
        // guide is dismissed, all before super.onDestroy.
        ProtectLogAdapter adapter = ((ProtectGuideFragment) mViewDelegate).logAdapter;
        adapter.player.audioPlayer.stop();
        adapter.player.release();
        if (MaskViewManager.guide != null) {
            MaskViewManager.guide.dismiss();
        }
        super.onDestroy();
        EventBus.getInstance().unregister(guideAddressListener);
    }

    final class GuideAddressListener extends EventSubscriber {

        @Override
        public String getName() {
            return "click_guide_address";
        }

        @Override
        public void onEvent(EventMessage eventMessage) {
            // the demo address log is appended only once
            if (eventMessage == null || mBinder == null || guideAddressShown) return;
            // The binder builds the address log entry, and the view appends it to its list.
            ProtectGuideFragment fragment = (ProtectGuideFragment) mViewDelegate;
            DemoProtectLogs binder = ((DemoProtectLogs) mBinder);
            ProtectLogEntity entity = binder.createAddressLog();
            fragment.addLog(entity);
            guideAddressShown = true;
        }
    }

}
