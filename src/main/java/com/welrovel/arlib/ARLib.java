package com.welrovel.arlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Call signalling between peers through the MQTT broker each session names. Every peer listens on
 * the topic "arlib/<its pid>"; a message is a JSON object {"type", "from", "sdp"}, where type is
 * "buzz", "answer", "begin" or "end", from is the sender's pid and sdp its payload (the call time
 * for a buzz). A call with a peer is connected once both sides have begun it; the peer's "end"
 * disconnects it. Events reach the delegate on the main looper.
 */
public class ARLib implements MqttCallback {
	private static final String TAG = "ARLib";
	private static ARLib instance;
	static int mode;
	static Context context;

	ARLibDelegate delegate;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private String myPid;
	private String myHost;
	private MqttAsyncClient client;
	private boolean suspended;
	private final List<String[]> outbox = new ArrayList<String[]>();
	private final Map<String, String> peerHosts = new HashMap<String, String>();
	/** Peers we began a call with, and peers that began one with us. */
	private final Set<String> begunHere = new HashSet<String>();
	private final Set<String> begunThere = new HashSet<String>();
	private final Set<String> connected = new HashSet<String>();

	private String statsModel, statsOs, statsCodec;
	private int statsColorFormat;
	private int messagesSent, messagesReceived, callsConnected;
	private long connectedSince, connectedMillis;

	public static void setMode(int mode, Context context) {
		ARLib.mode = mode;
		ARLib.context = context.getApplicationContext();
	}

	public static synchronized ARLib getInstance() {
		if (instance == null) {
			instance = new ARLib();
		}
		return instance;
	}

	public void setDelegate(ARLibDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Connects to the broker at mqttHost ("host:port") and listens for pid. The other hosts are
	 * those of the media relay, which the stand-in engine does not use.
	 */
	public synchronized void setMyInfo(String pid, String mqttHost, String stunHost, String turnHost) {
		if (pid.equals(myPid) && mqttHost.equals(myHost) && client != null) {
			return;
		}
		disconnect();
		myPid = pid;
		myHost = mqttHost;
		if (!suspended) {
			connect();
		}
	}

	/** Records where a peer listens. Peers are reached through the same broker. */
	public synchronized void setPeerInfo(String pid, String mqttHost, String stunHost, String turnHost) {
		peerHosts.put(pid, mqttHost);
	}

	public void buzz(String pid, String message) {
		send(pid, "buzz", message);
	}

	public void answerBuzz(String pid, String sdp) {
		send(pid, "answer", sdp);
	}

	public void beginCall(String pid, String sdp) {
		boolean nowConnected;
		synchronized (this) {
			begunHere.add(pid);
			nowConnected = begunThere.contains(pid) && connected.add(pid);
		}
		send(pid, "begin", sdp);
		if (nowConnected) {
			onConnected(pid);
		}
	}

	public void endCall(String pid, String sdp) {
		boolean wasActive;
		synchronized (this) {
			wasActive = begunHere.remove(pid) | begunThere.remove(pid);
			if (connected.remove(pid)) {
				connectedMillis += System.currentTimeMillis() - connectedSince;
			}
		}
		if (wasActive) {
			send(pid, "end", sdp);
		}
	}

	public synchronized void initStats(String model, String os, String codec, int colorFormat) {
		statsModel = model;
		statsOs = os;
		statsCodec = codec;
		statsColorFormat = colorFormat;
	}

	/** The device's encoder and this call's counts, as JSON. */
	public synchronized String getStats() {
		JSONObject stats = new JSONObject();
		try {
			stats.put("model", statsModel);
			stats.put("os", statsOs);
			stats.put("codec", statsCodec);
			stats.put("color_format", statsColorFormat);
			stats.put("calls_connected", callsConnected);
			stats.put("messages_sent", messagesSent);
			stats.put("messages_received", messagesReceived);
			long millis = connectedMillis + (connected.isEmpty() ? 0 : System.currentTimeMillis() - connectedSince);
			stats.put("call_seconds", millis / 1000);
			stats.put("video_bytes_sent", MediaEngine.bytesSent);
			stats.put("video_bytes_received", MediaEngine.bytesReceived);
		} catch (JSONException e) {
			Log.e(TAG, "stats", e);
		}
		return stats.toString();
	}

	public synchronized void resetStats() {
		callsConnected = 0;
		messagesSent = 0;
		messagesReceived = 0;
		connectedMillis = 0;
		connectedSince = System.currentTimeMillis();
		MediaEngine.bytesSent = 0;
		MediaEngine.bytesReceived = 0;
	}

	/** Drops the broker connection while the app is in the background. */
	public synchronized void suspend() {
		suspended = true;
		disconnect();
	}

	public synchronized void resume() {
		suspended = false;
		if (client == null && myPid != null) {
			connect();
		}
	}

	private void connect() {
		try {
			client = new MqttAsyncClient("tcp://" + myHost, myPid, new MemoryPersistence());
			client.setCallback(this);
			MqttConnectOptions options = new MqttConnectOptions();
			options.setCleanSession(true);
			// pids are longer than the 23 characters MQTT 3.1 allows, so no fallback to it
			options.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);
			final MqttAsyncClient connecting = client;
			client.connect(options, null, new IMqttActionListener() {
				@Override
				public void onSuccess(IMqttToken token) {
					onBrokerConnected(connecting);
				}

				@Override
				public void onFailure(IMqttToken token, Throwable error) {
					Log.e(TAG, "broker connection failed: " + error);
				}
			});
		} catch (Exception e) {
			Log.e(TAG, "connect to " + myHost + " failed: " + e);
			client = null;
		}
	}

