/*
 * Turns an Android CellInfo into a signal strength, a radio type and a '#'-joined cell id string,
 * and serializes them to JSON. The constructor picks a branch by CellInfo subtype (GSM, CDMA,
 * WCDMA, LTE) and builds the id through buildCellId or buildCdmaId. Any other subtype returns
 * early, leaving cellId null and both ints at zero. toJson writes id, ss and nt, dropping ss when
 * the strength is Integer.MAX_VALUE.
 */
package com.galbevio.emoji;

import android.annotation.TargetApi;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;

import org.json.JSONException;
import org.json.JSONObject;

public class CellTower {
	private static final String LOG_TAG = "ezt";
	int signalStrength;	// In dBm or Integer.MAX_VALUE if unavailable
	int	networkType;
	String cellId;

	public CellTower() {
		super();
	}

	@TargetApi(18)
	public CellTower(CellInfo info, String operator, String networkCode, int rat) {
		String cellIdBuiltFrom ;
		if (info instanceof CellInfoGsm) {
			CellInfoGsm gsm = (CellInfoGsm) info;
			this.networkType = rat;
			this.signalStrength = gsm.getCellSignalStrength().getDbm();
			CellIdentityGsm identity = gsm.getCellIdentity();
			// GSM has neither psc nor pci, so both final slots are left empty: operator "A", code
			// "B", lac 10, cid 20 gives "A#B#10#20##".
			cellIdBuiltFrom = buildCellId(operator, networkCode, identity.getLac(), identity.getCid(), -1, Integer.MAX_VALUE);
		} else if (info instanceof CellInfoCdma) {
			this.networkType = rat;
			CellInfoCdma cdma = (CellInfoCdma) info;
			this.signalStrength = cdma.getCellSignalStrength().getDbm();
			CellIdentityCdma identity = cdma.getCellIdentity();
			cellIdBuiltFrom = buildCdmaId(operator, identity.getSystemId(), identity.getNetworkId(), identity.getBasestationId());
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && info instanceof CellInfoWcdma) {
			CellInfoWcdma wcdma = (CellInfoWcdma) info;
			this.networkType = rat;
			this.signalStrength = wcdma.getCellSignalStrength().getDbm();
			CellIdentityWcdma identity = wcdma.getCellIdentity();
			cellIdBuiltFrom = buildCellId(operator, networkCode, identity.getLac(), identity.getCid(), identity.getPsc(), Integer.MAX_VALUE);
		} else if (info instanceof CellInfoLte) {
			CellInfoLte lte = (CellInfoLte) info;
			this.networkType = rat;
			this.signalStrength = lte.getCellSignalStrength().getDbm();
			CellIdentityLte identity = lte.getCellIdentity();
			// LTE puts tac in the lac slot and ci in the cid slot, leaves psc empty and fills pci;
			// tac 5, ci 7, pci 3 gives "A#B#5#7##3".
			cellIdBuiltFrom = buildCellId(operator, networkCode, identity.getTac(), identity.getCi(), -1, identity.getPci());
		} else {
			return;
		}
		cellId = cellIdBuiltFrom;
	}

	/**
	 * Joins the parts with '#'; psc is left empty when -1, pci when Integer.MAX_VALUE.
	 */
	public static String buildCellId(String operator, String networkCode, int lac, int cid, int psc, int pci) {
		return operator + "#" + networkCode + "#" + lac + "#" + cid + "#" + (psc == -1 ? "" : psc) + "#" + (pci == Integer.MAX_VALUE ? "" : pci);
	}
	
	/**
	 * The CDMA form has four parts, not six, with no network code and no empty slots.
	 */
	public static String buildCdmaId(String operator, int systemId, int networkId, int basestationId){
		return operator + "#" + systemId +"#"+ networkId + "#" + basestationId;
	}

	public final JSONObject toJson() {
		JSONObject cellJson = new JSONObject();
		// A JSONException is swallowed, so the object returned holds whatever was put before the
		// failure.
		try {
			cellJson.put("id", cellId);
			if (signalStrength != Integer.MAX_VALUE) {
				cellJson.put("ss", signalStrength);
			}
			cellJson.put("nt", networkType);
		} catch (JSONException e) {
		}
		return cellJson;
	}
}
