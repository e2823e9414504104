package com.valdarel.student.easemob.chat;

public class ConstantHX {
	
    public static final String ACCOUNT_REMOVED = "account_removed";
    public static final String CHAT_ROBOT = "item_robots";
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";

    //图片接口url
    public static final String IMG_URL = com.valdarel.student.common.Constant.IMG_URL;
    //客服
  	public static final String KEFU = "1036";
	/**
	 * 新朋友
	 */
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	/**
	 * 群聊
	 */
	public static final String GROUP_USERNAME = "item_groups";
	/**
	 * 聊天室
	 */
	public static final String CHAT_ROOM = "item_chatroom";
	  /**
     * check if current call is voice call
     */
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    /**
     * check if current call is video call
     */
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
}
