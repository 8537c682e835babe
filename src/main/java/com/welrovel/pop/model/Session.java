/*
 * Server session: its id, service hosts, and a clock offset in seconds that Model.time adds.
 */
package com.welrovel.pop.model;

public class Session {
    public String sid;
    public String mqtt_host;
    public String stun_host;
    public String turn_host;
    public int server_time_delta;
}
