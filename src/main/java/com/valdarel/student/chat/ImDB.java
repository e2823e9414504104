/*
 * Keeps chat data in a local SQLite database reached through one lazily created shared instance: a
 * friend table with conversation summaries and a chat_message table with single messages. Every
 * query and insert is scoped to the current user id from MyAPP, so rows of different logged-in
 * users stay apart. saveFriend may defer its insert to an HTTP callback when the incoming name is
 * empty, so that row can appear after the method returns. updateFriend rewrites the stored unread
 * count and last content, getAllFriend reads the summaries back for the message list, and
 * saveChatMessage and getChatMessage write and read the single messages.
 */
package com.valdarel.student.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.student.common.Constant;
import com.valdarel.student.entity.ChatUserInfo;
import com.valdarel.student.main.MyAPP;

import java.util.ArrayList;
import java.util.List;

public class ImDB{
	public static final String DB_NAME="xuefu_chat";
    public static final int VERSION=1;
    /**
     * Opened writable once in the constructor and used for the whole life of the instance.
     */
    private SQLiteDatabase db;
    private static ImDB imDB;
    private Context context;
    /**
     * Shared by all saveFriend calls and overwritten by each one, including from the deferred
     * callback.
     */
    private String nickeName;
    private String photo;
    private HttpUtils mHttpUtils;
    
