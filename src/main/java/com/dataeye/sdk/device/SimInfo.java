/*
 * Gathers the device's IMEI and IMSI values. It asks the standard TelephonyManager under several
 * service names, then four non-public dual-SIM APIs reached through reflection. Each reflective
 * helper takes type 0 for IMEI or 1 for IMSI, returns null when any step fails, and keeps only ids
 * that pass isValidId. getDeviceIds and getSubscriberIds merge all these sources and drop
 * duplicates through the keys of a HashMap. The SIM operator code and the network operator name
 * come from the default TelephonyManager.
 */
package com.dataeye.sdk.device;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.dataeye.sdk.base.identity.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * simcard related information
 */
public class SimInfo {

    /**
     * TelephonyManagerFactory.create tries these names in turn. The first is the standard phone
     * service; "SpreadDoubleSim" is not looked up directly but is a marker that create resolves to
     * another service name.
     */
    private static String[] simServiceNames = new String[]{Context.TELEPHONY_SERVICE, //default
            "phone1",
            "phone2",
            /**
             * dual SIM service whose real name is resolved through
             * PhoneFactory.getServiceName("phone", 1)
             */
            "SpreadDoubleSim"};


    /**
     * @return list IMEI number
     */
    public static List getDeviceIds(Context context) {
        // The map's keys act as a set, so the returned list follows HashMap iteration order, not
        // the order in which the sources were queried.
        Map idsMap = new HashMap();
        List idsList = new ArrayList();
        List idsListOri = new ArrayList();


        for (String simServiceName : simServiceNames) {
            TelephonyManager telephonyManager = TelephonyManagerFactory.create(context,
                    simServiceName);
            // A service that does not exist gives a null manager from the factory, and that name
            // is skipped.
            if (telephonyManager != null) {
                String imei = telephonyManager.getDeviceId();
                if ((imei != null) && isValidId(imei.trim())) {
                    idsListOri.add(imei);
                }
            }
        }

        /**
         * collect IMEI numbers through the vendor specific dual SIM APIs
         */
        List multiSimIds = getMultiSimIds(context, 0);
        // Each helper can return null on failure or an empty list when no slot yields a valid id,
        // so both cases are checked before merging.
        if (multiSimIds != null && multiSimIds.size() > 0) {
            idsListOri.addAll(multiSimIds);
        }

        List geminiIds = getGeminiIds(context, 0);
        if ((geminiIds != null) && (geminiIds.size() > 0)) {
            idsListOri.addAll(geminiIds);
        }

        List defaultSimIds = getDefaultSimIds(context, 0);
        if (defaultSimIds != null && defaultSimIds.size() > 0) {
            idsListOri.addAll(defaultSimIds);
        }

        List simSlotIds = getSimSlotIds(context, 0);
        if (simSlotIds != null && simSlotIds.size() > 0) {
            idsListOri.addAll(simSlotIds);
        }

        /**
         * several services may report the same IMEI, remove duplicates
         */
        for (Object object : idsListOri) {
            String imei = (String) object;
            // Ids from every source pass through this loop; putting the same id twice leaves a
            // single key.
            if (imei != null && isValidId(imei.trim())) {
                idsMap.put(imei, "");
            }
        }
        Set ids = idsMap.keySet();
        for (Object id : ids) {
            idsList.add(id);
        }
        return idsList;
    }

    /**
     * reads the ids of both SIM cards through android.telephony.MSimTelephonyManager
     * 
     * @param type 0：IMEI 1：IMSI
     */
    public static List getMultiSimIds(Context context, int type) {
        // Returns null when the class or the phone_msim service is missing or any reflective call
        // fails. Returns an empty list when neither slot gives a valid id, or when type is neither
        // 0 nor 1, since both ids then stay empty.
        List idsList = null;
        try {
            Class clazz = Class.forName("android.telephony.MSimTelephonyManager");
            Object msim = context.getSystemService("phone_msim");
            if (msim == null) {
                return null;
            }
            String id1 = "";
            String id2 = "";
            if (type == 0) {
                Method getId = clazz.getMethod("getDeviceId", int.class);
                // A null from either slot makes trim throw, and the catch then returns null for
                // the whole call.
                id1 = ((String) getId.invoke(msim, 0)).trim();
                id2 = ((String) getId.invoke(msim, 1)).trim();
            } else if (type == 1) {
                Method getId = clazz.getMethod("getSubscriberId", int.class);
                id1 = ((String) getId.invoke(msim, 0)).trim();
                id2 = ((String) getId.invoke(msim, 1)).trim();
            }

            idsList = new ArrayList();
            if (isValidId(id1)) {
                idsList.add(id1);
            }
            if (isValidId(id2)) {
                idsList.add(id2);
            }
        } catch (Exception e) {
            return null;
        }

        return idsList;
    }

