/*
 * Holds process-wide configuration as static fields, plus a lazily created shared instance
 * carrying the active flag and the poll and send intervals. The static getters build lookup tables
 * on their first call and cache them. These tables map language labels to codes, beacon interval
 * keys to localized labels and back, beacon keys to minute strings, and equipment codes.
 * Label-keyed maps take their keys from the string resources of the Context passed when the table
 * is built; later calls ignore their Context and return the cached entries. getLanguageNames fills
 * its list from the language map, so it calls getLanguageCodes first.
 */
package app.core.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import app.alert.model.MachineInfoBase;
import app.alert.model.MeterReadingBase;
import app.util.AppLog;

import com.wellatec.jdlinkmobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

public class ConfigReceiver extends BroadcastReceiver {

	public static final String logTag = "a";
	public static ConfigReceiver instance = null;

	public static int retryCount = 0;

	/**
	 * Instance state is read and written only through the plain accessors below. The setters store
	 * values without checks, so any int, including zero or negative, is kept as given.
	 */
	public boolean active;
	public int pollInterval;
	public int sendInterval;

	public static MachineInfoBase defaultSettings;
	public static MachineInfoBase fallbackSettings;

	public static MachineInfoBase engineSettings;
	public static MachineInfoBase fuelSettings;
	public static MachineInfoBase hourMeterSettings;
	public static MachineInfoBase gpsSettings;
	public static MachineInfoBase alertSettings;
	public static MachineInfoBase syncSettings;
	public static MachineInfoBase reportSettings;
	public static MachineInfoBase backupSettings;

	public static MachineInfoBase lastSettings;

	/*
	 * The machine the tractor settings screen edits, and whether the last SMS failed to go out.
	 */
	public static MachineInfoBase machineToEdit;
	public static boolean smsSendFailed;

	/**
	 * These flags start true when the class loads, and nothing in this class changes them.
	 */
	public static boolean beaconEnabled = true;
	public static boolean transportEnabled = true;
	public static boolean networkEnabled = true;

    /**
     * These flags start false, and nothing in this class sets them.
     */
    public static boolean syncPending = false;
    public static boolean dataChanged = false;

	/**
	 * Filled by getLabelToBeaconKey as the inverse of beaconKeyToLabel. The two maps are built
	 * independently, so both must list the same keys and resources to stay consistent. If two
	 * resource strings were equal, the later put would overwrite the earlier key here.
	 */
	public static LinkedHashMap<String, String> labelToBeaconKey;
	public static LinkedHashMap<String, String> languageLabelToCode;
	public static ArrayList<String> languageOptions;
	public static ArrayList<String> beaconOptions;
	public static HashMap<String, String> equipmentCodes;
	public static LinkedHashMap<String, String> beaconKeyToLabel;
	public static LinkedHashMap<String, String> beaconKeyToMinutes;
	public static HashMap<String, MeterReadingBase> modelsByName;
	public static HashMap<Integer, MeterReadingBase> modelsByCode;
	public static HashMap<String, ArrayList<MeterReadingBase>> modelListsByName;
	public static HashMap<Integer, ArrayList<MeterReadingBase>> modelListsByCode;
	public static SparseArray<ArrayList<MeterReadingBase>> modelListsById;
	public static HashMap<String, MeterReadingBase> modelsById;
	public static ArrayList<String> languageNames;

	/**
	 * Creates the shared instance on the first call, and every later call returns that same
	 * object. Interval and active values set through it are therefore seen by every caller that
	 * goes through getInstance.
	 */
	public static ConfigReceiver getInstance()
	{
		if(instance == null)
		{
			instance = new ConfigReceiver();
		}

		return instance;
	}