    private ImDB(Context context){
        this.context=context;
        ImOpenHelper dbHelper=new ImOpenHelper(context, DB_NAME, null, VERSION); 
        mHttpUtils = new HttpUtils();
        db=dbHelper.getWritableDatabase();
    }
    /**
     * Synchronized so two threads can't both build an instance; the context from the first call is
     * the one that is kept.
     */
    public synchronized static ImDB getInstance(Context context){
        if(imDB==null){
            imDB=new ImDB(context);
        }
        return imDB;
    }
    /*
     * save friend
     */
    public void saveFriend(final User message){
    	// Adds a new friend row on every call; nothing here checks for an existing row for the
    	// same friend.
    	nickeName = message.getUserName();
    	photo = message.getPhoto();
    	//////入库名字，头像为空？用发送方的userid,查询发送方的信息，再头像用库
    	if (TextUtils.isEmpty(message.getUserName())) {
    		// With no name, the sender's name and photo are looked up by friend id first, and the
    		// row is written from the callback rather than before this method returns.
    		final String url = Constant.Get_ChatContacts_RecordByObjUserId+"&userId="+MyAPP.getInstance().getUserId_2()+"&ObjectUserId=" + message.getFriendid();
    		System.out.println("查询信息url=" + url);
    		mHttpUtils.send(HttpRequest.HttpMethod.GET, url,
    				new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String json = responseInfo.result;
								System.out.println("请求个人信息---json = " + json);
								ChatUserInfo action_entity = JSON.parseObject(json, ChatUserInfo.class);
								// Only a true sign writes the row, using the first entry of the
								// returned value list and the photo path joined to the image base
								// URL; any other sign writes nothing.
								if(action_entity.getSign().toLowerCase().equals("true")){
									ChatUserInfo.ChatUser user = (ChatUserInfo.ChatUser) action_entity.getValue().get(0);
									nickeName = user.getObjectName();
									photo = Constant.IMG_URL+user.getObjectPhoto();
									ContentValues values=new ContentValues();
							        values.put("userid", Integer.valueOf(MyAPP.getInstance().getUserId_2()));
							        values.put("friendid", message.getFriendid());
							        values.put("name", nickeName);
							        values.put("photo", photo);
							        values.put("content", message.getContent());
							        values.put("unreadcount", message.getUnReadCount());
							        values.put("chattype", message.getChatType());
							        db.insert("friend", null, values);
							        Log.e("数据库onSuccess",values+"");
								}
							}
							@Override
							public void onFailure(HttpException error, String msg) {
								// On a network failure the row is still written, with the name and
								// photo as received, which may be empty.
								ContentValues values=new ContentValues();
						        values.put("userid", Integer.valueOf(MyAPP.getInstance().getUserId_2()));
						        values.put("friendid", message.getFriendid());
						        values.put("name", message.getUserName());
						        values.put("photo", message.getPhoto());
						        values.put("content", message.getContent());
						        values.put("unreadcount", message.getUnReadCount());
						        values.put("chattype", message.getChatType());
						        db.insert("friend", null, values);
						        Log.e("数据库onFailure",values+"");
							}
    					});
		}else{	
			ContentValues values=new ContentValues();
	        values.put("userid", Integer.valueOf(MyAPP.getInstance().getUserId_2()));
	        values.put("friendid", message.getFriendid());
	        values.put("name", message.getUserName());
	        values.put("photo", message.getPhoto());
	        values.put("content", message.getContent());
	        values.put("unreadcount", message.getUnReadCount());
	        values.put("chattype", message.getChatType());
	        db.insert("friend", null, values);
		}
    }
    
    /*
     * update friend
     */
    public void updateFriend(User message){
    	// Merges an incoming message into the stored friend row; the photo changes only when the
    	// incoming one is non-empty and differs from the stored one.
    	int unReadcount = message.getUnReadCount(); //新发来的信息数量
    	Cursor cursor=db.rawQuery("select * from friend where userid = "+MyAPP.getInstance().getUserId_2()+" and friendid = "+message.getFriendid(),null);
    	if (cursor != null) {
			while (cursor.moveToNext()) {
				System.out.println("是否有记录数据"+cursor.getString(cursor.getColumnIndex("content")));
				System.out.println("message.getPhoto()"+message.getPhoto()+"数据库头像"+cursor.getString(cursor.getColumnIndex("photo")));
				if(!TextUtils.isEmpty(message.getPhoto()) && !message.getPhoto().equals(cursor.getString(cursor.getColumnIndex("photo")))){
					String sql = "update friend set photo = ? where friendid = "
							+ message.getFriendid() + " and userid = " + MyAPP.getInstance().getUserId_2();
					System.out.println("操作更改头像数据："+sql);
					db.execSQL(sql, new Object[]{message.getPhoto()});
				}
	    		// An incoming zero resets the count to 0; any other value means one more than
	    		// stored, not stored plus incoming, so stored 3 with incoming 5 becomes 4. With
	    		// several rows for the friend, the last row read decides.
	    		if(unReadcount == 0){
	    			message.setUnReadCount(0); //如果unReadcount=0 则不设置未读
	    		}else{
	    			message.setUnReadCount(cursor.getInt(cursor.getColumnIndex("unreadcount"))+1);
	    		}
			}
			// Runs after the loop even when no row matched; then the update changes nothing and
			// the message keeps its own unread count.
			String sql = "update friend set unreadcount = " + message.getUnReadCount()+ ", content = ?"
					+ " where friendid = "+message.getFriendid()+" and userid = "+MyAPP.getInstance().getUserId_2();
			db.execSQL(sql, new Object[]{message.getContent()});
			cursor.close();
		}
    }
    
    /*
     * get the list of friend
     */
    public List<User> getAllFriend(){
    	
    	// Builds one entry for each stored friend row of the current user.
    	List<User> messages=new ArrayList<User>();
    	Cursor cursor1=db.rawQuery("select * from friend where userid = "+Integer.valueOf(MyAPP.getInstance().getUserId_2()),null);
    	if (cursor1 != null) {
			while (cursor1.moveToNext()) {
				int friendId = cursor1.getInt(cursor1.getColumnIndex("friendid"));
		    	// Re-reads all rows for this friend and keeps only the last one in cursor order as
		    	// the entry.
		    	Cursor cursor=db.rawQuery("select * from friend where userid = "+MyAPP.getInstance().getUserId_2()+" and friendid = "+friendId,null);
		    	List<User> friendMessages = new ArrayList<User>();
		    	if (cursor != null) {
					while (cursor.moveToNext()) {
						User message=new User();
				        
						message.setFriendid(cursor.getInt(cursor.getColumnIndex("friendid"))); 
						System.out.println("cursor有数据friendid="+message.getFriendid());
						message.setUserName(cursor.getString(cursor.getColumnIndex("name"))); 
						message.setPhoto(cursor.getString(cursor.getColumnIndex("photo"))); 
						message.setContent(cursor.getString(cursor.getColumnIndex("content")));
						message.setUnReadCount(cursor.getInt(cursor.getColumnIndex("unreadcount")));
						message.setChatType(cursor.getInt(cursor.getColumnIndex("chattype")));
					    friendMessages.add(message);
					    System.out.println("cursor有数据="+message.toString());
					}
					cursor.close();
				}
		    	// The outer row itself matches this query, so the list holds at least that row.
		    	messages.add(friendMessages.get(friendMessages.size()-1));
			}
		}     
    	if(cursor1!=null){
            cursor1.close();
        }
        return messages;
    }
    /*
     * save chat message
     */
    public void saveChatMessage(ChatEntity message){
    	ContentValues values=new ContentValues();
    	System.out.println(message.toString());
        values.put("userid", Integer.valueOf(MyAPP.getInstance().getUserId_2()));
        // Message type 1 stores the receiver as the friend with type 1; any other type stores the
        // sender as the friend with type 0, and getChatMessage returns this stored type as the
        // message type.
        if (message.getMessageType()  == 1){
        	values.put("friendid", message.getReceiverId());
        	values.put("type", 1);
        }else{
        	values.put("friendid", message.getSenderId());
        	values.put("type", 0);
        }
        values.put("content", message.getContent());
        values.put("sendtime", message.getSendTime());
        values.put("chattype", message.getChatType());
        
        db.insert("chat_message", null, values);
    }
    /*
     * get chat message
     */
    public List<ChatEntity> getChatMessage(int friendId){
    	// There is no ordering clause, so messages come back in the order SQLite returns the rows.
    	Cursor cursor=db.rawQuery("select * from chat_message where userid = "+MyAPP.getInstance().getUserId_2()+" and friendid = "+friendId,null);
    	List<ChatEntity> allMessages=new ArrayList<ChatEntity>();
    	if (cursor != null) {
    		while (cursor.moveToNext()) {
    			ChatEntity message = new ChatEntity();
    			message.setContent(cursor.getString(cursor.getColumnIndex("content")));
    			message.setMessageType(cursor.getInt(cursor.getColumnIndex("type")));
    			message.setSendTime(cursor.getString(cursor.getColumnIndex("sendtime")));
    			message.setChatType(cursor.getInt(cursor.getColumnIndex("chattype")));
    			allMessages.add(message);
    		}
    	}
    	if(cursor!=null){
            cursor.close();
        }
        return allMessages;
    }
}