    /**
     * use the service name, gets the Telephony Manager object instance
     * 
     * @param context app context
     * @param serviceName service name
     * @return Telephony Manager object instance
     */
    private static TelephonyManager getTelephonyManagerByName(Context context, String serviceName) {
        // Unlike getTelephonyManager, this looks up any service name, which lets the factory reach
        // the per-slot services.
        if (context == null) {
            return null;
        } else {
            Object serviceobj = context.getSystemService(serviceName);
            // instanceof rejects both a null result and an object of another type, so either case
            // yields null.
            if (serviceobj instanceof TelephonyManager) {
                return (TelephonyManager) serviceobj;
            } else {
                return null;
            }
        }
    }

    /**
     * only the legal number, for our collection
     */
    private static Boolean isValidId(String id) {
        Boolean isValid = Boolean.valueOf(false);
        if (id == null) {
            return isValid;
        }
        // Length is measured as given, so callers trim first. Only 11 to 19 characters pass: a
        // 15-digit IMEI is accepted and a 10-character id is not.
        int len = id.length();

        // the length must lie between 10 and 20,
        // ids made of one repeated character are rejected
        return (len > 10) && (len < 20) && !isRepeated(id.trim());
    }

    /**
     * Returns true when every character equals the first, as in "000000000000000". Returns false
     * for null, and true for an empty string, because the loop never runs.
     */
    private static Boolean isRepeated(String idStr) {
        Boolean isRepeated = false;
        Character firstChar = '0';

        if (idStr == null) {
            return isRepeated;
        }
        if (idStr.length() > 0) {
            firstChar = idStr.charAt(0);
        }

        isRepeated = true;
        for (int i = 0; i < idStr.length(); i++) {
            if (firstChar != idStr.charAt(i)) {
                return false;
            }
        }

        return isRepeated;
    }

    /**
     * Gets the IMSI number
     * 
     * @return list IMSI number
     */
    public static List getSubscriberIds(Context context) {
        // Works like getDeviceIds but with type 1, reading each service's getSubscriberId and
        // asking every reflective source for IMSI values.
        Map idsMap = new HashMap();
        List idsList = new ArrayList();
        List idsListOri = new ArrayList();

        for (String simServiceName : simServiceNames) {
            TelephonyManager telephonyManager = TelephonyManagerFactory.create(context,
                    simServiceName);
            if (telephonyManager != null) {
                String imsi = telephonyManager.getSubscriberId();
                if ((imsi != null) && isValidId(imsi.trim())) {
                    idsListOri.add(imsi);
                }
            }
        }

        /**
         * collect IMSI numbers through the vendor specific dual SIM APIs
         */
        List multiSimIds = getMultiSimIds(context, 1);
        if (multiSimIds != null && multiSimIds.size() > 0) {
            idsListOri.addAll(multiSimIds);
        }

        List geminiIds = getGeminiIds(context, 1);
        if ((geminiIds != null) && (geminiIds.size() > 0)) {
            idsListOri.addAll(geminiIds);
        }

        List defaultSimIds = getDefaultSimIds(context, 1);
        if (defaultSimIds != null && defaultSimIds.size() > 0) {
            idsListOri.addAll(defaultSimIds);
        }

        List simSlotIds = getSimSlotIds(context, 1);
        if (simSlotIds != null && simSlotIds.size() > 0) {
            idsListOri.addAll(simSlotIds);
        }

        /**
         * several services may report the same IMSI, remove duplicates
         */
        for (Object object : idsListOri) {
            String imsi = (String) object;
            if (imsi != null && isValidId(imsi.trim())) {
                idsMap.put(imsi, "");
            }
        }
        Set ids = idsMap.keySet();
        for (Object id : ids) {
            idsList.add(id);
        }
        return idsList;
    }

