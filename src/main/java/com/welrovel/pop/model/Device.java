package com.welrovel.pop.model;

/**
 * The device description sent as "device" by init_session. did stays null until the server has
 * issued one.
 */
public class Device {
    public String did;
    public String model;
    public String os;
    public String os_version;
    public String language;
}
