/*
 * Small file helpers that share no state. One copies a bundled asset to a file path, one downloads
 * a URL's body into a file, and one builds a .jpg path in the app's private files directory.
 */
package cn.com.wo.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileNameUtil {
    public static boolean GetAssetsFile(Context context, String fileName,
            String outfile, boolean overWrite) {
        try {
            InputStream in = context.getAssets().open(fileName);
            File tfile = new File(outfile);
            // When overWrite is false, an existing file is still replaced, because
            // FileOutputStream truncates it when opened.
            if (overWrite && tfile.exists()) {
                tfile.delete();
            }
            // An asset that reports zero available bytes, such as an empty one, returns false and
            // writes nothing.
            if (in.available() != 0) {
                FileOutputStream out = new FileOutputStream(outfile);
                byte[] bytes = new byte[4096];
                int len = 0;
                while ((len = in.read(bytes)) > 0) {
                    out.write(bytes, 0, len);
                }
                out.close();
                in.close();
            } else
                return false;
        } catch (IOException e) {
            // Every IO failure, including a missing asset, comes back as an unchecked
            // RuntimeException that carries only the message.
            throw new RuntimeException(e.getMessage());
        }
        return true;
    }

    /**
     * Returns true only after the whole body has been copied; any exception returns false,
     * possibly after part of the file was written.
     */
    public static boolean downPic(String picUrl, String downFile) {
        URL url;
        try {
            url = new URL(picUrl);
            URLConnection con = url.openConnection();
            InputStream is = con.getInputStream();
            FileOutputStream os = new FileOutputStream(downFile);
            byte[] buf = new byte[200];
            while (true) {
                int read = is.read(buf);
                if (read == -1)
                    break;
                os.write(buf, 0, read);
            }
            os.flush();
            os.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 获取路径
     * 
     * @param context Context
     * @param filename 文件名
     * @return 图片文件路径
     */
    public static String getSPFileName(Context context, String filename) {
        File dir = context.getFilesDir();
        // For filename ad1 this gives the files directory path followed by /ad1.jpg; the .jpg
        // suffix is always added.
        String retName = dir.getAbsolutePath() + File.separator + filename + ".jpg";
        Log.d("ZYJ:", "path--" + retName);
        return retName;
    }
}