    /**
     * reads the ids through the hidden getDeviceIdGemini / getSubscriberIdGemini methods of
     * TelephonyManager
     * 
     * @param type 0：IMEI 1：IMSI
     */
    private static List getGeminiIds(Context context, int type) {
        try {
            TelephonyManager tm = getTelephonyManager(context);
            if (tm == null) {
                return null;
            }
            // Class.forName throws if this internal class is absent, and the outer catch turns
            // that into null.
            Class<?> phoneClass = Class.forName("com.android.internal.telephony.Phone");
            Integer geminiSim1;
            Integer geminiSim2;
            try {
                Field sim1 = phoneClass.getField("GEMINI_SIM_1");
                sim1.setAccessible(true);
                geminiSim1 = (Integer) sim1.get(null);

                Field sim2 = phoneClass.getField("GEMINI_SIM_2");
                sim2.setAccessible(true);
                geminiSim2 = (Integer) sim2.get(null);
            } catch (Exception exception) {
                // When the GEMINI_SIM_1 and GEMINI_SIM_2 constants cannot be read, slot indices 0
                // and 1 are used instead.
                geminiSim1 = 0;
                geminiSim2 = 1;
            }
            String methodName = "";
            if (type == 0) {
                methodName = "getDeviceIdGemini";
            } else if (type == 1) {
                methodName = "getSubscriberIdGemini";
            }
            // getDeclaredMethod finds only methods declared by TelephonyManager itself. For a type
            // other than 0 or 1 the name is empty, the lookup throws, and the method returns null.
            Method getIdGemini =
                    TelephonyManager.class.getDeclaredMethod(methodName, new Class[]{int.class});
            // A null id from either slot throws on trim, so the outer catch returns null and the
            // other slot's id is not returned either.
            String id1 = ((String) getIdGemini.invoke(tm, new Object[]{geminiSim1})).trim();
            String id2 = ((String) getIdGemini.invoke(tm, new Object[]{geminiSim2})).trim();
            List idsList = new ArrayList();
            if (isValidId(id1)) {
                idsList.add(id1);
            }
            if (isValidId(id2)) {
                idsList.add(id2);
            }
            return idsList;
        } catch (Exception exception) {
            return null;
        }
    }

    /**
     * get the SIM operator, the MCC MNC combination of the SIM card
     */
    public static String getSimOperator(Context context) {
        // Returns an empty string when no TelephonyManager is available; otherwise the operator
        // code comes straight from it.
        TelephonyManager tm = getTelephonyManager(context);
        if (tm == null) {
            return "";
        }
        return tm.getSimOperator();
    }

    /**
     * reads the ids from the per SIM TelephonyManager instances returned by the hidden
     * TelephonyManager.getDefault(int)
     * 
     * @param type 0 for IMEI，1 for IMSI
     */
    private static List getDefaultSimIds(Context context, int type) {
        try {
            TelephonyManager tm = getTelephonyManager(context);
            if (tm == null) {
                return null;
            }
            Class<?> phoneClass = Class.forName("com.android.internal.telephony.Phone");
            Integer geminiSim1;
            Integer geminiSim2;
            try {
                Field sim1 = phoneClass.getField("GEMINI_SIM_1");
                sim1.setAccessible(true);
                geminiSim1 = (Integer) sim1.get(null);

                Field sim2 = phoneClass.getField("GEMINI_SIM_2");
                sim2.setAccessible(true);
                geminiSim2 = (Integer) sim2.get(null);
            } catch (Exception exception) {
                geminiSim1 = 0;
                geminiSim2 = 1;
            }
            // getMethod sees only public methods. It is invoked with tm as receiver and one slot
            // index, and it yields a separate TelephonyManager for each slot.
            Method getDefaultMethod = TelephonyManager.class.getMethod("getDefault", new Class[]{int.class});
            TelephonyManager tm1 =
                    (TelephonyManager) getDefaultMethod.invoke(tm, new Object[]{geminiSim1});
            TelephonyManager tm2 =
                    (TelephonyManager) getDefaultMethod.invoke(tm, new Object[]{geminiSim2});
            String id1 = "";
            String id2 = "";
            if (type == 0) {
                // A null manager or a null id throws here, and the catch returns null for the
                // whole lookup. For a type other than 0 or 1 both ids stay empty and an empty list
                // results.
                id1 = tm1.getDeviceId().trim();
                id2 = tm2.getDeviceId().trim();
            } else if (type == 1) {
                id1 = tm1.getSubscriberId().trim();
                id2 = tm2.getSubscriberId().trim();
            }
            List idsList = new ArrayList();
            if (isValidId(id1)) {
                idsList.add(id1);
            }
            if (isValidId(id2)) {
                idsList.add(id2);
            }
            return idsList;
        } catch (Exception exception) {
            return null;
        }
    }

