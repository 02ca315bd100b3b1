/*
 * Describes the serving cell using TelephonyManager: country code, network code, area code and
 * cell id, all as strings, plus a JSON array of neighbouring cells under "others". Returns null
 * when the SIM is not ready, when no cell location is available, or when the location is neither
 * GSM nor CDMA, so callers must handle null.
 */
package com.dataeye.sdk.device;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.dataeye.sdk.base.identity.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Function 收集本机的基站信息
 *
 */
public class CellInfoCollector {
		
	public static HashMap getCellLocationInfo(Context context) throws JSONException {
		HashMap map = new HashMap();
		
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Only SIM_STATE_READY counts as valid.
		boolean validSim = isValidSimState(telephonyManager.getSimState());
		
		if (!validSim) {
			Logger.log("Invoke getCellLocationInfo , validSim = false ");
			return null;
		}

		String operator = telephonyManager.getNetworkOperator();

		// The operator string is split into the first three digits (mcc) and the rest (mnc). For
		// example, "46000" gives mcc 460 and mnc 0, because parseInt drops the leading zeros. A
		// shorter or non-numeric string throws from substring or parseInt to the caller.
		int mcc = Integer.parseInt(operator.substring(0, 3));
		int mnc = Integer.parseInt(operator.substring(3));

		CellLocation cellLocation = telephonyManager.getCellLocation();
		
		if (cellLocation == null)
		{
			Logger.log("Invoke getCellLocationInfo , cellLocation = null ");
			return null;
		}
		
		int lac = 0;
		int cellid = 0;

		if (cellLocation instanceof GsmCellLocation) 
		{
			GsmCellLocation gsmCellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
			lac = gsmCellLocation.getLac();
			cellid = gsmCellLocation.getCid();
		}
		else if (cellLocation instanceof CdmaCellLocation) 
		{
			CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) telephonyManager.getCellLocation();
			// For CDMA, the network id fills the lac slot and the base station id fills the cellid
			// slot, so the same keys carry different values per network type.
			lac = cdmaCellLocation.getNetworkId();
			cellid = cdmaCellLocation.getBaseStationId();
		}		
		else
		{
			Logger.log("Invoke getCellLocationInfo , cellLocation is nukown ");
			return null;
		}

		map.put("mcc", mcc + "");
		map.put("mnc", mnc + "");
		map.put("lac", lac + "");
		map.put("cellid", cellid + "");

		List<NeighboringCellInfo> cellInfoLists = telephonyManager.getNeighboringCellInfo();
		// null where the device or API level gives no neighbouring cell info
		if (cellInfoLists == null) {
			cellInfoLists = Collections.emptyList();
		}
		
		JSONArray array = new JSONArray();
		int baseStrength = 0;
		for (NeighboringCellInfo cellInfo : cellInfoLists) {
			
			// Converts RSSI in ASU to dBm: asu 10 gives -113 + 20 = -93.
			baseStrength = -113 + 2 * cellInfo.getRssi();
			
			JSONObject json = new JSONObject();
			json.put("cid", cellInfo.getCid() + "");
			json.put("rssi", cellInfo.getRssi() + "");
			// Each neighbour entry holds the cid, the raw rssi and the derived dBm strength, all
			// as strings.
			json.put("strength", baseStrength + "");

			array.put(json);
		}
		// Stores the serialized array text, which is "[]" when there are no neighbours.
		map.put("others", array.toString());

		return map;
	}
	
	private static boolean isValidSimState(int simState)
	{
		boolean isValid = false;
		// Any state not listed here, including values added later, falls through with isValid
		// still false.
		switch (simState) 
		{
		case TelephonyManager.SIM_STATE_UNKNOWN:
			isValid = false;
			break;
		case TelephonyManager.SIM_STATE_ABSENT:
			isValid = false;
			break;
		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
			isValid = false;
			break;
		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
			isValid = false;
			break;
		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
			isValid = false;
			break;
		case TelephonyManager.SIM_STATE_READY:
			isValid = true;
			break;
		}
		
		return isValid;
	}
}