	private void onBrokerConnected(MqttAsyncClient connected) {
		List<String[]> pending;
		synchronized (this) {
			if (connected != client) {
				return;
			}
			try {
				client.subscribe("arlib/" + myPid, 1);
			} catch (Exception e) {
				Log.e(TAG, "subscribe failed: " + e);
			}
			pending = new ArrayList<String[]>(outbox);
			outbox.clear();
			for (String pid : this.connected) {
				mainHandler.post(new StatusNotifier(this, pid, 0));
			}
		}
		for (String[] m : pending) {
			publish(m[0], m[1]);
		}
	}

	private void disconnect() {
		if (client != null) {
			try {
				client.disconnectForcibly(0, 100);
				client.close();
			} catch (Exception e) {
				Log.d(TAG, "disconnect: " + e);
			}
			client = null;
		}
	}

	private void send(String pid, String type, String sdp) {
		JSONObject message = new JSONObject();
		try {
			message.put("type", type);
			message.put("from", myPid);
			if (sdp != null) {
				message.put("sdp", sdp);
			}
		} catch (JSONException e) {
			Log.e(TAG, "message", e);
		}
		publish("arlib/" + pid, message.toString());
	}

	private synchronized void publish(String topic, String payload) {
		if (client == null || !client.isConnected()) {
			outbox.add(new String[]{topic, payload});
			return;
		}
		try {
			client.publish(topic, payload.getBytes("UTF-8"), 1, false);
			messagesSent++;
		} catch (Exception e) {
			Log.e(TAG, "publish failed: " + e);
			outbox.add(new String[]{topic, payload});
		}
	}

	private synchronized void onConnected(String pid) {
		callsConnected++;
		connectedSince = System.currentTimeMillis();
		mainHandler.post(new ConnectionStateNotifier(this, true, pid));
	}

	@Override
	public void messageArrived(String topic, MqttMessage mqttMessage) throws Exception {
		JSONObject message = new JSONObject(new String(mqttMessage.getPayload(), "UTF-8"));
		String type = message.getString("type");
		String from = message.getString("from");
		String sdp = message.has("sdp") ? message.getString("sdp") : null;
		synchronized (this) {
			messagesReceived++;
		}
		if ("buzz".equals(type)) {
			mainHandler.post(new BuzzNotifier(this, from, sdp));
		} else if ("answer".equals(type)) {
			mainHandler.post(new BuzzAnsweredNotifier(this, from, sdp));
		} else if ("begin".equals(type)) {
			boolean nowConnected;
			synchronized (this) {
				begunThere.add(from);
				nowConnected = begunHere.contains(from) && connected.add(from);
			}
			if (nowConnected) {
				onConnected(from);
			} else {
				mainHandler.post(new IncomingCallNotifier(this, from, sdp));
			}
		} else if ("end".equals(type)) {
			boolean wasActive;
			synchronized (this) {
				wasActive = begunHere.remove(from) | begunThere.remove(from);
				if (connected.remove(from)) {
					connectedMillis += System.currentTimeMillis() - connectedSince;
				}
			}
			if (wasActive) {
				mainHandler.post(new DisconnectNotifier(this, from));
			}
		}
	}

	/** A lost broker connection makes an active call's status poor until the next resume. */
	@Override
	public void connectionLost(Throwable cause) {
		Log.w(TAG, "broker connection lost: " + cause);
		synchronized (this) {
			for (String pid : connected) {
				mainHandler.post(new StatusNotifier(this, pid, 1));
			}
			client = null;
		}
	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {
	}
}
