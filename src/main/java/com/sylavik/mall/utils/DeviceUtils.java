/*
 * Sends a text message to a phone number through the default SmsManager, splitting long text into
 * parts.
 */
package com.sylavik.mall.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import java.util.List;

public class DeviceUtils {
	
	private static final String SENT_SMS_ACTION = "android.provider.Telephony.SENT_SMS_ACTION";
	
	
	/**
	 * smsContent must not be null. The caller needs the SEND_SMS permission, and a broadcast with
	 * SENT_SMS_ACTION fires as each part is sent.
	 */
	public static void sendSms(Context context, String phoneNum, String smsContent){

		SmsManager smsManager = SmsManager.getDefault();
		int length = smsContent.length();
		Intent sentIntent = new Intent(SENT_SMS_ACTION);
		PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, sentIntent,  
		        0); 
		// 70 characters is the single-message limit for UCS-2 text, such as Chinese. Longer text
		// is split by divideMessage, and each part is sent separately.
		if(length > 70) {
		    List<String> messages = smsManager.divideMessage(smsContent);
		    for(String msg  : messages) {
		    	smsManager.sendTextMessage(phoneNum,null , msg, sentPI, null);
		    }
		} else {
			smsManager.sendTextMessage(phoneNum, null, smsContent, sentPI, null);
		}
		
	}
}
