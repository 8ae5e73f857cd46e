/*
 * Sends named game events to the Facebook, AppsFlyer and Google trackers through their singleton
 * entry points. The marry event goes only to Facebook, with a ParamBundle that maps the event name
 * to an empty string. The join-gangs event goes to all three with null parameters. The speak event
 * goes only to Facebook.
 */
package com.welvaren.plugin.base.event;

import android.content.Context;

import com.welvaren.base.plugin.base.event.BaseEventLogger;
import com.welvaren.third.params.ParamBundle;
import com.welvaren.third.af.AppsFlyerEntry;
import com.welvaren.third.fb.FacebookEntry;
import com.welvaren.third.google.GoogleEntry;

public class PlatEventLogger extends BaseEventLogger {
	public void logMarryEvent(Context context) {
		ParamBundle param = new ParamBundle();
		param.put(PlatEventConstants.MARRY_EVENT, "");
		FacebookEntry.getInstance().logEvent(context, PlatEventConstants.MARRY_EVENT, param);
	}
	
	public void logJoinGangsEvent(Context context) {
		AppsFlyerEntry.getInstance().logEvent(context, PlatEventConstants.JOIN_GANGS_EVENT, null);
		FacebookEntry.getInstance().logEvent(context, PlatEventConstants.JOIN_GANGS_EVENT, null);
		GoogleEntry.getInstance().logEvent(context, PlatEventConstants.JOIN_GANGS_EVENT, null);
	}
	
	public void logSpeakEvent(Context context) {
		FacebookEntry.getInstance().logEvent(context, PlatEventConstants.SPEAK_WORLD, null);
	}
}
