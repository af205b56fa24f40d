/*
 * An IntentService whose onHandleIntent does nothing, with two helpers that fetch images over the
 * network. down sends a GET and decodes a 200 response straight into a Bitmap. downPic streams the
 * body of any URL into a local file. Neither helper reads or changes service state.
 */
package cn.com.wo.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class DealPushService extends IntentService {

    public DealPushService(String name) {
        super(name);
    }
    
    @Override
    protected void onHandleIntent(Intent intent) {
    }

    /**
     * Returns null when the URL is malformed, the connection fails, the response is not 200, the
     * body cannot be decoded, or closing fails; only a 200 response is decoded.
     */
    public Bitmap down(String path)  {  
        
        Bitmap bm=null;  
        InputStream inputStream=null;  
        HttpURLConnection conn=null;  
        try {  
            URL url=new URL(path);  
            //打开连接  
            conn=(HttpURLConnection)url.openConnection();  
            //使用get请求  
            conn.setRequestMethod("GET");  
            //设置链接超时时间  
            conn.setConnectTimeout(5000);  
            // getResponseCode sends the request; only the connect timeout of 5000 ms is set, so
            // reading the body has no limit set here.
            if(conn.getResponseCode()==HttpURLConnection.HTTP_OK){  
                //得到下载的文件返回的是流  
                inputStream=conn.getInputStream();  
                //将流转化成图片  
                bm=BitmapFactory.decodeStream(inputStream);  
            }  
        } catch (IOException e) {  
            e.printStackTrace();  
        }finally{  
            try {  
                if(conn!=null){  
                    conn.disconnect();  
                }  
                if(inputStream!=null){  
                    inputStream.close();  
                }  
            } catch (IOException e) {  
                // A failure while closing throws away a bitmap that was already decoded and
                // returns null instead.
                return null;
            }    
        }  
        return bm;  
    } 
    
    /**
     * Copies the response body to downFile in 200-byte chunks, replacing any file at that path;
     * any exception is only printed.
     */
    public void downPic(String picUrl,String downFile){
        URL url;
        try {
            url = new URL(picUrl);
            URLConnection con = url.openConnection();
            InputStream is = con.getInputStream();
            FileOutputStream os = new FileOutputStream(downFile);
            byte []buf = new byte[200];
            while(true){
                int read = is.read(buf);
                // read returns -1 only at end of stream, so a read of zero bytes just loops again.
                if(read ==-1 ) break;
                os.write(buf, 0, read);
            }
            os.flush();
            os.close();
            is.close();
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
