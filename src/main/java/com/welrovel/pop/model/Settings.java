/*
 * Settings payload for the server, where notification is 1 when enabled and 0 otherwise.
 */
package com.welrovel.pop.model;

public class Settings {
    public int notification;
}