	public static HashMap<String, String> getLanguageCodes(Context context)
	{
		// The map is rebuilt when it is null or empty, so a cleared map is refilled on the next
		// call. LinkedHashMap keeps insertion order, and that order is the order the labels are
		// later listed in: English first, then Hindi, and so on through the eleven entries.
		if(null == languageLabelToCode || languageLabelToCode.size() == 0)
		{
			languageLabelToCode = new LinkedHashMap<>();

			languageLabelToCode.put(context.getResources().getString(R.string.english_lang), "en");
			languageLabelToCode.put(context.getResources().getString(R.string.hindi_lang), "hi");

			languageLabelToCode.put(context.getResources().getString(R.string.marathi_lang), "mr");
			languageLabelToCode.put(context.getResources().getString(R.string.punjabi_lang), "pa");
			languageLabelToCode.put(context.getResources().getString(R.string.kannada_lang), "kn");
			languageLabelToCode.put(context.getResources().getString(R.string.telgu_lang), "te");

			languageLabelToCode.put(context.getResources().getString(R.string.bangla_lang), "bn");
			languageLabelToCode.put(context.getResources().getString(R.string.tamil_lang), "ta");
			languageLabelToCode.put(context.getResources().getString(R.string.malya_lang), "ml");

			languageLabelToCode.put(context.getResources().getString(R.string.oriya_lang), "or");
			languageLabelToCode.put(context.getResources().getString(R.string.guju_lang), "gu");
		}

		return languageLabelToCode;
	}

	public void setPollInterval(int pollInterval)
	{
		this.pollInterval = pollInterval;
	}

	public void setSendInterval(int sendInterval)
	{
		this.sendInterval = sendInterval;
	}

	public int getSendInterval()
	{
		return sendInterval;
	}

	public boolean isActive()
	{
		return active;
	}

	/**
	 * Takes no action on any broadcast; the class is used through its static state and
	 * getInstance.
	 */
	@Override
	public void onReceive(Context context, Intent intent){}

	public static HashMap<String, String> getBeaconLabels(Context context)
	{
		// Unlike the language map, this map is built only when it is null. An emptied map is
		// returned as it is, without being rebuilt.
		if(null == beaconKeyToLabel)
		{
			beaconKeyToLabel = new LinkedHashMap<>();

			//key to label
			beaconKeyToLabel.put("BEACON_INTERVAL_NO_BEACON", context.getString(R.string.beacon_interval_no_beacon));
			beaconKeyToLabel.put("BEACON_INTERVAL_10_MIN", context.getString(R.string.beacon_interval_10mins));
			beaconKeyToLabel.put("BEACON_INTERVAL_20_MIN", context.getString(R.string.beacon_interval_20mins));
			beaconKeyToLabel.put("BEACON_INTERVAL_30_MIN", context.getString(R.string.beacon_interval_30mins));
			beaconKeyToLabel.put("BEACON_INTERVAL_1_HOUR", context.getString(R.string.beacon_interval_1_hour));
			beaconKeyToLabel.put("BEACON_INTERVAL_2_HOUR", context.getString(R.string.beacon_interval_2_hour));
			beaconKeyToLabel.put("BEACON_INTERVAL_3_HOUR", context.getString(R.string.beacon_interval_3_hour));
			beaconKeyToLabel.put("BEACON_INTERVAL_4_HOUR", context.getString(R.string.beacon_interval_4_hour));
			beaconKeyToLabel.put("BEACON_INTERVAL_5_HOUR", context.getString(R.string.beacon_interval_5_hour));
			beaconKeyToLabel.put("BEACON_INTERVAL_6_HOUR", context.getString(R.string.beacon_interval_6_hour));
			beaconKeyToLabel.put("BEACON_INTERVAL_TRANSPORT_MODE", context.getString(R.string.beacon_interval_Transport_Mode));
		}

		return beaconKeyToLabel;
	}

	/**
	 * Returns the same resource that getBeaconLabels maps from BEACON_INTERVAL_10_MIN, so a caller
	 * can turn this default back into its key through getLabelToBeaconKey.
	 */
	public static String getDefaultBeaconLabel(Context context)
	{
		return context.getString(R.string.beacon_interval_10mins);
	}

	public void setActive(boolean active)
	{
		this.active = active;
	}

	public int getPollInterval()
	{
		return pollInterval;
	}

