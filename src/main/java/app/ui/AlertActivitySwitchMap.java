package app.ui;

import com.wellatec.jdlinkmobile.activity.AlertActivity;

/**
 * 
 * AlertActivity Switch Map
 *
 */
public class AlertActivitySwitchMap {
	/**
	 * static map for switch case statements in AlertActivity:
	 * maps each query type's ordinal to its case number
	 */
	public static final int[] $SwitchMap$com$wellatec$jdlinkmobile$activity$AlertActivity$AlertQueryType = new int[AlertActivity.RequestType.values().length];

	static {
		// Each assignment is guarded on its own, so if one constant is absent at runtime the other
		// is still mapped.
		try {
			$SwitchMap$com$wellatec$jdlinkmobile$activity$AlertActivity$AlertQueryType[AlertActivity.RequestType.GET_UNSEEN_ALERT_OF_ALL_TYPE_FOR_MACHINE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$wellatec$jdlinkmobile$activity$AlertActivity$AlertQueryType[AlertActivity.RequestType.GET_LATEST_ALERT_OF_ALL_TYPE_FOR_SELECTED_MACHINE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
	}

}
