package com.fenmenix.gameBao.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class GsonUtils {
	/**
	 * This instance is shared by the plain calls; the date-format methods build their own.
	 */
	private static Gson gson = null;

    /**
     * 此类不需要实例化，只提供静态方法
     */
    private GsonUtils() {
	super();
    }

    static {
	if (gson == null) {
	    gson = new Gson();// 创建Gson对象
	}
    }

    /**
     * 生成Json格式的字符
     * 
     * @param object
     * @return String
     */
    public static String toJson(Object object) {
	if (gson != null) {
	    return gson.toJson(object);
	}
	return null;
    }

    /**
     * 生成Json格式的字符,带日期格式的转换格式
     * 
     * @param object,dateFormat
     * @return String
     */
    public static String toJsonWithDateFormat(Object object, String dateFormat) {
	// A local instance, so this date format does not reach the following calls.
	Gson gson = new GsonBuilder().registerTypeHierarchyAdapter(Date.class,
		new DateSerializer(dateFormat)).setDateFormat(dateFormat)
		.create();
	if (gson != null) {
	    return gson.toJson(object);
	}
	return null;
    }

    /**
     * 将已json转成List<T>
     * 
     * @param json
     * @return List<T>
     */
    public static <T> List<T> fromJsonList(String json) {
	List<T> list = null;
	if (gson != null) {
	    // The token is List<Object>, so elements are not converted to T. JSON objects come back as
	    // generic maps.
	    Type type = new ListTypeToken().getType();
	    list = gson.fromJson(json, type);
	}
	return list;
    }

    /**
     * 将json转成List<T>
     * 
     * @param json
     * @return List<T>
     */
    public static <T> List<T> fromJsonListWithType(String json, Type type) {
	if (gson != null) {
	    return gson.fromJson(json, type);
	}
	return null;
    }

    /**
     * 将已json转成Map
     * 
     * @param json
     * @return
     */
    public static Map<?, ?> fromJsonMap(String json) {
	Map<?, ?> map = null;
	if (gson != null) {
	    // The type token subclass keeps the Map type for Gson at runtime.
	    Type type = new MapTypeToken().getType();
	    map = gson.fromJson(json, type);
	}
	return map;
    }

    /**
     * 转成单个对象
     * 
     * @param json
     * @param cls
     * @return
     */
    public static <T> T fromJson(String json, Class<T> cls) {
	if (gson != null) {
	    // 传入json对象和对象类型,将json转成对象
	    return gson.fromJson(json, cls);
	}
	return null;
    }

    /**
     * 转成单个对象
     * 
     * @param json
     * @param cls
     * @return
     */
    public static <T> T fromJsonWithDateFormat(String json, Class<T> cls,
	    String dateFormat) {
	// 带日期格式转换
	Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
		new DateDeserializer(dateFormat)).setDateFormat(dateFormat)
		.create();
	if (gson != null) {
	    // 传入json对象和对象类型,将json转成对象
	    return gson.fromJson(json, cls);
	}
	return null;
    }

    /**
     * 将json转成Map后取出key对应的值
     * 
     * @param json
     * @param key
     * @return
     */
    public static Object getFromJsonMapValue(String json, String key) {
	Object mapValue = null;
	Map<?, ?> map = GsonUtils.fromJsonMap(json);
	// Returns null when the JSON is empty, parses to nothing, or has no such key.
	if (null != map && map.size() > 0) {
	    mapValue = map.get(key);
	}
	return mapValue;
    }
}
