package com.welrovel.pop.model.helper;

/**
 * Field names must match the JSON keys exactly, since Gson maps by name. A renamed field stays
 * null.
 */
public class JsonHelper$CountryPhoneCodeJsonSchema {
    public String name;
    public String dial_code;
    public String code;
}
