/*
 * Stand-in for the app's chat (MQTT) server (not part of the app): a minimal MQTT 3.1.1 / 3.1 server on plain TCP.
 * The app publishes each message to <messageType>/<contentType>/<to> and never subscribes; this server routes it to the
 * recipient's connection itself: messageType 1/11 (and any other) to the user <to>, 2/3/12/13 (group rooms) to every
 * other member of the organisation <to> (users.orgIds/shOrgIds of the backend stand-in). It delivers a JSON array of
 * message objects (QoS 1, kept until PUBACK), keeps what it can't deliver and sends it as one array when the recipient
 * connects. A connection is accepted when its username is a user id and its password that user's current access token
 * in the backend stand-in's store (Store.userIdOrNull); else CONNACK 4 (bad user name or password), which makes the app
 * refresh its token. Handles CONNECT, PUBLISH QoS 0/1 + PUBACK, SUBSCRIBE (acknowledged only), PINGREQ, DISCONNECT.
 * Run (starts the backend stand-in in the same process, naming this server as imServer):
 *   mvn -q -o test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=standin.mqtt.MqttStandin -Dexec.args="1883 8020"
 */
package standin.mqtt;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.server.BackendServer;
import standin.server.Store;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public final class MqttStandin {
    private static final int CONNECT = 1, CONNACK = 2, PUBLISH = 3, PUBACK = 4, SUBSCRIBE = 8, SUBACK = 9,
            PINGREQ = 12, PINGRESP = 13, DISCONNECT = 14;
    /** CONNACK return code "bad user name or password" (Paho reason code 4). */
    public static final int REFUSED_BAD_USER_OR_PASSWORD = 4;

    private final Store store;
    private final ServerSocket serverSocket;
    private final Map<String, Set<Connection>> online = new ConcurrentHashMap<>();     // userId -> connections
    private final Map<String, List<JSONObject>> pending = new ConcurrentHashMap<>();   // userId -> undelivered
    private volatile boolean running = true;

    private MqttStandin(Store store, ServerSocket serverSocket) {
        this.store = store;
        this.serverSocket = serverSocket;
    }

    /** Starts on 127.0.0.1:port (0 = a free port), checking passwords against the given backend store. */
    public static MqttStandin start(int port, Store store) throws IOException {
        MqttStandin server = new MqttStandin(store, new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")));
        Thread acceptor = new Thread(server::acceptLoop, "mqtt-standin");
        acceptor.setDaemon(true);
        acceptor.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int mqttPort = args.length > 0 ? Integer.parseInt(args[0]) : 1883;
        BackendServer backend = BackendServer.start(args.length > 1 ? Integer.parseInt(args[1]) : 8020);
        MqttStandin mqtt = start(mqttPort, backend.store);
        backend.setImServer(mqtt.uri());
        System.out.println("backend stand-in on " + backend.url() + ", MQTT stand-in on " + mqtt.uri());
    }

    public String uri() {
        return "tcp://127.0.0.1:" + serverSocket.getLocalPort();
    }

    public void stop() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Set<Connection> connections : online.values()) {
            for (Connection c : connections) {
                c.close();
            }
        }
    }

    /** Messages kept for a user who is not connected (what will be delivered when the user connects). */
    public List<JSONObject> pendingFor(String userId) {
        List<JSONObject> list = pending.get(userId);
        synchronized (this) {
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
    }

    public boolean isOnline(String userId) {
        Set<Connection> connections = online.get(userId);
        return connections != null && !connections.isEmpty();
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket socket = serverSocket.accept();
                Connection connection = new Connection(socket);
                Thread reader = new Thread(connection::run, "mqtt-standin-conn");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                if (running) {
                    e.printStackTrace();
                }
            }
        }
    }

    // ---- routing ----

    /** Recipients of a message published on messageType/contentType/to by sender. */
    private Collection<String> recipients(String topic, String sender) {
        String[] parts = topic.split("/");
        if (parts.length < 3 || parts[2].isEmpty()) {
            return new ArrayList<>();
        }
        String messageType = parts[0];
        String to = parts[2];
        Set<String> users = new LinkedHashSet<>();
        if (messageType.equals("2") || messageType.equals("3") || messageType.equals("12") || messageType.equals("13")) {
            for (JSONObject user : store.table("users")) {
                if (contains(user.getJSONArray("orgIds"), to) || contains(user.getJSONArray("shOrgIds"), to)) {
                    users.add(user.getString("userId"));
                }
            }
            users.remove(sender);
        } else {
            users.add(to);
        }
        return users;
    }

    private static boolean contains(JSONArray ids, String id) {
        if (ids != null) {
            for (Object o : ids) {
                if (id.equals(String.valueOf(o))) {
                    return true;
                }
            }
        }
        return false;
    }

    private void route(String sender, String topic, byte[] payload) {
        Object parsed;
        try {
            parsed = JSON.parse(new String(payload, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            return;   // not a message object
        }
        List<JSONObject> messages = new ArrayList<>();
        if (parsed instanceof JSONObject) {
            messages.add((JSONObject) parsed);
        } else if (parsed instanceof JSONArray) {
            for (Object o : (JSONArray) parsed) {
                if (o instanceof JSONObject) {
                    messages.add((JSONObject) o);
                }
            }
        }
        for (String user : recipients(topic, sender)) {
            synchronized (this) {
                pending.computeIfAbsent(user, k -> new ArrayList<>()).addAll(messages);
            }
            flush(user);
        }
    }

    /** Sends everything kept for a user, as one JSON array, to one of the user's connections. */
    private void flush(String userId) {
        Set<Connection> connections = online.get(userId);
        if (connections == null || connections.isEmpty()) {
            return;
        }
        // Only the first of the user's open connections gets the batch, whereas a broker sends a
        // publication to every connection whose subscription matches it.
        Connection target = connections.iterator().next();
        List<JSONObject> batch;
        synchronized (this) {
            List<JSONObject> list = pending.get(userId);
            if (list == null || list.isEmpty()) {
                return;
            }
            batch = new ArrayList<>(list);
            list.clear();
        }
        target.deliver(batch);
    }

    /** Puts messages that a connection never acknowledged back at the head of the user's queue. */
    private void requeue(String userId, Collection<List<JSONObject>> unacked) {
        if (unacked.isEmpty()) {
            return;
        }
        synchronized (this) {
            List<JSONObject> list = pending.computeIfAbsent(userId, k -> new ArrayList<>());
            List<JSONObject> head = new ArrayList<>();
            for (List<JSONObject> batch : unacked) {
                head.addAll(batch);
            }
            list.addAll(0, head);
        }
        flush(userId);
    }

    // ---- one client connection ----

    private final class Connection {
        private final Socket socket;
        private OutputStream out;
        private String userId;
        private int nextPacketId = 1;
        private final Map<Integer, List<JSONObject>> inflight = new LinkedHashMap<>();

        Connection(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try {
                out = socket.getOutputStream();
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (running) {
                    int first = in.read();
                    if (first < 0) {
                        break;
                    }
                    byte[] body = new byte[readLength(in)];
                    in.readFully(body);
                    int type = first >> 4;
                    if (userId == null && type != CONNECT) {
                        break;   // the first packet must be CONNECT
                    }
                    // Packet types not handled below, UNSUBSCRIBE among them, are read and ignored
                    // with no reply, whereas MQTT answers UNSUBSCRIBE with UNSUBACK; a second
                    // CONNECT runs through connect again instead of closing the connection as MQTT
                    // requires.
                    if (type == CONNECT) {
                        if (!connect(body)) {
                            break;
                        }
                    } else if (type == PUBLISH) {
                        publish(first, body);
                    } else if (type == PUBACK) {
                        int id = ((body[0] & 0xff) << 8) | (body[1] & 0xff);
                        synchronized (inflight) {
                            inflight.remove(id);
                        }
                    } else if (type == SUBSCRIBE) {
                        subscribe(body);
                    } else if (type == PINGREQ) {
                        write(new byte[]{(byte) (PINGRESP << 4), 0});
                    } else if (type == DISCONNECT) {
                        break;
                    }
                }
            } catch (SocketTimeoutException | EOFException e) {
                // keep-alive expired or the client went away
            } catch (IOException e) {
                if (running && !socket.isClosed()) {
                    e.printStackTrace();
                }
            } finally {
                close();
            }
        }

        private boolean connect(byte[] body) throws IOException {
            Reader r = new Reader(body);
            String protocol = r.string();
            int level = r.u8();
            // The clean-session bit in these flags is never looked at, so undelivered messages
            // stay queued for the user whether or not it is set; MQTT 3.1.1 has the server discard
            // session state when a client connects with clean session.
            int flags = r.u8();
            int keepAlive = r.u16();
            // The client id is read and dropped, so several connections of the same user can stay
            // open side by side; MQTT 3.1.1 has the server close an existing connection whose
            // client id a new CONNECT reuses.
            r.string();   // client id
            // The will topic and message are skipped and never published when a connection drops,
            // while an MQTT server publishes the will after an abnormal disconnect.
            if ((flags & 0x04) != 0) {   // will topic and message
                r.string();
                r.bytes();
            }
            String username = (flags & 0x80) != 0 ? r.string() : null;
            String password = (flags & 0x40) != 0 ? new String(r.bytes(), StandardCharsets.UTF_8) : null;
            if (!("MQTT".equals(protocol) && level == 4) && !("MQIsdp".equals(protocol) && level == 3)) {
                write(new byte[]{(byte) (CONNACK << 4), 2, 0, 1});   // unacceptable protocol version
                return false;
            }
            String owner = password == null ? null : store.userIdOrNull(password);
            if (username == null || !username.equals(owner)) {
                write(new byte[]{(byte) (CONNACK << 4), 2, 0, REFUSED_BAD_USER_OR_PASSWORD});
                return false;
            }
            if (keepAlive > 0) {
                socket.setSoTimeout(keepAlive * 1500);
            }
            write(new byte[]{(byte) (CONNACK << 4), 2, 0, 0});
            userId = username;
            online.computeIfAbsent(userId, k -> new CopyOnWriteArraySet<>()).add(this);
            flush(userId);
            return true;
        }

        private void publish(int first, byte[] body) throws IOException {
            int qos = (first >> 1) & 3;
            Reader r = new Reader(body);
            String topic = r.string();
            // A QoS 2 publish is routed once and answered with PUBACK here too, where MQTT expects
            // PUBREC followed by the PUBREL and PUBCOMP exchange.
            int id = qos > 0 ? r.u16() : 0;
            byte[] payload = r.rest();
            route(userId, topic, payload);
            if (qos > 0) {
                write(new byte[]{(byte) (PUBACK << 4), 2, (byte) (id >> 8), (byte) id});
            }
        }

        private void subscribe(byte[] body) throws IOException {
            Reader r = new Reader(body);
            int id = r.u16();
            ByteArrayOutputStream ack = new ByteArrayOutputStream();
            ack.write(id >> 8);
            ack.write(id);
            while (r.remaining() > 0) {
                r.string();
                ack.write(Math.min(r.u8(), 1));
            }
            writePacket(SUBACK << 4, ack.toByteArray());
        }

        void deliver(List<JSONObject> batch) {
            int id;
            synchronized (inflight) {
                id = nextPacketId;
                nextPacketId = nextPacketId == 65535 ? 1 : nextPacketId + 1;
                inflight.put(id, batch);
            }
            // Every batch goes out on the topic im/ plus the user id whether or not the client
            // subscribed to it; a standard broker sends only messages that match one of the
            // client's subscriptions.
            byte[] topic = ("im/" + userId).getBytes(StandardCharsets.UTF_8);
            byte[] payload = JSON.toJSONString(batch).getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            body.write(topic.length >> 8);
            body.write(topic.length);
            body.write(topic, 0, topic.length);
            body.write(id >> 8);
            body.write(id);
            body.write(payload, 0, payload.length);
            try {
                writePacket((PUBLISH << 4) | 0x02, body.toByteArray());   // QoS 1
            } catch (IOException e) {
                close();
            }
        }

        private void writePacket(int first, byte[] body) throws IOException {
            ByteArrayOutputStream packet = new ByteArrayOutputStream();
            packet.write(first);
            int length = body.length;
            do {
                int digit = length % 128;
                length /= 128;
                packet.write(length > 0 ? digit | 0x80 : digit);
            } while (length > 0);
            packet.write(body, 0, body.length);
            write(packet.toByteArray());
        }

        private void write(byte[] bytes) throws IOException {
            synchronized (this) {
                out.write(bytes);
                out.flush();
            }
        }

        void close() {
            try {
                socket.setSoLinger(true, 0);   // reset, so no closing socket keeps the port from a restart on it
                socket.close();
            } catch (IOException ignored) {
            }
            if (userId != null) {
                Set<Connection> connections = online.get(userId);
                if (connections != null && connections.remove(this)) {
                    List<List<JSONObject>> unacked;
                    synchronized (inflight) {
                        unacked = new ArrayList<>(inflight.values());
                        inflight.clear();
                    }
                    requeue(userId, unacked);
                }
            }
        }
    }

    private static int readLength(InputStream in) throws IOException {
        int value = 0;
        int multiplier = 1;
        int digit;
        do {
            digit = in.read();
            if (digit < 0) {
                throw new EOFException();
            }
            value += (digit & 0x7f) * multiplier;
            multiplier *= 128;
        } while ((digit & 0x80) != 0);
        return value;
    }

    /** Reads MQTT fields from a packet body. */
    private static final class Reader {
        private final byte[] b;
        private int pos;

        Reader(byte[] b) {
            this.b = b;
        }

        int u8() {
            return b[pos++] & 0xff;
        }

        int u16() {
            return (u8() << 8) | u8();
        }

        byte[] bytes() {
            int n = u16();
            byte[] r = java.util.Arrays.copyOfRange(b, pos, pos + n);
            pos += n;
            return r;
        }

        String string() {
            return new String(bytes(), StandardCharsets.UTF_8);
        }

        byte[] rest() {
            byte[] r = java.util.Arrays.copyOfRange(b, pos, b.length);
            pos = b.length;
            return r;
        }

        int remaining() {
            return b.length - pos;
        }
    }
}