    /**
     * Gets the network operator name, by taking the TelephonyManager
     * 
     * @param context application context
     * @return network operator name
     */
    public static String getNetworkOperatorName(Context context) {
        TelephonyManager tm = getTelephonyManager(context);
        if (tm == null) {
            return "";
        }
        return tm.getNetworkOperatorName();
    }

    /**
     * reads the ids per SIM slot, using the SIM_ID constants of PhoneConstants
     * 
     * @param type 0 for IMEI，1 for IMSI
     */
    private static List getSimSlotIds(Context context, int type) {
        try {
            TelephonyManager tm = getTelephonyManager(context);
            if (tm == null) {
                return null;
            }
            // Slot indices come from PhoneConstants.SIM_ID_1 and SIM_ID_2 and fall back to 0 and 1
            // when those cannot be read.
            Class<?> phoneClass = Class.forName("com.android.internal.telephony.PhoneConstants");
            Integer simId1;
            Integer simId2;
            try {
                Field sim1 = phoneClass.getField("SIM_ID_1");
                sim1.setAccessible(true);
                simId1 = (Integer) sim1.get(null);

                Field sim2 = phoneClass.getField("SIM_ID_2");
                sim2.setAccessible(true);
                simId2 = (Integer) sim2.get(null);
            } catch (Exception exception) {
                simId1 = 0;
                simId2 = 1;
            }

            String id1 = "";
            String id2 = "";
            if (type == 0) {
                // Calls the overloads of getDeviceId and getSubscriberId that take a slot index,
                // found through getDeclaredMethod on TelephonyManager.
                Method getId = TelephonyManager.class.getDeclaredMethod("getDeviceId", new Class[]{int.class});
                id1 = ((String) getId.invoke(tm, new Object[]{simId1})).trim();
                id2 = ((String) getId.invoke(tm, new Object[]{simId2})).trim();

            } else if (type == 1) {
                Method getId = TelephonyManager.class.getDeclaredMethod("getSubscriberId", new Class[]{int.class});
                id1 = ((String) getId.invoke(tm, new Object[]{simId1})).trim();
                id2 = ((String) getId.invoke(tm, new Object[]{simId2})).trim();
            }
            List idsList = new ArrayList();
            if (isValidId(id1)) {
                idsList.add(id1);
            }
            if (isValidId(id2)) {
                idsList.add(id2);
            }
            return idsList;
        } catch (Exception exception) {
            return null;
        }
    }

    /**
     * Returns the default phone service as a TelephonyManager, or null for a null context or an
     * object of another type.
     */
    private static TelephonyManager getTelephonyManager(Context context) {
        if (context == null) {
            return null;
        } else {
            Object serviceobj = context.getSystemService(Context.TELEPHONY_SERVICE);
            if (serviceobj instanceof TelephonyManager) {
                return (TelephonyManager) serviceobj;
            } else {
                return null;
            }
        }
    }

    /**
     * creates a TelephonyManager for a service name; any exception while obtaining it is
     * swallowed and null is returned
     */
    private static class TelephonyManagerFactory {
        /**
         * @param service service name
         * @return TelephonyManager instance, or null when it could not be obtained
         */
        public static TelephonyManager create(Context context, String service) {
            // A null service name makes equals throw, and the catch below turns that into null
            // like any other failure.
            TelephonyManager retObj = null;
            try {
                // The marker name is resolved by calling PhoneFactory.getServiceName("phone", 1)
                // with the Class object as receiver; the returned name is then looked up like any
                // other service.
                if (service.equals("SpreadDoubleSim")) {
                    Class phoneFactory = Class.forName("com.android.internal.telephony.PhoneFactory");
                    Method getServiceName =
                            phoneFactory.getMethod("getServiceName", new Class[]{
                                    String.class, int.class});
                    String serviceName =
                            (String) getServiceName.invoke(phoneFactory, new Object[]{
                                    "phone", 1});
                    retObj = SimInfo.getTelephonyManagerByName(context, serviceName);
                    Logger.debug("SPREAD_DOUBLE_SIM_SERVICE_NAME : " + serviceName);
                } else {
                    retObj = SimInfo.getTelephonyManagerByName(context, service);
                }
                return retObj;
            } catch (Exception e) {
                // Failures are logged only at debug level, and callers treat the null as a service
                // that does not exist.
                Logger.debug("Invoke TelephonyManagerFactory factory fail," + e.getMessage());
                return null;
            }
        }
    }
}
