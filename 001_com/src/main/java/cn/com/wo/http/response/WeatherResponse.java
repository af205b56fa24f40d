package cn.com.wo.http.response;

import cn.com.wo.http.domain.DailyForecast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the weather query: one DailyForecast (weather, wind, high and low temperature) for each
 * item of "weatherInf", today first.
 */
public class WeatherResponse extends BaseResponse {

	private ArrayList<DailyForecast> forecasts;

	public WeatherResponse(String text) {
		super(text);
		if (this.valid) {
			try {
				JSONArray array = json.getJSONArray("weatherInf");
				ArrayList<DailyForecast> items = new ArrayList<DailyForecast>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					DailyForecast forecast = new DailyForecast();
					forecast.setWeather(object.getString("weather"));
					forecast.setWind(object.getString("wind"));
					forecast.setHighTemp(object.getString("highTemp"));
					forecast.setLowTemp(object.getString("lowTemp"));
					items.add(forecast);
				}
				forecasts = items;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/** True when the reply is valid and has at least one day. */
	public boolean isSuccess() {
		return valid && forecasts != null && forecasts.size() > 0;
	}

	public ArrayList<DailyForecast> getForecasts() {
		return forecasts;
	}
}
