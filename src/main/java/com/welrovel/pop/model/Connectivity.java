/*
 * Plain holder for reachability, local IP and client time, with getters and setters over public
 * fields.
 */
package com.welrovel.pop.model;

// Service connectivity info
public class Connectivity {
	public String reachability;
	public String local_ip;
	public int client_time;

	public Connectivity() {
		// Stamped at construction in whole seconds since the epoch, truncated: 5,999 ms becomes 5.
		client_time = (int) (System.currentTimeMillis() / 1000);
	}

	public String getReachability() {
		return reachability;
	}

	public void setReachability(String reachability) {
		this.reachability = reachability;
	}

	public String getLocal_ip() {
		return local_ip;
	}

	public void setLocal_ip(String local_ip) {
		this.local_ip = local_ip;
	}

	public int getClient_time() {
		return client_time;
	}

	public void setClient_time(int client_time) {
		this.client_time = client_time;
	}

}
