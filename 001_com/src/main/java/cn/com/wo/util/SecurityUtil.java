/*
 * Hashes strings with SHA-1 and renders digests as lowercase hex, including a digest over three
 * strings that are sorted before joining.
 */
package cn.com.wo.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * 转化验证signature信息
 */
public class SecurityUtil {
	public static String sha1Hex(String strSrc) {
		MessageDigest md = null;
		String strDes = null;
		byte[] bt = strSrc.getBytes();
		try {
			md = MessageDigest.getInstance("SHA-1"); // 将此换成SHA-1、SHA-512、SHA-384等参数
			md.update(bt);
			strDes = bytes2Hex(md.digest()); // to HexString
		} catch (NoSuchAlgorithmException e) {
			System.out.println("Invalid algorithm.");
			return null;
		}
		return strDes;
	}

	public static String bytes2Hex(byte[] bts) {
		String des = "";
		String tmp = null;
		for (int i = 0; i < bts.length; i++) {
			// Masking with 0xFF treats the byte as unsigned, so -1 gives "ff"; single digits get a
			// leading zero, so 10 gives "0a", keeping two chars per byte (40 for SHA-1).
			tmp = (Integer.toHexString(bts[i] & 0xFF));
			if (tmp.length() == 1) {
				des += "0";
			}
			des += tmp;
		}
		return des;
	}


    
    public static String getDigestForSHA1(String token,String timestamp,String nonce) {
        String[] array = new String[] {token,timestamp, nonce};  
        // Sorting makes the hash independent of argument order; a null argument makes the sort
        // throw NullPointerException.
        Arrays.sort(array);  
          
        StringBuffer sb = new StringBuffer();  
        for (int i = 0; i < array.length; i++) {  
            sb.append(array[i]);  
        }  
          
        return sha1Hex(sb.toString());
    }
	
}
