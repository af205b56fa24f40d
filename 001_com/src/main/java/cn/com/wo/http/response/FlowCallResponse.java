/*
 * Reads the flow and call counts of a valid reply into one DetailInfo. Flow values go to the flow
 * setters and call values go to the phone setters.
 */
package cn.com.wo.http.response;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.wo.http.domain.DetailInfo;

public class FlowCallResponse extends BaseResponse {
	private DetailInfo flowCall;

	public DetailInfo getFlowCall() {
		return flowCall;
	}

	public void setFlowCall(DetailInfo flowCall) {
		this.flowCall = flowCall;
	}

	public FlowCallResponse(String text) {
		super(text);
		if (this.valid) {
			try {
				// All six strings are read before any setter runs, so a missing key leaves a
				// non-null DetailInfo with no values set, while an invalid reply leaves flowCall
				// null.
				flowCall=new DetailInfo();
				JSONObject flow=json.getJSONObject("flow");
				JSONObject call=json.getJSONObject("call");
				String flwCnt=flow.getString("flwCnt");
				String flwLevCnt=flow.getString("flwLevCnt");
				String flwUseCnt=flow.getString("flwUseCnt");
				String callCnt=call.getString("callCnt");
				String callLevCnt=call.getString("callLevCnt");
				String callUseCnt=call.getString("callUseCnt");
				
				flowCall.setTotleFlow(flwCnt);
				flowCall.setShengyuFlow(flwLevCnt);
				flowCall.setTotleFlowU(flwUseCnt);
				
				flowCall.setTotlePhone(callCnt);
				flowCall.setShengyuPhone(callLevCnt);
				flowCall.setTotlePhoneU(callUseCnt);
				setFlowCall(flowCall);
				

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
