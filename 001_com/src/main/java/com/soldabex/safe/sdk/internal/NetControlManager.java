/*
 * Queries and submits the network control plan for a followed contact. requestNetControl builds a
 * query from the entity's number and follow phone and hands the reply to NetControlQueryCallback,
 * which binds a plan to the view. applyNetControl posts the edited plan and shows a blocking
 * progress dialog when a view is given. On a successful reply it closes PlanInternetActivity and
 * shows the server's message in a toast.
 */
package com.soldabex.safe.sdk.internal;

import android.widget.Toast;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.module.heartconnect.presenter.PlanInternetActivity;
import com.soldabex.safe.ui.dialog.MaterialDialog;

import org.json.JSONObject;

public final class NetControlManager implements DataBinder {

    /**
     * 根据HeartEntity，查询网络控制信息
     *
     * @param entity HeartEntity
     * @param view   回调视图
     */
    public void requestNetControl(HeartEntity entity, PlanInternetView view) {
        {
            LogUtils2.debug("NetControl", "request net control start=============");
            String request = RequestBuilder.buildNetControlQueryRequest(entity.getNumber(), entity.getFollowPhone());
            LogUtils2.debug("NetControl", "request net control argument=============:" + request);
            HttpClient2.request(request, new NetControlQueryCallback(this, view, entity), null);
        }
    }

    /**
     * 根据保护记录，提交网络控制信息
     *
     * @param object HeartResponseParser.NetworkControlEntity
     * @param view   回调视图，null不回调
     */
    public void applyNetControl(HeartResponseParser.NetworkControlEntity object, PlanInternetView view) {
        LogUtils2.debug("NetControl", "apply net control start=============");
        if (view != null) {
            // The dialog is created once per view and reused. It cannot be dismissed by touch or
            // back, so hideProgress in the callbacks below is what closes it.
            if (view.progressDialog == null) {
                view.progressDialog = new MaterialDialog(view.getContext());
                view.progressDialog.setCanceledOnTouchOutside(false);
                view.progressDialog.setCancelable(false);
            }
            view.progressDialog.showProgress();
        }
        String request = RequestBuilder.buildSafeguardRequest(
                object.phone, object.followPhone, object.safeguard, object.isNetworkController, object.cycle, object.intervals);
        LogUtils2.debug("NetControl", "apply net control argument=============:" + request);
        HttpClient2.request(request, new ResultCallback3<JSONObject>() {
            @Override
            public void onSuccess(JSONObject resultObj) {

                // Hidden before parsing, on success and on error alike, so any reply clears the
                // dialog.
                if (view != null) {
                    view.hideProgress();
                }
                LogUtils2.debug("NetControl", "apply net control success=============" + resultObj.toString());

                // A failed result only hides the dialog: the activity stays open and no message is
                // shown.
                boolean success = HeartResponseParser.isRequestSuccess(resultObj);
                if (success) {
                    ActivityStack.getInstance().finishActivityOfClass(PlanInternetActivity.class);
                    ResponseParser2.ResponseData data = ResponseParser2.parse(resultObj);
                    Toast.makeText(SdkEnvironment.getContext(), data.message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (view != null) {
                    view.hideProgress();
                }
                // Errors are only logged, and the activity stays open.
                throwable.printStackTrace();
                LogUtils2.debug("NetControl", "apply net control failed=============" + throwable.getMessage());
            }
        }, null);
    }

}
