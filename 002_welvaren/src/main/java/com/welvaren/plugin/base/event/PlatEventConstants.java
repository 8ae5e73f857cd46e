package com.welvaren.plugin.base.event;

import com.welvaren.base.plugin.base.event.BaseEventConstants;

public class PlatEventConstants extends BaseEventConstants {

	public static final String MARRY_EVENT = "Marry";
	public static final String JOIN_GANGS_EVENT = "Join Gangs";
	public static final String SPEAK_WORLD = "speak";
	
	public PlatEventConstants() {
		// Super runs first, so these names replace the base defaults for the install, role
		// creation, retention and game time events.
		super();
		sInstallEvent = "own_Install";
		sCreateRoleEvent = "Create role";	//Create role
		sInstallRetentionEvent = "retention";	//retention
		sGameTimeEvent = "game_time";	//game_time
	}
}
