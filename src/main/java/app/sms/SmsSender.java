/*
 * Builds, encodes and sends SMS commands, and parses scaled numeric fields out of replies.
 * Outgoing text follows one path: a checksum is appended, encryptText runs when
 * TelemetryConstants.enabled is set, and SmsManager sends the result with a fixed prefix on the
 * number. If the forward preference is on, a copy then goes to the monitor number through
 * sendMonitorSMSForwardMsg. isValidChecksumMessage checks received text against the same checksum
 * rule, and every send method swallows its exceptions, so callers learn of failure only through
 * the PendingIntents.
 */
package app.sms;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.SmsManager;
import android.text.TextUtils;

import app.util.AppLog;
import app.util.AppPrefs;
import app.util.DateUtils;

import java.nio.charset.Charset;

public class SmsSender {
	public static final String tag = "e";
	
	/**
	 * Sends textOri with no checksum appended, encoded when TelemetryConstants.enabled is set. The
	 * monitor copy is destAddress, a comma and the encoded text, and it reuses
	 * serviceCenterAddress, whereas sendSMS passes null.
	 */
	public static void sendSMSForQ10Query(Context context, String destAddress, String serviceCenterAddress, 
			String textOri, PendingIntent sentIntent, PendingIntent deliveryIntent) {
		try {
			AppLog.logInfoWithTrace(tag, "in sendSMSForQ10Query. text: " + textOri 
					+ ".....destinationAddress: " + destAddress);
			
			// encrypt the text
			String textEncrypted = textOri;
			
			if (TelemetryConstants.enabled)
				textEncrypted = encryptText(textOri);
			
			SmsManager mSmsManager = SmsManager.getDefault();
			mSmsManager.sendTextMessage("+91" + destAddress, serviceCenterAddress, 
					textEncrypted, sentIntent, deliveryIntent);
			
			if(AppPrefs.getIsMsgForwardEnabled(context)) {
				// forward message
				sendMonitorSMSForwardMsg(context, serviceCenterAddress, destAddress +  ","
						+ textEncrypted, null, null);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends "Q10=" with a checksum through sendSMSWithoutAppendingSeparator, which already
	 * forwards its own encoded copy when forwarding is on. The forward here therefore adds a
	 * second, plain "destAddress,Q10=" message to the monitor number.
	 */
	public static void sendQueryMessageForTractorLocation(Context context, String destAddress, 
			String serviceCenterAddress, PendingIntent sentIntent, PendingIntent deliveryIntent) {
		try {
			AppLog.logInfoWithTrace(tag, "in sendQueryMessageForTractorLocation");
			
			// this function DOESN'T add SEPARATOR to text, it just adds Check Sum
			sendSMSWithoutAppendingSeparator(context, destAddress, serviceCenterAddress, 
					"Q10=", sentIntent, deliveryIntent);
			
			if(AppPrefs.getIsMsgForwardEnabled(context)) {
				// forward message
				sendMonitorSMSForwardMsg(context, serviceCenterAddress, destAddress +  ",Q10=", null, null);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same pattern with the query "Q3=": one checksummed send and, when forwarding is on, two
	 * monitor copies (the encoded one from the helper and the plain one below).
	 */
	public static void sendQueryQ3MessageForTractorLocations(Context context, String destAddress, String 
			serviceCenterAddress, PendingIntent sentIntent, PendingIntent deliveryIntent) {
		try {
			AppLog.logInfoWithTrace(tag, "in sendQueryQ3MessageForTractorLocations. destAddress: " + destAddress);
				
			// this function DOESN'T add SEPARATOR to text, it just adds Check Sum
            sendSMSWithoutAppendingSeparator(context, destAddress, serviceCenterAddress, 
            		"Q3=", sentIntent, deliveryIntent);
            
            if(AppPrefs.getIsMsgForwardEnabled(context)) {
            	// forward message
            	sendMonitorSMSForwardMsg(context, serviceCenterAddress, destAddress +  ",Q3=", null,	null);
            }
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends text with no checksum or encoding to the stored usage forwarding number, using the
	 * same number prefix as the other sends.
	 */
	public static void sendUsageAlertMsg(Context context, String serviceCenterAddress, String text,
			PendingIntent sentIntent, PendingIntent deliveryIntent) {
		try {
			// check if end date is entered and expired
			String strEndDate = AppPrefs.getUsageForwardingEndDate(context);
			
			// An empty end date means no limit. Otherwise nothing is sent once
			// DateUtils.isDateAfter reports today past the stored date.
			if(!TextUtils.isEmpty(strEndDate) && DateUtils.isDateAfter(DateUtils.todayDate(), strEndDate)) {
				AppLog.logInfoWithTrace(tag, "in sendUsageAlertMsg. endDate expired, not Forwarding Access SMS");
				return;
			}
						
			String UsageForwardingNo = AppPrefs.getUsageForwardingNo(context);
            
		    SmsManager mSmsManager = SmsManager.getDefault();
	    	mSmsManager.sendTextMessage("+91" + UsageForwardingNo, 
	    			serviceCenterAddress, text, sentIntent, deliveryIntent);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns a signed decimal field divided by TelemetryConstants.timeoutMicros. Null, empty and
	 * unparsable input all give 0, so a result of 0 cannot be told apart from bad input. The sign
	 * is stripped and reapplied by hand: "-1500" becomes -(1500 / timeoutMicros), and "--5" parses
	 * as -5, flips to 5 and is then divided.
	 */
	public static double parseScaledDouble(String str) {
		double val = 0;
		
		try {
			if(TextUtils.isEmpty(str))
				return val;
			
			if(str.startsWith("+"))
				val = Double.parseDouble(str.substring(1)) / TelemetryConstants.timeoutMicros;
			else if(str.startsWith("-"))
				val = (Double.parseDouble(str.substring(1)) * -1) / TelemetryConstants.timeoutMicros;
			else
				val = Double.parseDouble(str) / TelemetryConstants.timeoutMicros;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			AppLog.logError(tag, "Exception: " + e.getMessage());
		}
		
		return val;
	}
	
	/**
	 * Accepts text shaped like appendChecksum output, summing everything up to and including the
	 * last comma and comparing that sum with the number that follows. For "A,B,57" plus a
	 * one-character terminator, the last comma is at index 3, substring(4, 6) yields "57", and
	 * "A,B," is summed.
	 */
	public static boolean isValidChecksumMessage(String text) {
		boolean bValidCheckSumMsg = false;
		
		try {
			if(!TextUtils.isEmpty(text)) {
				// compare checksum here
				int commaPos = text.lastIndexOf(',');
				
				if(-1 != commaPos) {
					// the checksum sits between the last comma and the trailing terminator character
					int currChkSum = Integer.parseInt(text.substring(commaPos + 1, text.length() - 1));
					
					// The prefix keeps its comma because appendChecksum sums the text only after
					// adding the comma.
					String msgStrChecksum = text.substring(0, commaPos + 1);
			        int msgComputedChkSum = computeChecksum(msgStrChecksum);
	
			        // discard the message if checksum doesn't match
			        if(currChkSum != msgComputedChkSum){
			        } else {
			        	// all validations passed
			        	bValidCheckSumMsg = true;
			        }
					
				} else {
					AppLog.logWarning(tag, "Message doesn't contain SEPARATOR!");
				}
			} else {
				AppLog.logWarning(tag, "Message null or empty!");
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppLog.logError(tag, "Exception: " + e.getMessage());
		}
		
		return bValidCheckSumMsg;
	}

    /**
     * Sends text verbatim, adding no checksum or encoding, to the stored forwarding number. It
     * applies the same empty-or-expired end date gate as sendUsageAlertMsg, read from its own
     * preference.
     */
    public static void sendMonitorSMSForwardMsg(Context context, String serviceCenterAddress, String text, 
    		 PendingIntent sentIntent, PendingIntent deliveryIntent) {
    	try {
    		// check if end date is entered and expired
			String strEndDate = AppPrefs.getMsgForwardingEndDate(context);
			
			if(!TextUtils.isEmpty(strEndDate) && DateUtils.isDateAfter(DateUtils.todayDate(), strEndDate)) {
				AppLog.logWarning(tag, "in sendMonitorSMSForwardMsg. endDate expired, not Forwarding Monitor SMS");
				return;
			}
		
    		String expectedForwardingNo = AppPrefs.getMsgForwardingNo(context);
            
            SmsManager mSmsManager = SmsManager.getDefault();
            // the country code is prepended to the forwarding number
            mSmsManager.sendTextMessage("+91" + expectedForwardingNo, 
            		serviceCenterAddress, text, sentIntent, deliveryIntent);
    	} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends a checksum without inserting a comma, encodes when TelemetryConstants.enabled is
	 * set, sends, then forwards destAddress, a comma and the encoded text with a null service
	 * center. appendChecksumWithoutSeparator still appends TelemetryConstants.separator; only the
	 * comma is left out.
	 */
	public static void sendSMSWithoutAppendingSeparator(Context context, String destAddress, 
			String serviceCenterAddress, String textOri, PendingIntent sentIntent, PendingIntent deliveryIntent) {
		try {
			// encrypt the text
			String textEncrypted = null;
			
			// first append checksum to the original text
	        String textCheckSumAppended = appendChecksumWithoutSeparator(textOri);
	        textEncrypted = textCheckSumAppended;

	        AppLog.logInfoWithTrace(tag, "in sendSMSWithoutAppendingSeparator. textCheckSumAppended: " + textCheckSumAppended);
	        
	        if (TelemetryConstants.enabled) {
	    		textEncrypted = encryptText(textCheckSumAppended);
	    		
	    		AppLog.logInfoWithTrace(tag, "in sendSMSWithoutAppendingSeparator. textEncrypted: " + textEncrypted 
	    				+ "....destinationAddress: " + destAddress);
	        }
	        
	        // send the encrypted text
			SmsManager mSmsManager = SmsManager.getDefault();
			mSmsManager.sendTextMessage("+91" + destAddress, serviceCenterAddress, 
					textEncrypted, sentIntent, deliveryIntent);
			
			if(AppPrefs.getIsMsgForwardEnabled(context)) {
				// forward message
				sendMonitorSMSForwardMsg(context, null, destAddress +  "," + textEncrypted, null, null);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * General send path. "S1,20" goes out as "S1,20,", then the checksum of that prefix, then
	 * TelemetryConstants.separator, all encoded when TelemetryConstants.enabled is set.
	 */
	public static void sendSMS(Context context, String destAddress, String serviceCenterAddress, String textOri, 
			PendingIntent sentIntent, PendingIntent deliveryIntent) {
	    try {
			AppLog.logInfoWithTrace(tag, "in sendSMS. destinationAddress: " + destAddress + 
					".....text: " + textOri);
			
			// compute checksum
	        String text = appendChecksum(textOri);
			
			// encrypt the text
			String textEncrypted = text;
			
			if (TelemetryConstants.enabled)
				textEncrypted = encryptText(text);

			// send the encrypted text
			SmsManager mSmsManager = null;
	
			mSmsManager = SmsManager.getDefault();
			mSmsManager.sendTextMessage("+91" + destAddress, serviceCenterAddress, 
					textEncrypted, sentIntent, deliveryIntent);
			
			if(AppPrefs.getIsMsgForwardEnabled(context)) {
				// forward message
				sendMonitorSMSForwardMsg(context, null, destAddress +  "," + textEncrypted, null,null);
			}
	    } catch(IllegalArgumentException e) {
	    	// sendTextMessage throws IllegalArgumentException for an empty destination or text.
	    	// That case is logged through AppLog, while other exceptions only print a stack trace.
	    	AppLog.logError(tag, "in sendSMS. Got exception: " + e.getLocalizedMessage());
	    	e.printStackTrace();
	    } catch (Exception e) {
			// eat all other exceptions
			e.printStackTrace();
		}
	}
	
	/**
	 * Adds every char code of text to a start value of TelemetryConstants.maxRetries and reduces
	 * the total modulo TelemetryConstants.maxPort once, at the end. For "Q3=", 81 + 51 + 61 = 193
	 * is added to the start value. Sender and checker must sum identical text, trailing comma
	 * included.
	 */
	public static int computeChecksum(String text) {
        int cksum = TelemetryConstants.maxRetries;
        for(char c : text.toCharArray()){
            cksum += c;
        }
        cksum = cksum % TelemetryConstants.maxPort;
        return cksum;
    }
 
	/**
	 * Adds a comma only when text lacks one, so "A,B" and "A,B," give identical output. The
	 * checksum is taken after the comma is in place, matching isValidChecksumMessage.
	 */
	public static String appendChecksum(String text) {
        if(!text.endsWith(","))
        	text = text + ",";
		
        int cksum = computeChecksum(text);

        text = text + cksum;

        text = text + TelemetryConstants.separator;

        return text;
    }
	
	/**
	 * Sums the text exactly as given, so "Q10=" becomes "Q10=", then its checksum, then
	 * TelemetryConstants.separator, with no comma marking where the checksum starts.
	 */
	public static String appendChecksumWithoutSeparator(String text) {
        int cksum = computeChecksum(text);

        text = text + cksum;

        text = text + TelemetryConstants.separator;

        return text;
    }
	
	/**
	 * Characters outside US-ASCII become '?' before encoding. Since encrypt keeps every byte
	 * within 0 to 127, decoding as US-ASCII loses nothing and the length is unchanged. Applying
	 * encryptText twice restores ASCII input: 'A' (65) becomes 62 ('>') and then 65 again.
	 */
	public static String encryptText(String textOri) {
		//get byte array
		byte[] byteArray = textOri.getBytes(Charset.forName("US-ASCII"));
		
		// perform encryption
		byteArray = encrypt(byteArray);
		
		// make a String again
		String outString = new String(byteArray, Charset.forName("US-ASCII"));
		
		return outString;
	}
 
	// inverts every bit of each byte and keeps the lower 7 bits
	private static byte[] encrypt(byte[] sourceByteArray) {
		byte[] outArray = new byte[sourceByteArray.length];
		
		for(int i = 0; i < sourceByteArray.length; i++) {
			// The byte is widened to int before ~, which sets the high bits; masking with 127
			// clears them along with bit 7.
			int var = 127 & (~sourceByteArray[i]);
			
			outArray[i] = (byte) var;
		}
		
		return outArray;
	}
 
	/*********************************************************************************************************************
	 * Parsing functions start from here
	 ***************************************************************************************************************************/
	
	public static String scalePressureValue(String value) {
		// Divides by TelemetryConstants.minCount and returns Float.toString, which uses exponent
		// form outside 10^-3 to 10^7, for example "1.0E-4". Unparsable input comes back unchanged,
		// and a null value's NullPointerException escapes this handler. The scale methods below
		// repeat this pattern with their own divisors.
		try {
			String retStr = Float.valueOf(Float.parseFloat(value)/TelemetryConstants.minCount).toString();
			return retStr;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			AppLog.logError(tag, "Exception: " + e.getMessage());
		}
		return value;
	}
	
	public static String scaleFuelValue(String value) {
		try {
			String retStr = Float.valueOf(Float.parseFloat(value)/TelemetryConstants.historyLimit).toString();
			return retStr;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			AppLog.logError(tag, "Exception: " + e.getMessage());
		}
		return value;
	}
	
	public static String scaleVolumeValue(String value) {
		try {
			String retStr = Float.valueOf(Float.parseFloat(value)/TelemetryConstants.heartbeatSeconds).toString();
			return retStr;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			AppLog.logError(tag, "Exception: " + e.getMessage());
		}
		return value;
	}
	
	/**
	 * Speed, area, distance and weight all divide by TelemetryConstants.maxRecords, so changing
	 * that constant rescales all four.
	 */
	public static String scaleSpeedValue(String value) {
		try {
			String retStr = Float.valueOf(Float.parseFloat(value)/TelemetryConstants.maxRecords).toString();
			return retStr;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			AppLog.logError(tag, "Exception: " + e.getMessage());
		}
		return value;
	}

	public static String scaleAreaValue(String value) {
		try {
			String retStr = Float.valueOf(Float.parseFloat(value)/TelemetryConstants.maxRecords).toString();
			return retStr;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			AppLog.logError(tag, "Exception: " + e.getMessage());
		}
		return value;
	}
	
	public static String scaleDistanceValue(String value) {
		try {
			String retStr = Float.valueOf(Float.parseFloat(value)/TelemetryConstants.maxRecords).toString();
			return retStr;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			AppLog.logError(tag, "Exception: " + e.getMessage());
		}
		return value;
	}

	public static String scaleTemperatureValue(String value) {
		try {
			String retStr = Float.valueOf(Float.parseFloat(value)/TelemetryConstants.pollIntervalSeconds).toString();
			return retStr;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			AppLog.logError(tag, "Exception: " + e.getMessage());
		}
		return value;
	}
	
	public static String scaleWeightValue(String value) {
		try {
			String retStr = Float.valueOf(Float.parseFloat(value)/TelemetryConstants.maxRecords).toString();
			return retStr;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			AppLog.logError(tag, "Exception: " + e.getMessage());
		}
		return value;
	}
	
	public static String scaleLengthValue(String value) {
		try {
			String retStr = Float.valueOf(Float.parseFloat(value)/TelemetryConstants.minLevel).toString();
			return retStr;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			AppLog.logError(tag, "Exception: " + e.getMessage());
		}
		return value;
	}
	
	public static String scaleAngleValue(String value) {
		try {
			String retStr = Float.valueOf(Float.parseFloat(value)/TelemetryConstants.minPriority).toString();
			return retStr;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			AppLog.logError(tag, "Exception: " + e.getMessage());
		}
		return value;
	}
	
	public static String scaleSlopeValue(String value) {
		try {
			String retStr = Float.valueOf(Float.parseFloat(value)/TelemetryConstants.retryDelaySeconds).toString();
			return retStr;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			AppLog.logError(tag, "Exception: " + e.getMessage());
		}
		return value;
	}
	
	public static String scaleRateValue(String value) {
		try {
			String retStr = Float.valueOf(Float.parseFloat(value)/TelemetryConstants.reconnectSeconds).toString();
			return retStr;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			AppLog.logError(tag, "Exception: " + e.getMessage());
		}
		return value;
	}
	
	public static String scaleFlowValue(String value) {
		try {
			String retStr = Float.valueOf(Float.parseFloat(value)/TelemetryConstants.sendBatchSize).toString();
			return retStr;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			AppLog.logError(tag, "Exception: " + e.getMessage());
		}
		return value;
	}

	/**
	 * Uses the same parse, divide and format steps with TelemetryConstants.batchSize, logging the
	 * raw and scaled numbers with trace.
	 */
	public static String getScaledHourMeterValue(String value) {
		try {
			Float hourMeterValue = Float.parseFloat(value);
			AppLog.logInfoWithTrace(tag, "in getScaledHourMeterValue(). hourMeterValue: " + hourMeterValue);
			Float hourMeterValueScaled = hourMeterValue / TelemetryConstants.batchSize;
			AppLog.logInfoWithTrace(tag, "in getScaledHourMeterValue(). hourMeterValueScaled: " + hourMeterValueScaled);
			String retStr = hourMeterValueScaled.toString();
			return retStr;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			AppLog.logError(tag, "Exception: " + e.getMessage());
		}
		return value;
	}
	
	/**
	 * Divides by TelemetryConstants.queueSize and otherwise matches getScaledHourMeterValue,
	 * including returning unparsable input unchanged.
	 */
	public static String getScaledThreshingHourValue(String value) {
		try {
			Float threshingHourValue = Float.parseFloat(value);
			AppLog.logInfoWithTrace(tag, "in getScaledThreshingHourValue(). threshingHourValue: " + threshingHourValue);
			Float threshingHourValueScaled = threshingHourValue / TelemetryConstants.queueSize;
			AppLog.logInfoWithTrace(tag, "in getScaledThreshingHourValue(). threshingHourValue: " + threshingHourValueScaled);
			String retStr = threshingHourValueScaled.toString();
			return retStr;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			AppLog.logError(tag, "Exception: " + e.getMessage());
		}
		return value;
	}
}
