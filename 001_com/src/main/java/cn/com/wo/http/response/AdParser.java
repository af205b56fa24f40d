/*
 * Turns a raw response into a list of ad records. Once the base response has parsed the text and
 * marked it valid, the constructor walks the "adInf" array in order. For each entry it copies the
 * text fields, plus the optional picture path and MD5, into a WeatherDetail.
 */
package cn.com.wo.http.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdParser extends BaseResponse {
    /**
     * Stays null when the response is not valid or when "adInf" cannot be read as an array, so
     * callers of getAds must allow for null.
     */
    ArrayList<cn.com.wo.http.domain.WeatherDetail> ads;

    public ArrayList<cn.com.wo.http.domain.WeatherDetail> getAds() {
        return ads;
    }

    public AdParser(String raw) {
        super(raw);
        if(valid)
        {
            try {
                JSONArray array=json.getJSONArray("adInf");
                if(array!=null){
                    // The list is created before the loop and each entry is added only after all
                    // its fields are read. A JSONException on the third entry therefore ends
                    // parsing silently, and the list keeps the first two.
                    ads=new ArrayList<>();
                    for(int i=0;i<array.length();i++){
                        JSONObject obj=(JSONObject)array.get(i);
                        cn.com.wo.http.domain.WeatherDetail ad=new cn.com.wo.http.domain.WeatherDetail();
                        // The seven keys read here are required: a missing one raises
                        // JSONException and stops the loop at this entry.
                        String adCon=obj.getString("adCon");
                        ad.setContent(adCon);
                        String adId=obj.getString("adId");
                        ad.setId(adId);
                        String adNm=obj.getString("adNm");
                        ad.setName(adNm);
                        String adPos=obj.getString("adPos");
                        ad.setPos(adPos);
                        String adStart=obj.getString("bgnDtTm");
                        ad.setStartTime(adStart);
                        String adEnd=obj.getString("endDtTm");
                        ad.setEndTime(adEnd);
                        String link=obj.getString("lnk");
                        ad.setLink(link);
                        // adPicInf is optional. When the key is absent or JSON null, the picture
                        // path and MD5 stay unset and the entry is still added.
                        if(!obj.isNull("adPicInf")){
                            JSONObject pic=(JSONObject)obj.get("adPicInf");
                            String advPath=pic.getString("path");
                            ad.setPicPath(advPath);
                            String advMd5=pic.getString("MD5");
                            ad.setMd5(advMd5);
                        }
                        ads.add(ad);
                    }
                }
            } catch (JSONException e) {
            }
        }
    }
}
