package client.factory;

import client.ClientSocket;
import client.thread.HeartbeatThread;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * One heartbeat thread per connection key; starting a new one stops the old one first.
 */
public final class HeartbeatFactory {

    private static Map<String, HeartbeatThread> m_heartbeatThread = new ConcurrentSkipListMap<String, HeartbeatThread>();

    private HeartbeatFactory() {
        super();
    }

    public static void init(ClientSocket clientSocket, String strToken, String strKey) {
        stop(strKey);
        try {
            // Blocks the calling thread, which here is the thread handling the cmd=1 reply, for
            // two beat periods before starting.
            Thread.sleep(HeartbeatThread.getBeatFrq()*2);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        HeartbeatThread heartbeatThread = new HeartbeatThread(clientSocket, strToken);
        m_heartbeatThread.put(strKey, heartbeatThread);
        heartbeatThread.start();
    }

    public static void stop(String strKey) {
        if (m_heartbeatThread.containsKey(strKey)) {
            // Only interrupts; whether the thread stops depends on HeartbeatThread.
            m_heartbeatThread.get(strKey).interrupt();
            m_heartbeatThread.remove(strKey);
        }
    }

    public static void stopAll() {
        Iterator<Map.Entry<String, HeartbeatThread>> it = m_heartbeatThread.entrySet().iterator();
        Map.Entry<String, HeartbeatThread> me;
        while(it.hasNext()) {
            me = it.next();
            me.getValue().interrupt();
            it.remove();
        }
        m_heartbeatThread.clear();
    }

}
