/*
 * Stand-in for the push socket server that cn.com.wo.push connects to, which can't be had. A plain
 * ServerSocket on 127.0.0.1 at a free port speaking the client's JSON commands: "1" (token request
 * with tel and devid) is answered with a token made for that device, "2" (heartbeat) is echoed with
 * the token, and "3" (inbox) is answered with the push messages queued for the device's number
 * (lstPushMsg). Tests point AppConfig.pushHost/pushPort at it and read back what it received.
 */
package cn.com.wo.stub;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushSocketServer {

    private final ServerSocket serverSocket;
    private final List<JSONObject> received = new ArrayList<JSONObject>();
    private final Map<String, String> tokenToTel = new HashMap<String, String>();
    private final Map<String, JSONArray> queued = new HashMap<String, JSONArray>();
    private final List<Socket> clients = new ArrayList<Socket>();
    private volatile boolean running = true;

    public PushSocketServer() throws IOException {
        serverSocket = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    try {
                        final Socket socket = serverSocket.accept();
                        synchronized (clients) {
                            clients.add(socket);
                        }
                        Thread reader = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        });
                        reader.setDaemon(true);
                        reader.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public void stop() throws IOException {
        running = false;
        serverSocket.close();
        synchronized (clients) {
            for (Socket s : clients) {
                s.close();
            }
        }
    }

    /** Queues a push message (apk, con, lnk, msgTyp, picPath, pshID, ttl, mreInf) for a number. */
    public synchronized void queue(String tel, JSONObject message) {
        JSONArray list = queued.get(tel);
        if (list == null) {
            list = new JSONArray();
            queued.put(tel, list);
        }
        list.put(message);
    }

    /** The commands received so far. */
    public synchronized List<JSONObject> received() {
        return new ArrayList<JSONObject>(received);
    }

    /** Waits up to timeoutMs for a command with this cmd; returns it, or null on time-out. */
    public synchronized JSONObject await(String cmd, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            for (JSONObject o : received) {
                if (cmd.equals(o.optString("cmd"))) {
                    return o;
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            wait(left);
        }
    }

    private void serve(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            StringBuilder pending = new StringBuilder();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) > 0) {
                pending.append(new String(buf, 0, len, "UTF-8"));
                int depth = 0;
                int start = -1;
                int consumed = 0;
                for (int i = 0; i < pending.length(); i++) {
                    char c = pending.charAt(i);
                    if (c == '{') {
                        if (depth == 0) {
                            start = i;
                        }
                        depth++;
                    } else if (c == '}' && depth > 0) {
                        depth--;
                        if (depth == 0) {
                            String reply = handle(pending.substring(start, i + 1));
                            if (reply != null) {
                                out.write(reply.getBytes("UTF-8"));
                                out.flush();
                            }
                            consumed = i + 1;
                        }
                    }
                }
                pending.delete(0, consumed);
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }

    private synchronized String handle(String text) {
        try {
            JSONObject cmd = new JSONObject(text);
            received.add(cmd);
            notifyAll();
            String kind = cmd.optString("cmd");
            if ("1".equals(kind)) {
                String tel = cmd.optString("tel");
                String token = "T" + Integer.toHexString((cmd.optString("devid") + "/" + tel).hashCode()) + tokenToTel.size();
                tokenToTel.put(token, tel);
                return new JSONObject().put("cmd", "1").put("token", token).toString();
            }
            String token = cmd.optString("token");
            if (!tokenToTel.containsKey(token)) {
                return null;
            }
            if ("2".equals(kind)) {
                return new JSONObject().put("cmd", "2").put("token", token).toString();
            }
            if ("3".equals(kind)) {
                JSONArray list = queued.remove(tokenToTel.get(token));
                if (list == null) {
                    return null;
                }
                return new JSONObject().put("cmd", "3").put("token", token).put("lstPushMsg", list).toString();
            }
            return null;
        } catch (JSONException e) {
            return null;
        }
    }
}
