package com.welrovel.pop.ui.country.list;

/**
 * One country of the picker: its name, dial code ("+1") and ISO code ("US").
 */
public class CountryPhoneCode {
    private final String name;
    private final String dialCode;
    private final String isoCode;

    public CountryPhoneCode(String name, String dialCode, String isoCode) {
        this.name = name;
        this.dialCode = dialCode;
        this.isoCode = isoCode;
    }

    public String getName() {
        return name;
    }

    public String getDialCode() {
        return dialCode;
    }

    public String getIsoCode() {
        return isoCode;
    }
}
