/*
 * Captures the Map<?, ?> type that GsonUtils.fromJsonMap hands to Gson.
 */
package com.fenmenix.gameBao.util;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class MapTypeToken extends TypeToken<Map<?, ?>> {
}
