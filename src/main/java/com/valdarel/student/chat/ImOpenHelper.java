/*
 * Creates the friend and chat_message tables when the database is first created, and these are the
 * tables that ImDB reads and writes.
 */
package com.valdarel.student.chat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ImOpenHelper extends SQLiteOpenHelper{
	/**
	 * No primary key or unique constraint, so every insert adds a row, even for the same user and
	 * friend pair.
	 */
	public static final String CREATE_FRIEND="create table if not exists friend" +
														"(userid integer ," +
														"friendid integer," +
														"name text," +
														"photo text," +
														"content text," +
														"unreadcount integer," +
														"chattype integer)";
	public static final String CREATE_CHAT_MESSAGE="create table if not exists chat_message" +
														"(userid integer," +
														"friendid integer," +
														"type integer," +
														"chattype integer," +
														"sendtime text," +
														"content text)";
    public ImOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version) {
        super(context, name, factory, version);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_FRIEND);
        System.out.println("创建表："+CREATE_FRIEND);
        db.execSQL(CREATE_CHAT_MESSAGE);
    }
    /**
     * Empty, so moving to a newer version leaves the existing tables and data as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
