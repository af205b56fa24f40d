package cn.com.wo.http.domain;

/**
 * Reply of a reward task: result, points given, times left and when it may be asked again.
 */
public class taskBean {

	private String result;
	private String point;
	private String remain_times;
	private long next_req_time;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getRemain_times() {
		return remain_times;
	}

	public void setRemain_times(String remain_times) {
		this.remain_times = remain_times;
	}

	public long getNext_req_time() {
		return next_req_time;
	}

	public void setNext_req_time(long next_req_time) {
		this.next_req_time = next_req_time;
	}
}
