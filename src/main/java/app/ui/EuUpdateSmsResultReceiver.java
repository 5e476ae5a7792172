/*
 * Receives the send result of EngineDailyFragment's engine update SMS. A successful send clears
 * the pending-delivery flag, opens the progress dialog and starts a countdown. Each of the four
 * listed SmsManager errors closes the dialog, shows a matching message in the tractor-off view and
 * re-enables the update button. A result code that matches no case changes nothing.
 */
package app.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.wellatec.jdlinkmobile.R;

public class EuUpdateSmsResultReceiver extends BroadcastReceiver {

	public final EngineDailyFragment owner;

	public EuUpdateSmsResultReceiver(EngineDailyFragment fragment) {
		owner = fragment;
	}
	@Override
	    public void onReceive(Context context, Intent intent) {
	    	int resultCode = getResultCode();
	        	switch (resultCode)
	        	{
	        		case Activity.RESULT_OK:
	        			// Resetting the flag here means only a later delivery report can set it
	        			// again for this send.
	        			EngineDailyFragment.setUpdatePending(owner, false);
                     	// start a message window, giving an update countdown
                    	EngineDailyFragment.showProgressDialog(owner);
	                	// 120000 ms, two minutes, is the length passed to startCountdownFor.
	                	EngineDailyFragment.startCountdownFor(owner, 120000L);
							break;
						
	    				// In each error branch the dialog is closed and the button enabled again so
	    				// the user can retry.
	    				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
	    					EngineDailyFragment.cancelProgressDialog(owner);
					        EngineDailyFragment.getTractorOffView(owner).setText(EngineDailyFragment.getContext(owner).getString(R.string.data_not_sent_label));
					        owner.updateButton.setEnabled(true);
	    					break;
	    					
	    				case SmsManager.RESULT_ERROR_NO_SERVICE:
	    					EngineDailyFragment.cancelProgressDialog(owner);
	    					EngineDailyFragment.getTractorOffView(owner).setText(EngineDailyFragment.getContext(owner).getString(R.string.no_service_label));
					        owner.updateButton.setEnabled(true);
	    					break;
	    					
	    				case SmsManager.RESULT_ERROR_NULL_PDU:
	    					EngineDailyFragment.cancelProgressDialog(owner);
	    					EngineDailyFragment.getTractorOffView(owner).setText(EngineDailyFragment.getContext(owner).getString(R.string.data_not_sent_label));
					        owner.updateButton.setEnabled(true);
	    					break;
	    					
	    				case SmsManager.RESULT_ERROR_RADIO_OFF:
	    					EngineDailyFragment.cancelProgressDialog(owner);
	    					EngineDailyFragment.getTractorOffView(owner).setText(EngineDailyFragment.getContext(owner).getString(R.string.airplane_mode_label));
					        owner.updateButton.setEnabled(true);
	    					break;
	        	}

	    }
	};
