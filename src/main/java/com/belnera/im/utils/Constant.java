/*
 * Shared constants for the chat module: storage paths, request strings, status and error codes,
 * message and conversation type ids, and sticker name-to-label tables. The three path fields call
 * IMConfigUtils once, when the class is first loaded, so IMRESPATH keeps the user id present at
 * that moment. DIR and FILENAME hold the same directory and file names that CommonUtil writes out
 * inline.
 */
package com.belnera.im.utils;

import com.belnera.im.Isolationlayer.IMConfigUtils;

public class Constant {
	public final static String SDCARDROOT = IMConfigUtils.getRootDir();
	public final static String IMRESPATH = IMConfigUtils.getSdcardDir()+"/belnera/im/resfile/"+ IMConfigUtils.getUserId();
	public final static String IMRESSAVEPATH = IMConfigUtils.getSdcardDir()+"/belnera/im/savefile/lzpic";
	public static final String DIR = "im";
	public static final String FILENAME = "mylzuuid";
	public static final String CLIENTINFO = "ANDR/";
	public static final String CHECKFILEISEXIST = "/dfs/CheckFileExist?";
	public static final String CLIENTTYPE = "application/json";
	public static final String serviceheader = "";
	/**
	 * Login and connection result codes use the 10001 to 10009 range, while the access token
	 * timeout code stands apart at 4.
	 */
	public final static int ACCSSTOKEN_TIMEOUT_CODE = 4;
	public final static int LOGINIM_FAIL_CODE = 10005;
	public final static int UNAVAILABLE_NET_CODE = 10003;
	public final static int CONNECT_LOST_CODE = 10004;
	public final static int LOGINIM_MQTTEXCEPTION_CODE = 10006;
	public final static int LOGINIM_EXCEPTION_CODE = 10007;
	public final static int RELOGINIM_EXCEPTION_CODE = 10009;
	/*发布消息失败原因or描述*/
	public final static int PUBLISHMSG_FAIL_UNAVAILABLETHREAD = 0x7531; //30001-无可用线程，发送失败
	public final static int PUBLISHMSG_FAIL_UNAVAILABLETOPIC = 0x7532; //30002-无效的发送队列，发送失败
	public final static int PUBLISHMSG_FAIL_MQTTEXCEPTION = 0x7533; //30003-mqtt连接异常,发送失败
	public final static int PUBLISHMSG_FAIL_EXCEPTION = 0x7534; //30004-通信发送失败，发送异常
	public final static int PUBLISHMSG_FAIL_LOSTCONNECT = 0x7D6D; //32109-mqtt丢失连接，发送失败
	public final static String LQY_CONVERSATION_TYPE = "2";//历趣游消息群聊会话id
	public final static String SINGLE_CONVERSATION_TYPE = "1";
	public final static String LWH_CONVERSATION_TYPE = "3";//历网会消息群聊会话id

	public final static int LOGINIM_INVALIDUSERNAME_OR_INVALIDACCESSTOKEN_CODE = 10002;
	/**
	 * The login wait is in seconds, whereas MAX_INTERVALTIME_RECONNECT below is in milliseconds:
	 * 128 * 1000 = 128 000 ms, or 128 s.
	 */
	public final static int LOGINIM_TIME_OUT = 10;//s
	public final static int LOGINIM_EACHOTHER_CODE = 10001;
	public final static int LOGINIM_ISCONNECTING_CODE = 10008;
	public final static int MAX_INTERVALTIME_RECONNECT = 128 * 1000;
	public final static String ISHX = "203.0.113.21";
	/**
	 * UPDATE/SEND/RECEIVE and the CHAT codes are separate numberings: 2 is RECEIVE in the first
	 * group but CHATUPDATEMSGSTATUS in the second, so values from one group must not be read as
	 * the other.
	 */
	public final static int UPDATE = 0;
	public final static int SEND = 1;
	public final static int RECEIVE = 2;
	public final static int CHATUPDATEMSGSTATUS = 2;
	public final static int CHATSEND = 0;
	public final static int CHATRECEIVE = 1;
	public final static int CHATRESEND = 3;
	public final static int CHATMSGARRIVE = 4;

	public final static int MSG_AUDIO_TYPE = 3;
	public final static int MSG_IMG_TYPE = 2;
	public final static int MSG_TXT_TYPE = 1;
	public final static int MSG_EMOJ_TYPE = 6;
	/**
	 * MSG_WITHDRAW_TYPE and SINGLE_CONVERSATION_WITHDRAW_TYPE share the value 11, so the two
	 * cannot be told apart by value.
	 */
	public final static int MSG_WITHDRAW_TYPE = 11;
	public final static int LQY_CONVERSATION_WITHDRAW_TYPE = 12;
	public final static int SINGLE_CONVERSATION_WITHDRAW_TYPE = 11;
	public final static int LWH_CONVERSATION_WITHDRAW_TYPE = 13;
	public final static int MSG_CMD_TYPE = 0x9C40;
	public final static int CMD_CONVERSATION_TYPE = 0x63;
	public final static int CMDMSG = 0x3;
	public final static int MSG_READ_TYPE = 10;

	public final static String AUDIO = ".lzaudio";
	public final static String IMG = ".lzimg";
	public final static int INTERVAL = 300;
	/**
	 * Relative forms of the directories under the sdcard dir; RESDIR lacks the user id segment
	 * that IMRESPATH adds.
	 */
	public final static String RESDIR = "/belnera/im/resfile/";
	public final static String RESSAVEDIR = "/belnera/im/savefile/lzpic";
	public final static int MAX_INFLIGHT = 50;

	/**
	 * key and value are parallel arrays of 18 entries each, where value[i] is the label for the
	 * gif named key[i], so both must be edited together. Neither array is final, so any caller can
	 * replace or change them.
	 */
	public  static  String[] key={"lotus_gif_001","lotus_gif_002","lotus_gif_003","lotus_gif_004","lotus_gif_005","lotus_gif_006",
			"lotus_gif_007","lotus_gif_008","lotus_gif_009","lotus_gif_010","lotus_gif_011","lotus_gif_012","lotus_gif_013",
			"lotus_gif_014","lotus_gif_015","lotus_gif_016","lotus_gif_017","lotus_gif_018"};
	public  static  String[] value={"请指示","谢谢","反思","已阅","点赞","加油",
			"开会啦","谢谢鼓励","马上去办","请提意见","干杯","感谢配合",
			"合作愉快","请速办理","收到","同意","辛苦啦","知道了"};

}
