/*
 * The object store and the broker do much less than S3 and an MQTT broker. They check no
 * signature, credential or checksum. Objects and subscriptions live only in the maps, so
 * everything is lost when the process ends.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.HttpServerExpectContinueHandler;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.mqtt.MqttConnectMessage;
import io.netty.handler.codec.mqtt.MqttConnectReturnCode;
import io.netty.handler.codec.mqtt.MqttDecoder;
import io.netty.handler.codec.mqtt.MqttEncoder;
import io.netty.handler.codec.mqtt.MqttFixedHeader;
import io.netty.handler.codec.mqtt.MqttMessage;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttMessageIdVariableHeader;
import io.netty.handler.codec.mqtt.MqttMessageType;
import io.netty.handler.codec.mqtt.MqttPublishMessage;
import io.netty.handler.codec.mqtt.MqttQoS;
import io.netty.handler.codec.mqtt.MqttSubAckMessage;
import io.netty.handler.codec.mqtt.MqttSubAckPayload;
import io.netty.handler.codec.mqtt.MqttSubscribeMessage;
import io.netty.handler.codec.mqtt.MqttTopicSubscription;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's REST server, its S3 bucket and its signalling broker (see API.md), in
 * memory on loopback (HTTP and the MQTT broker through netty). Every answer is computed from what earlier requests stored. The server plays
 * the SMS/e-mail gateway too: each verification code is written to its log.
 * Run alone: java standin.StandInServer [port]
 */
public class StandInServer {

    static class Device {
        String did, awsUid, awsKey;
        final Set<String> verifiedUids = new LinkedHashSet<>();
    }

    static class Session {
        String sid, did, uid, pendingAddress, pendingCode;
        boolean ended;
        long delta;
    }

    static class User {
        String uid, name = "", popId, email, phone, regId;
        int notification = 1;
        boolean abProcessed;
        final Set<String> recent = new LinkedHashSet<>(), mutual = new LinkedHashSet<>();
        final Set<String> pending = new LinkedHashSet<>(), requests = new LinkedHashSet<>();
        final List<long[]> missed = new ArrayList<>();
        final List<String> missedFrom = new ArrayList<>();
    }

    static class Fault extends RuntimeException {
        final int status;

        Fault(int status, String arg) {
            super(arg);
            this.status = status;
        }
    }

    private final Map<String, Device> devices = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, byte[]> objects = new HashMap<>();
    private final Map<String, Long> buzzTimes = new HashMap<>();
    private final Map<String, String> baiduIds = new HashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final SecureRandom random = new SecureRandom();
    private Channel http;
    private EventLoopGroup group;
    private Channel broker;
    private final Set<String> listening = new LinkedHashSet<>();
    /** The broker's connected clients by id, and the topics each listens on. */
    private final Map<String, Channel> clients = new HashMap<>();
    private final Map<String, Set<String>> topics = new HashMap<>();

