/*
 * Plays the other phone over MQTT. It connects to the broker host from Phone.server(), with pid
 * (uid followed by sid) as client id, and listens on its own arlib/<pid> topic. send publishes a
 * JSON message with type, sender pid and an optional sdp to another pid's topic. Paho's callback
 * thread queues each incoming message in inbox, and expect drains that queue on the test thread
 * while running the app's main looper; close disconnects and releases the client.
 */
package com.welrovel.pop;

import static org.junit.Assert.assertNotNull;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONObject;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The other phone's call library: ARLib's messages on the broker, as the tests play them. */
public class Peer implements MqttCallback {
    final Accounts.Other who;
    final String pid;
    private final MqttClient client;
    private final LinkedBlockingQueue<JSONObject> inbox = new LinkedBlockingQueue<>();

    Peer(Accounts.Other who) throws Exception {
        this.who = who;
        this.pid = who.user.uid + who.sid;
        client = new MqttClient("tcp://" + Phone.server().brokerHost(), pid, new MemoryPersistence());
        // Set before connect and subscribe, so a message arriving right after subscribing is
        // already handled.
        client.setCallback(this);
        MqttConnectOptions options = new MqttConnectOptions();
        options.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);
        client.connect(options);
        client.subscribe("arlib/" + pid, 1);
    }

    /** Sends a message of that type to the app's pid. */
    void send(String type, String appPid, String sdp) throws Exception {
        JSONObject message = new JSONObject();
        message.put("type", type);
        message.put("from", pid);
        if (sdp != null) {
            message.put("sdp", sdp);
        }
        // QoS 1 and not retained, the same QoS as the subscription.
        client.publish("arlib/" + appPid, message.toString().getBytes("UTF-8"), 1, false);
    }

    /** The next message from the app, of that type; the main looper runs meanwhile. */
    JSONObject expect(String type) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            Phone.idle(50);
            // Each round gives the app 50 ms of main-looper time, then waits up to 20 ms for a
            // message; messages of any other type are taken off the queue and dropped.
            JSONObject m = inbox.poll(20, TimeUnit.MILLISECONDS);
            if (m != null && type.equals(m.getString("type"))) {
                return m;
            }
        }
        // assertNotNull on null always fails, so running past the 10 s deadline ends the test with
        // this message.
        assertNotNull("no " + type + " message", null);
        return null;
    }

    void close() throws Exception {
        client.disconnect();
        client.close();
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        // Runs on Paho's thread; LinkedBlockingQueue hands messages to the test thread without
        // extra locking.
        inbox.add(new JSONObject(new String(message.getPayload(), "UTF-8")));
    }

    @Override
    public void connectionLost(Throwable cause) {
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
