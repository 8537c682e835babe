/*
 * Loads the bundled country dialing codes: Gson reads the asset's JSON array into schema objects,
 * and each one becomes a CountryPhoneCode with name, dial code and code. An IOException from
 * opening or closing the asset is printed, and the list gathered so far is returned, which is
 * empty if the file never opened.
 */
package com.welrovel.pop.model.helper;

import android.content.Context;
import android.content.res.AssetManager;

import com.welrovel.pop.ui.country.list.CountryPhoneCode;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class JsonHelper {

    private static final String ASSETS_COUNTRIES_PHONE_CODES_FILE_NAME = "data/countries_phone_codes.json";

    public static List<CountryPhoneCode> parseCountriesPhoneCodes(Context context) {

        List<CountryPhoneCode> codes = new ArrayList<>();
        Gson gson = new Gson();
        AssetManager assetManager = context.getAssets();
        try (InputStream inputStream = assetManager.open(ASSETS_COUNTRIES_PHONE_CODES_FILE_NAME);
             Reader reader = new InputStreamReader(inputStream)) {
            // A plain List.class would make Gson build maps, so the TypeToken subclass is needed
            // to get schema objects.
            List<CountryPhoneCodeJsonSchema> countryList = gson.fromJson(reader, new CountryPhoneCodeListType().getType());
            for (CountryPhoneCodeJsonSchema schema : countryList) {
                codes.add(new CountryPhoneCode(schema.name, schema.dial_code, schema.code));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return codes;

    }

    /**
     * Gson fills these fields by matching their names to the JSON keys, so renaming one, such as
     * dial_code, stops it from being read.
     */
    public static class CountryPhoneCodeJsonSchema {
        public String name;
        public String dial_code;
        public String code;
    }
}
