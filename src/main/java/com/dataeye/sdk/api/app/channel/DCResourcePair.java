/*
 * Value type for a resource location id and a resource id, kept in the value1 and value2 fields
 * inherited from BaseRecord. The builder collects both ids, and its build method refuses a missing
 * location id while allowing the resource id to stay empty.
 */
package com.dataeye.sdk.api.app.channel;

import android.text.TextUtils;

import com.dataeye.model.BaseRecord;
import com.dataeye.sdk.base.identity.Logger;

public class DCResourcePair extends BaseRecord{

	public DCResourcePair() {

	}

	public static class DCResourcePairBuilder {

		public String rlId;
		public String resId;

		public DCResourcePairBuilder() {
			// With "" as the default, an unset resource id builds as empty, while an unset
			// location id makes build return null.
			rlId = "";
			resId = "";
		}

		public DCResourcePair build() {
			if (TextUtils.isEmpty(rlId)) {
				Logger.logInfo("Invoke DCResourcePairBuilder.build fail,return null  , reason : rlId is null ");
				return null;
			}
			return new DCResourcePair(rlId, resId);
		}

		public DCResourcePairBuilder setResourceId(String resId) {
			this.resId = resId;
			return this;
		}

		public DCResourcePairBuilder setResourceLocationId(String rlId) {
			this.rlId = rlId;
			return this;
		}
	}

	private DCResourcePair(String value1, String value2) {
		this.value1 = value1;
		this.value2 = value2;
	}

	public static DCResourcePairBuilder newBuilder() {
		return new DCResourcePairBuilder();
	}

}
