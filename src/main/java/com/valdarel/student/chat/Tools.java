/*
 * Sends messages to the chat server and turns each server reply into stored messages and screen
 * updates. sendMsg starts an UdpSend thread that opens a TCP socket, writes the message as JSON
 * and reads the reply until the server closes. The reply is parsed as a ReceiveMsg and handed to
 * parse, which updates the contact record and saves each message through ImDB. It then signals the
 * main or chat activity's handler, depending on the static State. A HeartBroadCast thread sends an
 * empty message every 5 seconds while logged in, and each reply is processed the same way. The
 * static activity fields, State, chatId and heart are shared by every Tools instance and thread.
 */
package com.valdarel.student.chat;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.valdarel.student.chat.ReceiveMsg.Msg;
import com.valdarel.student.common.Constant;
import com.valdarel.student.main.MainActivity;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.VerSafeUtils;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tools {
    public static final int MAINACTIVITY = 7998;
    public static final int CHATACTIVITY = 7999;

    public static final int SHOW = 8000;
    public static final int FLUSH = 8001;
    public static final int RECEIVEMSG = 8004;
    public static final int CMD_SENDMSG = 0;
    public static final int ACTIVITY_MAIN = 0;
    public static final int ACTIVITY_CHART = 1;
    /**
     * Tips and TipsChat dereference these, so the matching activity must have built a Tools before
     * a reply that notifies it arrives.
     */
    public static MainActivity mainA = null;
    public static ChatActivity chart = null;
    public static int State = MAINACTIVITY;
    private Context mContext;
    public static Map<Integer, List<Msg>> msgContainer = new HashMap<Integer, List<Msg>>();
    /** The peer of the open chat (set by ChatActivity), whose messages arrive read; 0 when none is open. */
    public static int chatId;
    /** The one heartbeat of the process; startCheck replaces it. */
    private static volatile HeartBroadCast heart;
    public static long pretime = 0;
    public static User me = null;
    public boolean isScoketSent;

    /**
     * activityType 0 stores the activity as the main screen and 1 as the chat screen. Any other
     * value stores nothing. A mismatched object fails the cast with ClassCastException.
     */
    public Tools(Object activity, int activityType, Context context) {
        mContext = context;
        switch (activityType) {
            case ACTIVITY_MAIN:
                mainA = (MainActivity) activity;
                break;
            case ACTIVITY_CHART:
                chart = (ChatActivity) activity;
                break;
        }
    }

    /**
     * Returns at once; the network round trip and reply handling run on the new thread, so the
     * flag only records that a send was started.
     */
    public void sendMsg(SentMsg msg) {
        new UdpSend(msg).start();
        isScoketSent = true;
    }

    /**
     * The contact entry gets an unread flag of 0 when the sender is the open chat peer (chatId)
     * and 1 otherwise. In the second case the app is also marked as having a new message. A
     * decoding failure stops the rest of the list.
     */
    public void parse(ReceiveMsg msgs) {
        try {
            List<Msg> msgList = msgs.getValue();
            if (!msgList.isEmpty()) {
                for (Msg msg : msgList) {
                    List<ChatEntity> chatList = ImDB.getInstance(mContext).getChatMessage(msg.putUserId);
                    String content = URLDecoder.decode(msg.getMsgDetail(), "UTF-8");
                    // This local shadows the static me, which is left unchanged.
                    User me = null;
                    if (msg.getPutUserId() == chatId) {
                        me = new User(msg.getGetUserId(), msg.getPutUserId(), content, msg.getChatType(), 0);
                    } else {
                        me = new User(msg.getGetUserId(), msg.getPutUserId(), content, msg.getChatType(), 1);
                        //有最近聊天
                        MyAPP.getInstance().setHasMessage(true);
                    }
                    // A sender with earlier chat history is updated; a first-time sender is saved
                    // as a new contact.
                    if (chatList.size() > 0) {
                        ImDB.getInstance(mContext).updateFriend(me);
                        System.out.println(">>>>>>有数据时更新联系人>>>>>");
                    } else {
                        System.out.println(">>>>>>无数据保存联系人>>>>>");
                        ImDB.getInstance(mContext).saveFriend(me);
                    }

                    receiveMsg(msg);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void startCall() {

    }


    /**
     * Decodes the URL-encoded text, stores it with message type 0 and then notifies the current
     * screen. The chat screen gets the Msg itself as RECEIVEMSG, and the main screen gets a FLUSH
     * with no payload. Any other State gets nothing.
     */
    public void receiveMsg(final Msg msg) {

        try {
            String content = URLDecoder.decode(msg.getMsgDetail(), "UTF-8");
            ChatEntity chatMessage = new ChatEntity();
            chatMessage.setContent(content);
            chatMessage.setSenderId(msg.getPutUserId());
            chatMessage.setReceiverId(msg.getGetUserId());
            chatMessage.setMessageType(0);
            chatMessage.setChatType(msg.getChatType());
            chatMessage.setSendTime(msg.getSendTime());
            //保存消息
            ImDB.getInstance(mContext).saveChatMessage(chatMessage);
            if (Tools.State == Tools.CHATACTIVITY) {
                Tools.TipsChat(RECEIVEMSG, msg);
            } else if (Tools.State == Tools.MAINACTIVITY) {
                Tools.Tips(FLUSH, null);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    public static long getTimel() {
        Date date = new Date();
        return date.getTime();
    }

    /**
     * Empty input gives the current HH:mm. Otherwise the input is split on spaces: if the first
     * part equals today's yyyy-MM-dd the second part is returned, otherwise the first part.
     * Today's date with no space after it has no second part to return.
     */
    public static String getChangeTime(String time) {
        String s;
        if (TextUtils.isEmpty(time)) {
            SimpleDateFormat sfd = new SimpleDateFormat("HH:mm");
            s = sfd.format(System.currentTimeMillis());
        } else {
            System.out.println("接收时间" + time);
            SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd");
            String nowDate = sfd.format(System.currentTimeMillis());
            String[] dateString = time.trim().split(" ");

            if (dateString[0].equals(nowDate)) {
                s = dateString[1];
            } else {
                s = dateString[0];
            }
        }
        return s;
    }

    public static void Tips(int cmd, Object str) {
        Message m = new Message();
        m.what = cmd;
        m.obj = str;
        mainA.handler.sendMessage(m);
    }

    public static void TipsChat(int cmd, Object str) {
        Message m = new Message();
        m.what = cmd;
        m.obj = str;
        chart.handler.sendMessage(m);
    }

    public static void out(String s) {
        Log.v("mes", s);
    }

    /**
     * The new heartbeat is published before the old one is interrupted. The old loop then sees
     * heart is no longer itself and ends, and the interrupt wakes it from its sleep.
     */
    public void startCheck() {
        HeartBroadCast old = heart;
        heart = new HeartBroadCast();
        heart.start();
        if (old != null) {
            old.interrupt();
        }
    }

    class HeartBroadCast extends Thread {

        public void run() {
            // The loop ends on logout or on replacement. An interrupt only breaks the sleep, after
            // which this condition is checked again.
            while (heart == this && MyAPP.getInstance().isLogin_flag()) {
                try {
                    // The reply to this empty message is parsed like any other, so pending
                    // messages come in through it.
                    SentMsg msgBroad = new SentMsg(VerSafeUtils.getVersafe(), Integer.valueOf(MyAPP.getInstance().getUserId_2()), 0, 0, "");
                    sendMsg(msgBroad);
                    sleep(5000);
                } catch (InterruptedException e) {
                    // replaced by a newer heartbeat
                } catch (Exception e) {
                    System.out.println("每5心跳响应广播异常" + e);
                }
            }
        }

    }


    class UdpSend extends Thread {
        SentMsg msg = null;

        UdpSend(SentMsg msg) {
            this.msg = msg;
        }

        @Override
        public void run() {
            try {
                String message;
                String UUID = VerSafeUtils.getEncode();
                //string to json

                String detail = URLEncoder.encode(msg.getMsgDetail(), "UTF-8");
                message = "{\"verSafe\":\"" + UUID + "\",\"putUserId\":" + msg.putUserId + ",\"getUserId\":" + msg.getUserId + ",\"chatType\":" + msg.chatType + ",\"msgDetail\":\"" + detail + "\"}";

                Socket socket = new Socket(Constant.IP_RECEIVE, Constant.PORT_RECEIVE);
                try {
                //向服务器发数据
                OutputStream ops = socket.getOutputStream();
                PrintStream ps = new PrintStream(ops);
                ps.print(message);
                ps.flush();
                //接收服务器返回的消息
                Thread.sleep(100);
                InputStream inputStream = socket.getInputStream();
                DataInputStream input = new DataInputStream(inputStream);
                // The reply is read until the server closes or 102400 bytes are filled, so a
                // longer reply is cut at that size.
                byte b[] = new byte[1024 * 100];
                // the reply may come in several segments; the server closes after it
                int length = 0, n;
                while (length < b.length && (n = input.read(b, length, b.length - length)) != -1) length += n;
                String msg = new String(b, 0, length, "utf-8");
                ReceiveMsg receiveMsg = JSON.parseObject(msg, ReceiveMsg.class);
                parse(receiveMsg);
                //关闭
                ps.close();
                } finally {
                    // Runs even when parsing or the database work in parse throws.
                    socket.close();
                }
            } catch (Exception e) {
                // Any failure lands here, from connecting through parsing and storing the reply.
                System.err.println("发送消息异常" + e);
                // a chat message (not a heartbeat) that failed is reported on the open chat
                if (!"".equals(msg.getMsgDetail()) && Tools.State == CHATACTIVITY) {
                    TipsChat(SHOW, "发送失败，请检查网络");
                }
            }
        }
    }

}
