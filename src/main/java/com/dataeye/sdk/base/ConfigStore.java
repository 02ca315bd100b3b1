package com.dataeye.sdk.base;

import java.util.Properties;

/**
 * The online-config values the SDK keeps (e.g. "DESelf_Key_ForBidReportError"), read through
 * ConfigReader; empty until a value is set.
 */
public class ConfigStore {
    /**
     * Shared and mutable; Properties returns null for a key never set.
     */
    public static Properties properties = new Properties();
}