    /** Starts the HTTP server and the MQTT broker on free loopback ports (0 picks one). */
    public String start(int port) throws IOException {
        group = new NioEventLoopGroup(2);
        broker = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        // No idle handler is installed, so a client that stops pinging is never
                        // dropped; an MQTT broker closes a connection after one and a half
                        // keep-alive periods without traffic.
                        ch.pipeline().addLast(new MqttDecoder(), MqttEncoder.INSTANCE, new Broker());
                    }
                }).bind("127.0.0.1", 0).syncUninterruptibly().channel();
        http = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new HttpServerCodec(), new HttpServerExpectContinueHandler(),
                                new HttpObjectAggregator(16 * 1024 * 1024), new SimpleChannelInboundHandler<FullHttpRequest>() {
                                    @Override
                                    protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest req) {
                                        ctx.writeAndFlush(handle(req));
                                    }
                                });
                    }
                }).bind("127.0.0.1", port).syncUninterruptibly().channel();
        return baseUrl();
    }

    public void stop() {
        http.close().syncUninterruptibly();
        broker.close().syncUninterruptibly();
        group.shutdownGracefully();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + ((InetSocketAddress) http.localAddress()).getPort();
    }

    public String brokerHost() {
        return "127.0.0.1:" + ((InetSocketAddress) broker.localAddress()).getPort();
    }

    /** The client ids (ARLib pids) connected to the broker and listening on a topic. */
    public List<String> brokerClients() {
        synchronized (listening) {
            return new ArrayList<>(listening);
        }
    }

    /**
     * One broker connection (MQTT 3.1.1, as ARLib speaks it): messages published on a topic go to
     * the clients that subscribed to exactly that topic; a client counts as listening once it has
     * subscribed, until it leaves. A second connection under a client's id replaces the first.
     */
    private class Broker extends SimpleChannelInboundHandler<MqttMessage> {
        private String clientId;
        private int nextPacketId = 1;

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, MqttMessage msg) {
            if (msg.decoderResult().isFailure()) {
                ctx.close();
                return;
            }
            switch (msg.fixedHeader().messageType()) {
                case CONNECT:
                    // The connect's user name, password, protocol level and clean-session flag are
                    // ignored, and every connection is accepted. An MQTT broker can refuse a
                    // connection and reports whether a session is present.
                    clientId = ((MqttConnectMessage) msg).payload().clientIdentifier();
                    Channel before;
                    synchronized (listening) {
                        before = clients.put(clientId, ctx.channel());
                    }
                    if (before != null) {
                        before.close();
                    }
                    ctx.writeAndFlush(MqttMessageBuilders.connAck().returnCode(MqttConnectReturnCode.CONNECTION_ACCEPTED).build());
                    break;
                case SUBSCRIBE:
                    MqttSubscribeMessage subscribe = (MqttSubscribeMessage) msg;
                    List<Integer> granted = new ArrayList<>();
                    synchronized (listening) {
                        for (MqttTopicSubscription t : subscribe.payload().topicSubscriptions()) {
                            // Topic filters are stored as plain strings, so a filter with + or #
                            // only matches a topic of that exact name. In MQTT those wildcards
                            // match topic levels.
                            topics.computeIfAbsent(t.topicName(), k -> new LinkedHashSet<>()).add(clientId);
                            // The granted QoS is capped at 1, where an MQTT broker may grant the
                            // requested QoS 2.
                            granted.add(Math.min(t.qualityOfService().value(), 1));
                        }
                        listening.add(clientId);
                    }
                    ctx.writeAndFlush(new MqttSubAckMessage(new MqttFixedHeader(MqttMessageType.SUBACK, false, MqttQoS.AT_MOST_ONCE, false, 0),
                            MqttMessageIdVariableHeader.from(subscribe.variableHeader().messageId()), new MqttSubAckPayload(granted)));
                    break;
                case PUBLISH:
                    MqttPublishMessage publish = (MqttPublishMessage) msg;
                    // Every publish above QoS 0 gets a PUBACK here, whereas MQTT answers a QoS 2
                    // publish with PUBREC.
                    if (publish.fixedHeader().qosLevel() != MqttQoS.AT_MOST_ONCE) {
                        ctx.writeAndFlush(MqttMessageBuilders.pubAck().packetId(publish.variableHeader().packetId()).build());
                    }
                    byte[] payload = new byte[publish.payload().readableBytes()];
                    publish.payload().readBytes(payload);
                    List<Channel> to = new ArrayList<>();
                    synchronized (listening) {
                        // The retain flag is ignored: nothing is kept for clients that subscribe
                        // later, unlike an MQTT broker.
                        for (String id : topics.getOrDefault(publish.variableHeader().topicName(), Collections.<String>emptySet())) {
                            if (clients.containsKey(id)) {
                                to.add(clients.get(id));
                            }
                        }
                    }
                    for (Channel c : to) {
                        // Delivery is always at QoS 1, whatever the publish QoS or the granted
                        // QoS; MQTT delivers at the lower of the two.
                        c.writeAndFlush(MqttMessageBuilders.publish().topicName(publish.variableHeader().topicName())
                                .qos(MqttQoS.AT_LEAST_ONCE).messageId(c.pipeline().get(Broker.class).nextPacketId())
                                .payload(Unpooled.wrappedBuffer(payload)).build());
                    }
                    break;
                case PINGREQ:
                    ctx.writeAndFlush(new MqttMessage(new MqttFixedHeader(MqttMessageType.PINGRESP, false, MqttQoS.AT_MOST_ONCE, false, 0)));
                    break;
                case DISCONNECT:
                    ctx.close();
                    break;
                // An UNSUBSCRIBE gets no UNSUBACK and leaves the subscription in place, whereas
                // MQTT removes the subscription and acknowledges it.
                default:
                    // the acknowledgements of what the broker delivered need nothing more
            }
        }

        private synchronized int nextPacketId() {
            int id = nextPacketId;
            nextPacketId = nextPacketId % 65535 + 1;
            return id;
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            synchronized (listening) {
                // A connection that ends, cleanly or not, loses its subscriptions and never has
                // its will message published. An MQTT broker publishes the will on an unclean end
                // and keeps subscriptions for a client that connected without clean session.
                if (clientId != null && clients.remove(clientId, ctx.channel())) {
                    listening.remove(clientId);
                    for (Set<String> ids : topics.values()) {
                        ids.remove(clientId);
                    }
                }
            }
        }
    }

    /** What the server has logged so far, oldest first. */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** The newest verification code logged for a phone or e-mail address, or null. */
    public String lastCode(String address) {
        List<String> lines = log();
        for (int i = lines.size() - 1; i >= 0; i--) {
            String prefix = "code for " + address + ": ";
            if (lines.get(i).startsWith(prefix)) {
                return lines.get(i).substring(prefix.length());
            }
        }
        return null;
    }

    private void log(String line) {
        log.add(line);
        System.out.println("[stand-in] " + line);
    }

    /** One HTTP request: the REST API under /pop/1/, else the S3 store. */
    private FullHttpResponse handle(FullHttpRequest req) {
        try {
            String path = new QueryStringDecoder(req.uri()).path();
            byte[] body = new byte[req.content().readableBytes()];
            req.content().readBytes(body);
            if (path.startsWith("/pop/1/")) {
                JsonObject request = body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject answer = new JsonObject();
                synchronized (this) {
                    try {
                        answer = api(path.substring("/pop/1/".length()), request);
                        answer.addProperty("status", 0);
                    } catch (Fault f) {
                        answer.addProperty("status", f.status);
                        answer.addProperty("arg", f.getMessage());
                    }
                }
                return response(200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else if (req.method() == HttpMethod.PUT) {
                if ("aws-chunked".equals(req.headers().get("Content-Encoding"))
                        || String.valueOf(req.headers().get("x-amz-content-sha256")).startsWith("STREAMING")) {
                    // The chunk signatures are skipped without being verified, whereas S3 rejects
                    // an upload whose chunk signatures do not match.
                    body = unchunk(body);
                }
                synchronized (this) {
                    objects.put(path, body);
                }
                log("s3 put " + path + " (" + body.length + " bytes)");
                FullHttpResponse ok = response(200, "text/plain", new byte[0]);
                ok.headers().set("ETag", "\"" + hex(MessageDigest.getInstance("MD5").digest(body)) + "\"");
                return ok;
            } else {
                byte[] data;
                synchronized (this) {
                    data = objects.get(path);
                }
                log("s3 get " + path + (data == null ? " 404" : " 200"));
                // The Content-Type is always image/jpeg whatever was uploaded, and a missing key
                // gets an empty 404 body instead of S3's XML NoSuchKey error.
                return data == null ? response(404, "text/plain", new byte[0]) : response(200, "image/jpeg", data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** S3 streaming uploads arrive as "size;chunk-signature=...\r\ndata\r\n" chunks. */
    private static byte[] unchunk(byte[] in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < in.length) {
            int eol = i;
            while (eol + 1 < in.length && !(in[eol] == '\r' && in[eol + 1] == '\n')) eol++;
            String header = new String(in, i, eol - i, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";")[0].trim(), 16);
            if (size == 0) break;
            out.write(in, eol + 2, size);
            i = eol + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static FullHttpResponse response(int code, String type, byte[] data) {
        FullHttpResponse r = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.valueOf(code), Unpooled.wrappedBuffer(data));
        r.headers().set("Content-Type", type);
        r.headers().set("Content-Length", data.length);
        return r;
    }

    // ---------------------------------------------------------------- the REST endpoints

    private JsonObject api(String name, JsonObject req) {
        JsonObject a = new JsonObject();
        switch (name) {
            case "init_session": return initSession(req);
            case "enter_phone": return enterAddress(req, str(req, "phone"), true);
            case "enter_email": return enterAddress(req, str(req, "email"), false);
            case "verify_phone_or_email": return verify(req);
            case "resend_code": {
                Session s = session(req);
                if (s.pendingAddress == null) throw new Fault(-2, "no pending address");
                issueCode(s);
                return a;
            }
            case "set_baidu_reg_id":
                baiduIds.put(str(req, "android_id"), str(req, "baidu_reg_id"));
                log("baidu id of " + str(req, "android_id") + ": " + str(req, "baidu_reg_id"));
                return a;
        }
        Session s = session(req);
        if ("logout".equals(name)) {
            s.ended = true;
            log("logout " + s.sid);
            return a;
        }
        User me = users.get(s.uid);
        if (me == null) throw new Fault(-1, "session has no user");
        switch (name) {
            case "edit_user": {
                String n = str(req, "name");
                if (n == null || n.trim().isEmpty()) throw new Fault(-2, "empty name");
                me.name = n;
                return a;
            }
            case "change_pop_id": {
                String p = str(req, "pop_id");
                if (p == null || !p.matches("[A-Za-z0-9._-]{1,15}") || byPopId(p) != null) throw new Fault(-2, "pop_id taken or invalid");
                me.popId = p;
                return a;
            }
            case "change_settings":
                me.notification = req.getAsJsonObject("settings").get("notification").getAsInt();
                log("notification of " + me.uid + ": " + me.notification);
                return a;
            case "set_apn_token_or_reg_id":
                me.regId = str(req, "reg_id");
                log("reg id of " + me.uid + ": " + me.regId);
                return a;
            case "get_recent_list": return friends(me.recent);
            case "get_mutual_list":
                log("get_mutual_list " + me.uid + " " + me.mutual.size());
                return friends(me.mutual);
            case "get_pending_list": return friends(me.pending);
            case "get_request_list": return friends(me.requests);
            case "get_missed_list": {
                JsonArray list = new JsonArray();
                for (int i = 0; i < me.missed.size(); i++) {
                    JsonObject f = friend(users.get(me.missedFrom.get(i)));
                    f.addProperty("time", me.missed.get(i)[0]);
                    list.add(f);
                }
                a.add("friend_list", list);
                return a;
            }
            case "search_user": {
                User u = byPopId(str(req, "pop_id"));
                if (u == null) throw new Fault(-2, "unknown pop_id");
                a.add("user", friend(u));
                return a;
            }
            case "add_user": {
                User u = byPopId(str(req, "pop_id"));
                if (u == null || u == me) throw new Fault(-2, "unknown pop_id");
                if (!me.mutual.contains(u.uid)) {
                    me.pending.add(u.uid);
                    u.requests.add(me.uid);
                }
                return a;
            }
            case "accept_request": {
                User u = other(req, "uid");
                if (!me.requests.remove(u.uid)) throw new Fault(-2, "no such request");
                u.pending.remove(me.uid);
                me.mutual.add(u.uid);
                u.mutual.add(me.uid);
                return a;
            }
            case "delete_request": {
                User u = other(req, "uid");
                me.requests.remove(u.uid);
                u.pending.remove(me.uid);
                return a;
            }
            case "delete_pending": {
                User u = other(req, "uid");
                me.pending.remove(u.uid);
                u.requests.remove(me.uid);
                return a;
            }
            case "delete_all_request":
                for (String uid : me.requests) users.get(uid).pending.remove(me.uid);
                me.requests.clear();
                return a;
            case "delete_all_pending":
                for (String uid : me.pending) users.get(uid).requests.remove(me.uid);
                me.pending.clear();
                return a;
            case "delete_mutual": {
                User u = other(req, "uid");
                me.mutual.remove(u.uid);
                u.mutual.remove(me.uid);
                me.recent.remove(u.uid);
                u.recent.remove(me.uid);
                return a;
            }
            case "add_recent": {
                User u = other(req, "uid");
                if (!me.mutual.contains(u.uid)) throw new Fault(-4, "not a mutual friend");
                me.recent.add(u.uid);
                return a;
            }
            case "delete_recent":
                me.recent.remove(str(req, "uid"));
                return a;
            case "delete_missed": {
                String uid = str(req, "uid");
                long time = req.get("time").getAsLong();
                for (int i = 0; i < me.missed.size(); i++) {
                    if (me.missedFrom.get(i).equals(uid) && me.missed.get(i)[0] == time) {
                        me.missed.remove(i);
                        me.missedFrom.remove(i);
                        break;
                    }
                }
                return a;
            }
            case "get_user_info":
                a.add("user", userInfo(other(req, "uid")));
                return a;
            case "get_user_info_batch": {
                JsonArray list = new JsonArray();
                for (JsonElement e : req.getAsJsonArray("uid_list")) {
                    User u = users.get(e.getAsString());
                    if (u != null) list.add(userInfo(u));
                }
                a.add("user_list", list);
                return a;
            }
            case "send_buzz": {
                User peer = other(req, "peer_uid");
                if (!me.mutual.contains(peer.uid) || !peer.mutual.contains(me.uid)) throw new Fault(-4, "not a mutual friend");
                Session ps = liveSession(peer.uid);
                if (ps == null) throw new Fault(-1, "peer has no live session");
                buzzTimes.put(me.uid + ">" + peer.uid, req.get("time").getAsLong());
                log("send_buzz " + me.uid + " -> " + peer.uid + " " + req);
                a.add("peer_session", sessionJson(ps));
                return a;
            }
            case "send_snap":
                log("send_snap " + me.uid + " -> " + str(req, "peer_uid") + " " + req);
                return a;
            case "answer_buzz": case "make_call": case "accept_call": case "cancel_call":
            case "end_call": case "call_disconnected":
                log(name + " " + me.uid + " " + req);
                return a;
            case "have_missed_call": case "have_missed_buzz": {
                log(name + " " + me.uid + " " + req);
                User peer = users.get(str(req, "peer_uid"));
                Long time = buzzTimes.get(me.uid + ">" + str(req, "peer_uid"));
                if (req.get("role").getAsInt() == 0 && peer != null && time != null) {
                    peer.missed.add(0, new long[]{time});
                    peer.missedFrom.add(0, me.uid);
                }
                return a;
            }
            case "upload_ab_hash": {
                for (JsonElement e : req.getAsJsonArray("ab_hash_list")) {
                    JsonObject h = e.getAsJsonObject();
                    for (User u : users.values()) {
                        if (u != me && (contains(h, "ab_phone_hash", sha1(u.phone)) || contains(h, "ab_email_hash", sha1(u.email == null ? null : u.email.trim().toLowerCase())))) {
                            me.mutual.add(u.uid);
                            u.mutual.add(me.uid);
                        }
                    }
                }
                me.abProcessed = true;
                log("upload_ab_hash " + me.uid + " " + req.getAsJsonArray("ab_hash_list").size() + " contacts");
                return a;
            }
            case "wait_upload_ab_hash":
                log("wait_upload_ab_hash " + me.uid + (me.abProcessed ? " done" : " pending"));
                if (!me.abProcessed) throw new Fault(-2, "not processed yet");
                return a;
            case "send_sms_or_email": case "send_feedback": case "share_app":
            case "answer_push_notification_buzz": case "answer_push_notification_new_mutual":
            case "answer_push_notification_new_request": case "log_wall_stats":
                log(name + " " + me.uid + " " + req);
                return a;
        }
        throw new Fault(-2, "unknown endpoint " + name);
    }

    private JsonObject initSession(JsonObject req) {
        JsonObject a = new JsonObject();
        Device d;
        if (req.has("device")) {
            d = new Device();
            d.did = token(24);
            d.awsUid = token(20);
            d.awsKey = token(40);
            devices.put(d.did, d);
            a.addProperty("did", d.did);
            a.addProperty("aws_uid", d.awsUid);
            a.addProperty("aws_key", d.awsKey);
        } else {
            d = devices.get(str(req, "did"));
            if (d == null) throw new Fault(-10, "unknown did");
        }
        Session s = new Session();
        s.sid = token(16);
        s.did = d.did;
        String uid = str(req, "uid");
        if (uid != null) {
            if (!d.verifiedUids.contains(uid) || !users.containsKey(uid)) throw new Fault(-3, "device not verified for this user");
            s.uid = uid;
        }
        JsonObject conn = req.getAsJsonObject("connectivity");
        long now = System.currentTimeMillis() / 1000;
        s.delta = conn != null && conn.has("client_time") ? now - conn.get("client_time").getAsLong() : 0;
        sessions.put(s.sid, s);
        // new_user: the session's user has not set a name yet (profile setup still to do)
        a.addProperty("new_user", s.uid != null && users.get(s.uid).name.trim().isEmpty() ? 1 : 0);
        a.add("session", sessionJson(s));
        log("init_session " + s.sid + " did " + d.did + (s.uid == null ? "" : " uid " + s.uid));
        return a;
    }

    private JsonObject enterAddress(JsonObject req, String address, boolean phone) {
        Session s = session(req);
        JsonObject a = new JsonObject();
        if (address == null) throw new Fault(-2, "no address");
        if (phone && !address.matches("\\+[1-9][0-9]{6,14}")) {
            a.addProperty("require_email", 1);
            a.addProperty("require_verify", 0);
            return a;
        }
        if (!phone) {
            address = address.trim().toLowerCase();
            User holder = byAddress(address);
            Device d = devices.get(s.did);
            if (holder != null && !d.verifiedUids.contains(holder.uid) && !holder.uid.equals(s.uid)) {
                throw new Fault(-6, "e-mail already in use");
            }
        }
        s.pendingAddress = address;
        issueCode(s);
        a.addProperty("new_user", byAddress(address) == null ? 1 : 0);
        a.addProperty("require_verify", 1);
        a.addProperty("require_email", 0);
        return a;
    }

    private void issueCode(Session s) {
        s.pendingCode = String.valueOf(100 + random.nextInt(900));
        log("code for " + s.pendingAddress + ": " + s.pendingCode);
    }

    private JsonObject verify(JsonObject req) {
        Session s = session(req);
        if (s.pendingCode == null || !s.pendingCode.equals(str(req, "verify_code"))) throw new Fault(-2, "wrong code");
        User u = byAddress(s.pendingAddress);
        if (u == null) {
            u = new User();
            do {
                u.uid = token(8);
            } while (users.containsKey(u.uid));
            do {
                u.popId = "pop" + (10000 + random.nextInt(90000));
            } while (byPopId(u.popId) != null);
            if (s.pendingAddress.startsWith("+")) u.phone = s.pendingAddress;
            else u.email = s.pendingAddress;
            users.put(u.uid, u);
            log("new user " + u.uid + " " + u.popId + " " + s.pendingAddress);
        }
        s.uid = u.uid;
        s.pendingCode = null;
        devices.get(s.did).verifiedUids.add(u.uid);
        JsonObject a = new JsonObject();
        a.addProperty("new_user", u.name.trim().isEmpty() ? 1 : 0);
        a.add("user", friend(u));
        JsonObject settings = new JsonObject();
        settings.addProperty("notification", u.notification);
        a.add("settings", settings);
        return a;
    }

    // ---------------------------------------------------------------- helpers

    private Session session(JsonObject req) {
        Session s = sessions.get(str(req, "sid"));
        if (s == null || s.ended) throw new Fault(-1, "unknown or ended sid");
        return s;
    }

    private Session liveSession(String uid) {
        Session live = null;
        for (Session s : sessions.values()) {
            if (uid.equals(s.uid) && !s.ended) live = s;
        }
        return live;
    }

    private User other(JsonObject req, String key) {
        User u = users.get(str(req, key));
        if (u == null) throw new Fault(-2, "unknown uid");
        return u;
    }

    private User byPopId(String popId) {
        for (User u : users.values()) {
            if (popId != null && popId.equalsIgnoreCase(u.popId)) return u;
        }
        return null;
    }

    private User byAddress(String address) {
        for (User u : users.values()) {
            if (address.equals(u.phone) || address.equals(u.email)) return u;
        }
        return null;
    }

    private JsonObject friends(Set<String> uids) {
        JsonArray list = new JsonArray();
        for (String uid : uids) list.add(friend(users.get(uid)));
        JsonObject a = new JsonObject();
        a.add("friend_list", list);
        return a;
    }

    private JsonObject friend(User u) {
        JsonObject f = new JsonObject();
        f.addProperty("uid", u.uid);
        f.addProperty("name", u.name);
        f.addProperty("pop_id", u.popId);
        f.addProperty("email", u.email);
        f.addProperty("phone", u.phone);
        f.addProperty("time", 0);
        return f;
    }

    private JsonObject userInfo(User u) {
        JsonObject f = friend(u);
        f.remove("time");
        f.addProperty("phone_hash", sha1(u.phone));
        f.addProperty("email_hash", sha1(u.email == null ? null : u.email.trim().toLowerCase()));
        return f;
    }

    private JsonObject sessionJson(Session s) {
        JsonObject j = new JsonObject();
        j.addProperty("sid", s.sid);
        j.addProperty("mqtt_host", brokerHost());
        j.addProperty("stun_host", brokerHost());
        j.addProperty("turn_host", brokerHost());
        j.addProperty("server_time_delta", s.delta);
        return j;
    }

    private static boolean contains(JsonObject h, String key, String hash) {
        if (hash == null || !h.has(key)) return false;
        for (JsonElement e : h.getAsJsonArray(key)) {
            if (hash.equals(e.getAsString())) return true;
        }
        return false;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private String token(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < length; i++) b.append(chars.charAt(random.nextInt(chars.length())));
        return b.toString();
    }

    /** Lowercase hex SHA-1, as the app hashes address-book entries. */
    public static String sha1(String s) {
        if (s == null) return null;
        try {
            return hex(MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer();
        String url = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8780);
        System.out.println("stand-in server on " + url + " (pop.server=" + url + "), MQTT broker on " + server.brokerHost());
    }
}
