package com.fenmenix.gameBao.util;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 供GsonUtils把json转成list时取得类型
 */
class ListTypeToken extends TypeToken<List<Object>> {
}
