/*
 * Runs the first-use protection guide: a dated info line, a vertical list of protection log
 * entries and, once the log adapter reports the guide finished, a mask highlighting the
 * find-address text. Moving past the mask posts a "click_guide_address" event on the EventBus.
 * initViews must run before addLog and dismissGuide, which use the adapter and list it creates.
 */
package com.soldabex.safe.sdk.internal;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.soldabex.safe.common.media.player.AudioPlayerService;

import com.soldabex.safe.common.utils.DateFormatUtil;
import com.soldabex.safe.module.heartconnect.model.ProtectLogEntity;
import com.soldabex.safe.ui.maskview.MaskViewManager;
import com.soldabex.safe.ui.maskview.guidecomponent.DownComponent;

public class ProtectGuideFragment extends BaseFragment2 {

    public TextView findAddressView;
    public RecyclerView recyclerView;
    public ProtectLogAdapter logAdapter;

    @Override
    protected final int getLayoutId() {
        return getResUtil().getLayout("hc_protect_guide_layout");
    }

    public final void initViews() {
        findAddressView = (TextView) findView(getResUtil().getId("tv_find_address"));

        TextView protectInfoView = (TextView) findView(getResUtil().getId("tv_protect_user_info"));
        // Fills the string with today's date in yyyy$MM$dd form and the number 1.
        protectInfoView.setText(
                getResUtil().getString("hc_guide_user_info",
                        DateFormatUtil.format(DateFormatUtil.Format.yyyy$MM$dd, System.currentTimeMillis()),
                        1));

        recyclerView = (RecyclerView) findView(getResUtil().getId("rv_protect_history"));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getHostActivity(),
                LinearLayoutManager.VERTICAL,  false);
        recyclerView.setLayoutManager(layoutManager);
        logAdapter = new ProtectLogAdapter();
        recyclerView.setAdapter(logAdapter);

        // The adapter calls this when its guide sequence completes, which starts the mask step.
        logAdapter.listener = new ProtectLogAdapter.OnGuideCompleteListener() {
            @Override
            public final void onComplete() {
                // The mask is attached to the top activity on the ActivityStack, not necessarily
                // this fragment's host.
                MaskViewManager.showMaskView(findAddressView, new DownComponent(true),
                        ActivityStack.getInstance().getTopActivity(),
                        10, false, new MaskViewManager.OnStateChangedListener() {
                            @Override
                            public final void onNext() {
                                // Other screens learn through this event that the guide moved on
                                // to the address step.
                                EventBus.Holder.getInstance().post(new EventMessage("click_guide_address"));
                            }
                        });
            }
        };
    }

    public final ProtectLogAdapter getAdapter(){
        return logAdapter;
    }


    /**
     * These four views receive click handling for this guide screen.
     */
    public final int[] getClickViewIds() {
        return new int[]{
                getResUtil().getId("tv_give_call"),
                getResUtil().getId("tv_find_address"),
                getResUtil().getId("tv_set_net"),
                getResUtil().getId("tv_give_traffic"),
        };
    }

    /**
     * Appends one entry and announces just that insert; a null entity or item list adds nothing,
     * but the list still scrolls to its last position.
     */
    public final void addLog(ProtectLogEntity entity) {
        if (logAdapter.items != null && entity != null) {
            logAdapter.items.add(entity);
            logAdapter.notifyItemInserted(logAdapter.items.size() - 1);
        }
        recyclerView.smoothScrollToPosition(logAdapter.getItemCount() - 1);
    }

    public final void dismissGuide() {
        // Cancels the player's timer before stopping playback, then dismisses the mask only if one
        // is showing.
        AudioPlayerService.getTimer(logAdapter.player.audioPlayer.service).cancel();
        logAdapter.player.stop();
        if (MaskViewManager.guide != null)
            MaskViewManager.guide.dismiss();
    }

}
