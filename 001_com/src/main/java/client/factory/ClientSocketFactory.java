package client.factory;

import android.content.Context;

import client.ClientSocket;
import client.dto.ClientCmdDto;
import client.util.StringUtils;

import cn.com.wo.MApplication;
import cn.com.wo.test.FileHelper;
import cn.com.wo.util.TimeUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Owns the sockets, tokens and retry counts for each connection key, plus one shared host and port
 * used to reconnect.
 */
public final class ClientSocketFactory {

    private static Map<String, ClientSocket> m_clientSocket = new ConcurrentSkipListMap<String, ClientSocket>();
    private static Map<String, String> m_token = new ConcurrentSkipListMap<String, String>();
    private static Map<String, Integer> m_nowTryCnt = new ConcurrentSkipListMap<String, Integer>();
    private static String m_host = "";
    private static int m_port = 0;
	private static int m_maxRtyCnt = 5;
    private static int m_reInitWait = 5000;
    private static final int MAX_TRY_CNT = 5;// 最大重连接次数
    private static final int REINIT_WAIT_MIN = 5000;// 重连接等待最小时间
    private static final int REINIT_WAIT_MAX = 1800000;// 重连接等待最大时间
    
    //重新计算等待的临界值
    private static final int THRESHOLD = 90000;

 
    private static final String NEWLINE = System.getProperty("line.separator");

    //異常処理
    private static String getTrace(Throwable t) {

        StringWriter stringWriter = new StringWriter();

        PrintWriter writer = new PrintWriter(stringWriter);

        t.printStackTrace(writer);

        StringBuffer buffer = stringWriter.getBuffer();

        return buffer.toString();

    }
    
    private ClientSocketFactory() {
        super();
    }
    private static void addNowRtyCnt(String strKey) {
        if (m_nowTryCnt.containsKey(strKey)) {
            int cnt = m_nowTryCnt.get(strKey);
            m_nowTryCnt.put(strKey, cnt+1);
        } else {
            m_nowTryCnt.put(strKey, 1);
        }
        
    }

    /**
     * Removes the token, command data and heartbeat before the socket, so no heartbeat keeps
     * writing to a closed socket.
     */
    private static void close(String strKey) throws IOException {
        m_token.remove(strKey);
        ClientCmdFactory.clear(strKey);
        HeartbeatFactory.stop(strKey);
        if (m_clientSocket.containsKey(strKey)) {
            m_clientSocket.get(strKey).close();
            m_clientSocket.remove(strKey);
        }
    }
    public static void closeAll() throws IOException {
        m_token.clear();
        ClientCmdFactory.clearAll();
        HeartbeatFactory.stopAll();
        Iterator<Map.Entry<String, ClientSocket>> it = m_clientSocket.entrySet().iterator();
        Map.Entry<String, ClientSocket> me;
        while(it.hasNext()) {
            me = it.next();
            me.getValue().close();
            it.remove();
        }
    }

    public static ClientSocket getClientSocket(String strKey) {
        if (m_clientSocket.containsKey(strKey)) {
            return m_clientSocket.get(strKey);
        } else {
            return null;
        }
    }

    public static String getHost() {
        return m_host;
    }

    private static String getKey() {
        String strKey = StringUtils.getToken("");
        int intCount = MAX_TRY_CNT;
        // Tries at most MAX_TRY_CNT more times to avoid a key already in use; after that a
        // duplicate key may be returned.
        while (intCount > 0 && m_clientSocket.containsKey(strKey)) {
            //生成重复Key的场合，重新生成Key
            strKey = StringUtils.getToken("");
            intCount--;
        }
        return strKey;
    }
    public static int getMaxRtyCnt() {
        return m_maxRtyCnt;
    }
    private static int getNowRtyCnt(String strKey) {
        if (m_nowTryCnt.containsKey(strKey)) {
            return m_nowTryCnt.get(strKey);
        } else {
            return 0;
        }        
    }

