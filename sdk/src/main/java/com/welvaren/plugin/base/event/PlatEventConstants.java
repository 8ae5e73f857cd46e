/*
 * Adds platform event names and, in the constructor, replaces the base class's install,
 * create-role, retention and game-time event ids with this platform's own names.
 */
package com.welvaren.plugin.base.event;

import com.welvaren.base.plugin.base.event.BaseEventConstants;

public class PlatEventConstants extends BaseEventConstants {
	
	//加入帮派
    public static final String JOIN_GANGS_EVENT = "Join Gangs";
    public static final String MARRY_EVENT = "Marry";
    //发言
    public static final String SPEAK_WORLD = "speak";
	public PlatEventConstants() {
		super();
		//重写父类的事件id
		sInstallEvent = "own_Install"; //安装事件
		sCreateRoleEvent = "Create role";//创建角色事件
		sInstallRetentionEvent = "retention"; //安装后打开游戏事件
		sGameTimeEvent = "game_time";  //游戏时间事件
	}
}
