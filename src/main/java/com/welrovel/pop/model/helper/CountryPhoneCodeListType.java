/*
 * Carries the full generic list-of-schema type that Gson needs.
 */
package com.welrovel.pop.model.helper;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class CountryPhoneCodeListType extends TypeToken<List<JsonHelper.CountryPhoneCodeJsonSchema>> {
}