    public static int getPort() {
        return m_port;
    }
    /**
     * Each call increases the stored wait, so the backoff keeps growing across reconnects;
     * setReInitWait resets it.
     */
    public static int getReInitWait() {
        //大于阀値的时候，等待时间等于最大等待时间
        if (m_reInitWait >= THRESHOLD) {
            m_reInitWait = REINIT_WAIT_MAX;
        } else {
            m_reInitWait += REINIT_WAIT_MIN;
        }
        return m_reInitWait;
    }
    public static String getToken(String strKey) {
        if (m_token.containsKey(strKey)) {
            return m_token.get(strKey);
        } else {
            return "";
        }
    }
    public static String init(String strHost, int intPort, boolean blnSsl, ClientCmdDto clientCmdDto) throws IOException {
        // An SSL connection first closes every existing connection.
        if (blnSsl) {
            closeAll();
        }
        String strKey = getKey();
        if (!StringUtils.isBlank(strKey)) {
            ClientSocket clientSocket = new ClientSocket();
            if (clientSocket.init(strHost, intPort, strKey, blnSsl, clientCmdDto)) {
                ClientCmdFactory.init(strKey, clientCmdDto);
                // The token request is sent before the socket is registered; see the note in
                // Cmd001Action.
                clientSocket.sendMsg(ClientCmdFactory.getReqTknCmd(strKey));
                m_clientSocket.put(strKey, clientSocket);
                // Host and port are kept only on success and used later by reinit.
                m_host = strHost;
                m_port = intPort;
                return strKey;
            } else {
                return "";
            }
        } else {
            return "";
        }
    }
    public static void initToken(String strKey, String strToken) {
        m_token.put(strKey, strToken);
    }

    /**
     * Reconnects by closing the old key and opening a new connection, at most getMaxRtyCnt()
     * attempts; returns the new key, or "" when every try fails or no host is set.
     */
    public static String reinit(String strKey, boolean blnSsl, ClientCmdDto clientCmdDto) {
    	String strTmpKey = "";
        Context con = MApplication.getAppContext();
		FileHelper  fileHelper = new FileHelper(con);
        if (m_host == null || "".equals(m_host.trim())) {
            m_nowTryCnt.remove(strKey);
            return strTmpKey;
        }

        // The count is tracked under the old key, while each success creates a new key.
        while (getNowRtyCnt(strKey) < ClientSocketFactory.getMaxRtyCnt()) {
        	int blnRecon = getNowRtyCnt(strKey);
 			String ms = NEWLINE+ TimeUtil.gettime() +"/第"+blnRecon+"次连接开始:";
 			fileHelper.writeSDFile(ms ,   "wll_client.txt");
			try {	
				fileHelper.writeSDFile("\r" ,   "wll_client.txt");
				close(strKey);
			} catch (Exception ex) {
				ex.printStackTrace();
				fileHelper.writeSDFile(NEWLINE+ TimeUtil.gettime()+"/socket关闭异常："+getTrace(ex) ,   "wll_client.txt");
			}
			try {
	        	// The first try runs with no wait; later tries sleep with a growing backoff.
	        	if(getNowRtyCnt(strKey)>0){
	        	 Thread.sleep( ClientSocketFactory.getReInitWait());	
	        	}
			} catch (Exception e) {
				e.printStackTrace();
				fileHelper.writeSDFile(NEWLINE+ TimeUtil.gettime()+"/再连接时等待异常："+getTrace(e) ,   "wll_client.txt");
			}
 			try {
				strTmpKey = ClientSocketFactory.init(m_host, m_port, blnSsl, clientCmdDto);
 				if(strTmpKey==null || strTmpKey.equals("")){
					//当生成的key为""的时候addNowRtyCnt
					addNowRtyCnt(strKey);
	        	}else{
	        		//当生成的key不为""的时候break加速跳出while循环
	        		break;
	        	}
 			} catch (AssertionError  e) {
 				e.printStackTrace();
 				//当报错的时候addNowRtyCnt
 				addNowRtyCnt(strKey);
 			}    catch (Exception  e) {
 				e.printStackTrace();
 				//当报错的时候addNowRtyCnt
 				addNowRtyCnt(strKey);
 				fileHelper.writeSDFile(NEWLINE+ TimeUtil.gettime()+"/push监听异常："+getTrace(e) ,   "wll_client.txt");
 			}
    	}
        // The count is reset so a later reinit of the same key gets the full number of tries
        // again.
        m_nowTryCnt.remove(strKey);
        return strTmpKey;
    }

    public static void setHost(String strHost) {
        m_host = strHost;
    }
	public static void setMaxRtyCnt(int intMaxRtyCnt) {
		m_maxRtyCnt = intMaxRtyCnt;
	}

    public static void setPort(int intPort) {
        m_port = intPort;
    }

    public static void setReInitWait(int intReInitWait) {
        m_reInitWait = intReInitWait;
    }

}