	public static ArrayList<String> getLanguageNames(Context context)
	{
		// Calls getLanguageCodes first so that languageLabelToCode is non-null before its keys are
		// read. The list copies the keys in the map's insertion order; for example, index 0 is the
		// English label and index 1 the Hindi label.
		if(null == languageNames || languageNames.size() == 0)
		{
			languageNames = new ArrayList<>();

			getLanguageCodes(context);

			Set<String> languageSet = languageLabelToCode.keySet();
			for(String keyLang : languageSet)
			{
				AppLog.logInfoWithTrace(logTag, "in getArrayListFromLangHashMap. keyLang: "+keyLang);
				languageNames.add(keyLang);
			}
		}

		return languageNames;
	}
	/**
	 * Values are minute counts stored as strings, so callers must parse them. For example,
	 * BEACON_INTERVAL_2_HOUR gives "120", which is 2 × 60, and BEACON_INTERVAL_NO_BEACON gives
	 * "0".
	 */
	public static LinkedHashMap<String, String> getBeaconKeyToMinutes(Context context)
	{
		if(null == beaconKeyToMinutes)
		{
			beaconKeyToMinutes = new LinkedHashMap<>();

			beaconKeyToMinutes.put("BEACON_INTERVAL_NO_BEACON", "0");
			beaconKeyToMinutes.put("BEACON_INTERVAL_10_MIN", "10");
			beaconKeyToMinutes.put("BEACON_INTERVAL_20_MIN", "20");
			beaconKeyToMinutes.put("BEACON_INTERVAL_30_MIN", "30");
			beaconKeyToMinutes.put("BEACON_INTERVAL_1_HOUR", "60");
			beaconKeyToMinutes.put("BEACON_INTERVAL_2_HOUR", "120");
			beaconKeyToMinutes.put("BEACON_INTERVAL_3_HOUR", "180");
			beaconKeyToMinutes.put("BEACON_INTERVAL_4_HOUR", "240");
			beaconKeyToMinutes.put("BEACON_INTERVAL_5_HOUR", "300");
			beaconKeyToMinutes.put("BEACON_INTERVAL_6_HOUR", "360");
			beaconKeyToMinutes.put("BEACON_INTERVAL_TRANSPORT_MODE", "9999");
		}

		return beaconKeyToMinutes;
	}

	/**
	 * Built from the same resources as beaconKeyToLabel, so a label picked from a list can be
	 * turned back into its key. Each map keeps the strings of the Context used when it was built.
	 * If the two maps were built under different locales, their labels would not match.
	 */
	public static LinkedHashMap<String, String> getLabelToBeaconKey(Context context)
	{
		if(null == labelToBeaconKey)
		{
			labelToBeaconKey = new LinkedHashMap<>();

			//label to key
			labelToBeaconKey.put(context.getString(R.string.beacon_interval_no_beacon), "BEACON_INTERVAL_NO_BEACON");
			labelToBeaconKey.put(context.getString(R.string.beacon_interval_10mins), "BEACON_INTERVAL_10_MIN");
			labelToBeaconKey.put(context.getString(R.string.beacon_interval_20mins), "BEACON_INTERVAL_20_MIN");
			labelToBeaconKey.put(context.getString(R.string.beacon_interval_30mins), "BEACON_INTERVAL_30_MIN");
			labelToBeaconKey.put(context.getString(R.string.beacon_interval_1_hour), "BEACON_INTERVAL_1_HOUR");
			labelToBeaconKey.put(context.getString(R.string.beacon_interval_2_hour), "BEACON_INTERVAL_2_HOUR");
			labelToBeaconKey.put(context.getString(R.string.beacon_interval_3_hour), "BEACON_INTERVAL_3_HOUR");
			labelToBeaconKey.put(context.getString(R.string.beacon_interval_4_hour), "BEACON_INTERVAL_4_HOUR");
			labelToBeaconKey.put(context.getString(R.string.beacon_interval_5_hour), "BEACON_INTERVAL_5_HOUR");
			labelToBeaconKey.put(context.getString(R.string.beacon_interval_6_hour), "BEACON_INTERVAL_6_HOUR");
			labelToBeaconKey.put(context.getString(R.string.beacon_interval_Transport_Mode), "BEACON_INTERVAL_TRANSPORT_MODE");
		}

		return labelToBeaconKey;
	}

	/**
	 * Needs no Context because its two entries are fixed strings. Looking up any other code
	 * returns null from the HashMap.
	 */
	public static HashMap<String, String> getEquipmentCodes()
	{
		if(null == equipmentCodes)
		{
			equipmentCodes = new HashMap<>();

			equipmentCodes.put("112R", "12");
			equipmentCodes.put("314R", "14");
		}

		return equipmentCodes;
	}

}
