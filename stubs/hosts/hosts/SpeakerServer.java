/* Stand-in for the Wi-Fi speaker: UDP search (answered, then re-announced each second) and smart config, TCP "LEN:nnnn:" JSON control, starting state in speaker.json. */
package hosts;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeakerServer {
    private static SpeakerServer server;
    private final JSONObject st;
    private final DatagramSocket udp;
    private final ServerSocket tcp;
    private final Set<SocketAddress> searchers = new CopyOnWriteArraySet<SocketAddress>();
    private int pos;
    private long since;

    public static synchronized void start() throws IOException, JSONException {
        if (server == null) {
            server = new SpeakerServer();
            System.setProperty("speaker_host", "localhost");
            System.setProperty("speaker_port", String.valueOf(server.udp.getLocalPort()));
        }
    }

    private SpeakerServer() throws IOException, JSONException {
        try (InputStream in = SpeakerServer.class.getResourceAsStream("speaker.json")) {
            st = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        udp = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        tcp = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(this::serveUdp);
        daemon(this::serveTcp);
        daemon(this::notifySearchers);
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }

    private synchronized byte[] announce(String subtype) throws JSONException {
        return new JSONObject().put("subtype", subtype).put("devMac", st.get("devMac")).put("devName", st.get("devName"))
                .put("devIP", tcp.getInetAddress().getHostAddress()).put("devPort", String.valueOf(tcp.getLocalPort()))
                .put("version", st.get("version")).put("property", st.get("property")).toString().getBytes(StandardCharsets.UTF_8);
    }

    private void serveUdp() {
        byte[] buf = new byte[4096];
        while (!udp.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                JSONObject q = new JSONObject(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8));
                byte[] a;
                if (q.getString("subtype").equals("SEARCH")) {
                    searchers.add(p.getSocketAddress());
                    a = announce("devInfo");
                } else if (q.getString("subtype").equals("SMART_CONFIG")) {
                    synchronized (this) {
                        st.put("wifi", q.getString("ssid"));
                    }
                    a = announce("smartconfigAck");
                } else {
                    continue;
                }
                udp.send(new DatagramPacket(a, a.length, p.getSocketAddress()));
            } catch (Exception e) {
            }
        }
    }

    private void notifySearchers() {
        while (!udp.isClosed()) {
            try {
                Thread.sleep(1000);
                byte[] a = announce("devInfo");
                for (SocketAddress to : searchers)
                    udp.send(new DatagramPacket(a, a.length, to));
            } catch (Exception e) {
            }
        }
    }

    private void serveTcp() {
        while (true) {
            try {
                Socket s = tcp.accept();
                daemon(() -> control(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void control(Socket s) {
        try (Socket c = s) {
            DataInputStream in = new DataInputStream(c.getInputStream());
            OutputStream out = c.getOutputStream();
            while (true) {
                byte[] head = new byte[9];
                in.readFully(head);
                byte[] body = new byte[Integer.parseInt(new String(head, StandardCharsets.US_ASCII).substring(4, 8))];
                in.readFully(body);
                JSONObject q = new JSONObject(new String(body, StandardCharsets.UTF_8));
                String sub = q.getString("subtype");
                byte[] r = new JSONObject().put("type", "devControl").put("subtype", sub).put("value", answer(sub, q))
                        .toString().getBytes(StandardCharsets.UTF_8);
                byte[] frame = new byte[9 + r.length];
                System.arraycopy(String.format("LEN:%04d:", r.length).getBytes(StandardCharsets.US_ASCII), 0, frame, 0, 9);
                System.arraycopy(r, 0, frame, 9, r.length);
                out.write(frame);
            }
        } catch (Exception e) {
        }
    }

    private int position() throws JSONException {
        boolean playing = st.getJSONObject("play").getString("status").equals("play");
        return playing ? Math.min(st.getInt("length"), pos + (int) ((System.currentTimeMillis() - since) / 1000)) : pos;
    }

    private synchronized Object answer(String sub, JSONObject q) throws JSONException {
        JSONObject play = st.getJSONObject("play");
        try {
            switch (sub) {
            case "PLAY": {
                JSONObject v = q.getJSONObject("value");
                String url = v.getString("url");
                if (url.equals("none")) {
                    if (play.getString("url").isEmpty())
                        return "FAILED";
                } else {
                    JSONObject info = v.optJSONObject("info");
                    play.put("url", url).put("info", info).put("urlType", v.getInt("urlType")).put("source", "LOCAL");
                    pos = info == null ? 0 : info.optInt("time");
                }
                play.put("status", "play");
                since = System.currentTimeMillis();
                return "OK";
            }
            case "PAUSE":
                pos = position();
                play.put("status", "pause");
                return "OK";
            case "GET_DEVICE_STATE":
                return new JSONObject(st.getJSONObject("state").toString()).put("vol", String.valueOf(st.getInt("volume")))
                        .put("wifi", st.getString("wifi"));
            case "SET_VOLUME": {
                int vol = q.getInt("value");
                if (vol < 0 || vol > 15)
                    return "FAILED";
                st.put("volume", vol);
                return "OK";
            }
            case "GET_VOLUME":
                return String.valueOf(st.getInt("volume"));
            case "SOURCE_BIND": {
                JSONObject v = q.getJSONObject("value");
                st.getJSONObject("bindings").put(v.getString("source"), v);
                return v.getString("source");
            }
            case "SOURCE_QUERY": {
                JSONArray keys = new JSONArray();
                JSONObject b = st.getJSONObject("bindings").optJSONObject("SOURCE" + q.getInt("value"));
                if (b != null) {
                    JSONObject info = b.getJSONObject("info");
                    keys.put(new JSONObject().put("source", b.getString("source")).put("url", b.getString("url"))
                            .put("pbType", b.getInt("urlType")).put("id", info.optString("id"))
                            .put("name", String.valueOf(info.get("name"))));
                }
                return keys;
            }
            case "GET_DEVICE_VERSION":
                return new JSONObject().put("mainVersion", st.get("mainVersion")).put("mcuVersion", st.get("mcuVersion"));
            case "SET_DEVICE_DEVNAME":
                st.put("devName", q.getString("value"));
                return st.getString("devName");
            case "GET_PLAY_STATE": {
                JSONObject info = play.optJSONObject("info");
                Object name = info == null ? new JSONObject() : play.getInt("urlType") == 2 ? info : info.get("name");
                return new JSONObject().put("source", play.getString("source")).put("status", play.getString("status"))
                        .put("url", play.getString("url")).put("id", info == null ? "" : info.optString("id"))
                        .put("name", String.valueOf(name));
            }
            case "SET_TIME":
                if (!q.getString("value").matches("[1-7](:[0-5]\\d){3}"))
                    return "FAILED";
                st.put("clock", q.getString("value"));
                return "OK";
            case "SET_ALARM":
                st.put("alarms", q.getJSONArray("value"));
                return "OK";
            case "QUERY_ALARM":
                return st.getJSONArray("alarms");
            case "SEEK": {
                int to = q.getInt("value");
                if (to < 0 || to > st.getInt("length"))
                    return "FAILED";
                pos = to;
                since = System.currentTimeMillis();
                return "OK";
            }
            case "GET_POSITION":
                return new JSONObject().put("total", st.getInt("length")).put("curr", position());
            default:
                return "FAILED";
            }
        } catch (JSONException e) {
            return "FAILED";
        }
    }
}
