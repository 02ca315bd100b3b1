/*
 * Reads string and boolean settings from the shared ConfigStore.properties. Falls back to the
 * given default when the store is not loaded or the key is missing or empty.
 */
package com.dataeye.sdk.device;

import android.text.TextUtils;

import com.dataeye.sdk.base.ConfigStore;

public class ConfigReader {

    public static String getString(String key, String dflt) {
        if(ConfigStore.properties == null){
            return dflt;
        }

        String value = (String) ConfigStore.properties.get(key);
        // An empty value counts as missing, so "" returns dflt.
        return TextUtils.isEmpty(value) ? dflt : value;
    }
    
    
    /**
     * 读取布尔配置值，支持 on/yes/1 与 off/no/0
     */
    public static boolean getBoolean(String key, boolean dflt) {
    	if(ConfigStore.properties == null){
            return dflt;
        }
    	
        String value = (String) ConfigStore.properties.get(key);
        if (TextUtils.isEmpty(value))
        {
        	return dflt;
        }
        else if( "on".equals(value.toLowerCase()) || "yes".equals(value.toLowerCase()) || "1".equals(value.toLowerCase()))
        {
        	return true;
        }
        else if( "off".equals(value.toLowerCase()) || "no".equals(value.toLowerCase()) || "0".equals(value.toLowerCase()))
        {
        	return false;
        }
        else
        {
        	return Boolean.parseBoolean(value);//统一转化为true(不区分大小写) false(其它情况)
        }
        
        
    }
}
