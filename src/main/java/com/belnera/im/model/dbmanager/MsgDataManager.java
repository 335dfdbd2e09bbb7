/*
 * Stores and reads chat messages for the signed-in user in a per-user SQLite file. The table news
 * holds every message, and last_news holds one latest-message row per conversation. A single
 * shared instance opens a writable handle once, and every method issues its SQL through that
 * handle. Close drops the shared helper, so the next getInstance reopens the file, possibly for a
 * different user id. Read methods map each cursor row onto a MsgBean by column position, and write
 * methods build ContentValues from the same bean fields, with batch methods grouping many writes
 * into one transaction on that handle.
 */
package com.belnera.im.model.dbmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.database.sqlite.SQLiteTransactionListener;

import com.belnera.im.Isolationlayer.IMConfigUtils;
import com.belnera.im.Isolationlayer.IMLogUtils;
import com.belnera.im.Isolationlayer.IMToastUtils;
import com.belnera.im.control.base.initmanager.InitIMManager;
import com.belnera.im.model.engine.HandlerData;
import com.belnera.im.model.entity.MsgBean;

import java.util.ArrayList;
import java.util.List;

public class MsgDataManager {
	/**
	 * Writable handle opened once in the constructor; every query and write in this class goes
	 * through it.
	 */
	private SQLiteDatabase db;
	/**
	 * Static so that Close can reach it; a null value makes getInstance build a fresh instance
	 * even when one still exists.
	 */
	private static MsgDataSqliterHelper dbHelper;
	/**
	 * Schema version handed to the helper, which decides whether the database is created or
	 * upgraded.
	 */
	private static int DB_VERSION = 1;
	/**
	 * Volatile so that the double-checked locking in getInstance publishes a fully built instance
	 * to other threads.
	 */
	private static volatile MsgDataManager instance;

	/**
	 * The unlocked check skips the lock on the common path, and the re-check inside stops two
	 * threads that both saw null from each opening the database. Testing dbHelper as well means a
	 * call after Close rebuilds the instance rather than returning the closed one.
	 */
	public static MsgDataManager getInstance(Context mContext) {
		if (instance == null || dbHelper == null) {
			synchronized (MsgDataManager.class) {
				if (instance == null || dbHelper == null) {
					instance = new MsgDataManager(mContext);
				}
			}
		}
		return instance;
	}

	private MsgDataManager(Context context) {
		// The user id prefixes the file name, so each user gets a separate database file; for user
		// id "42" the file is "42msg.db".
		String DB_NAME = IMConfigUtils.getUserId() + "msg.db";
		dbHelper = new MsgDataSqliterHelper(context, DB_NAME, null, DB_VERSION);
		// Opening the database here means a failure to open throws out of getInstance rather than
		// later in a query.
		db = dbHelper.getWritableDatabase();
	}

	/**
	 * Counts every news row in the conversation with one compiled statement, which is closed right
	 * after the single-value query.
	 */
	public int getCount(String targetId) {
		String sql = "SELECT COUNT(*) FROM news WHERE conversationid= ?";
		SQLiteStatement stmt = db.compileStatement(sql);
		// String.valueOf turns a null id into the text "null", so a null argument counts rows
		// whose conversation id is that literal text instead of making bindString throw.
		stmt.bindString(1, String.valueOf(targetId));
		int count = (int) stmt.simpleQueryForLong();
		stmt.close();
		return count;
	}

	/**
	 * Counts the conversation's rows whose _id is below start, that is, messages older than the
	 * anchor; getAfterCount mirrors this with _id above start.
	 */
	public int getFrontCount(String targetId, String start) {
		String sql = "SELECT COUNT(*) FROM news WHERE conversationid= ? AND _id< ?";
		SQLiteStatement stmt = db.compileStatement(sql);
		stmt.bindString(1, String.valueOf(targetId));
		// A null start binds SQL NULL, and no comparison with NULL is true, so the count comes out
		// as 0 instead of the bind throwing.
		if (start == null) {
			stmt.bindNull(2);
		} else {
			stmt.bindString(2, start);
		}
		int count = (int) stmt.simpleQueryForLong();
		stmt.close();
		return count;
	}

	public int getAfterCount(String targetId, String start) {
		String sql = "SELECT COUNT(*) FROM news WHERE conversationid= ? AND _id> ?";
		SQLiteStatement stmt = db.compileStatement(sql);
		stmt.bindString(1, String.valueOf(targetId));
		if (start == null) {
			stmt.bindNull(2);
		} else {
			stmt.bindString(2, start);
		}
		int count = (int) stmt.simpleQueryForLong();
		stmt.close();
		return count;
	}

	/**
	 * Inserts one message into news and returns the new row id. SQLiteDatabase.insert reports a
	 * failed insert as -1, while an exception thrown while building or inserting the row yields 0.
	 */
	public Long SaveMsg(MsgBean msg) {
		Long uid = 0L;
		try {
			ContentValues values = new ContentValues();
			values.put("contentbuffer", msg.getContentbuffer());

			values.put("contenttype", msg.getContenttype());

			values.put("conversationid", msg.getConversationid());

			values.put("issender", msg.getIssender());

			values.put("messageid", msg.getMessageid());

			values.put("messageofunRead", msg.getMessageofunRead());

			values.put("sendMessagejson", msg.getSendMessagejson());

			values.put("sendmessagestart", msg.getSendmessagestart());

			values.put("sendtime", msg.getSendtime());

			values.put("nickname", msg.getNickname());

			values.put("toname", msg.getToname());

			values.put("urlpath", msg.getUrlpath());

			values.put("path", msg.getPath());

			values.put("report", msg.getReport());

			values.put("ext1", msg.getExt1());

			// "_id" is the null-column hack, which lets insert produce a row even if values were
			// empty.
			uid = db.insert("news", "_id", values);
		} catch (Exception ex) {
			uid = 0L;
			ex.printStackTrace();
		}

		return uid;
	}

	/**
	 * 批量插入数据库
	 * @param msgs
	 */
	public void saveMsgBatch(final List<MsgBean> msgs){
		IMLogUtils.myI("插入数据库方法执行");
		Long uid = 0L;
		int i = 0;
		// A null or empty list only logs; a null handle shows a toast and returns before any
		// transaction is opened.
		if (msgs != null && !msgs.isEmpty()) {
			if (db == null) {
				IMToastUtils.showIMToast("IM数据库异常");
				return;
			}
			// The listener only logs begin, commit and rollback. The inserts run inside this one
			// transaction, so they are committed together rather than one commit per row.
			db.beginTransactionWithListener(new SQLiteTransactionListener() {
				@Override
				public void onBegin() {
					IMLogUtils.myI("消息准备数据："+msgs.size());
				}

				@Override
				public void onCommit() {
					IMLogUtils.myI("消息准备插入数据库");
				}

				@Override
				public void onRollback() {
					IMLogUtils.myI("消息插入数据库失败，回滚");
				}
			});
			try {
				for (MsgBean msg : msgs) {
					// The per-row catch keeps one bad message from ending the loop, so the
					// remaining messages are still inserted and the transaction is still marked
					// successful.
					try {
						i++;
						ContentValues values = new ContentValues();
						values.put("contentbuffer", msg.getContentbuffer());

						values.put("contenttype", msg.getContenttype());

						values.put("conversationid", msg.getConversationid());

						values.put("issender", msg.getIssender());

						values.put("messageid", msg.getMessageid());

						values.put("messageofunRead", msg.getMessageofunRead());

						values.put("sendMessagejson", msg.getSendMessagejson());

						values.put("sendmessagestart", msg.getSendmessagestart());

						values.put("sendtime", msg.getSendtime());

						values.put("nickname", msg.getNickname());

						values.put("toname", msg.getToname());

						values.put("urlpath", msg.getUrlpath());

						values.put("path", msg.getPath());

						values.put("report", msg.getReport());

						values.put("ext1", msg.getExt1());

						uid = db.insert("news", "_id", values);
					} catch (Exception ex) {
						uid = 0L;
						ex.printStackTrace();
					}
				}
				// Reached only when the loop finishes; if something outside the per-row catch
				// throws, this is skipped and endTransaction rolls every insert back.
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Placing endTransaction in finally ends the transaction on every path, and it
				// commits only when setTransactionSuccessful ran.
				db.endTransaction();
			}
		} else {
			IMLogUtils.myI("离线消息数据为空");
		}
	}

	/**
	 * Returns up to number messages of the conversation older than start, newest first; for
	 * example, start "50" and number 20 take at most 20 rows from the _ids below 50, beginning at
	 * 49 and going down.
	 */
	public List<MsgBean> getMsgFrontByFind(String target, String start, int number) {
		List<MsgBean> newsList = new ArrayList<MsgBean>();
		MsgBean news;
		// The first argument requests DISTINCT rows, and the limit is passed as text built from
		// number.
		Cursor cursor = db.query(true, "news", null, "conversationid=? AND _id<? ", new String[] { target, start }, null, null, "_id DESC",
				number + "");
		cursor.moveToFirst();
		// Reading stops at the first row whose conversationid is null, so any later rows are
		// dropped. Columns are read by position, so indexes 0 to 15 must match the column order of
		// the table.
		while (!cursor.isAfterLast() && (cursor.getString(1) != null)) {
			news = new MsgBean();
			news.setId(cursor.getString(0));
			news.setConversationid(cursor.getString(1));
			news.setMessageid(cursor.getString(2));
			news.setContenttype(cursor.getString(3));
			news.setContentbuffer(cursor.getString(4));
			news.setSendtime(cursor.getString(5));
			news.setIssender(cursor.getString(6));
			news.setMessageofunRead(cursor.getString(7));
			news.setSendMessagejson(cursor.getString(8));
			news.setSendmessagestart(cursor.getString(9));
			news.setNickname(cursor.getString(10));
			news.setToname(cursor.getString(11));
			news.setUrlpath(cursor.getString(12));
			news.setPath(cursor.getString(13));
			news.setReport(cursor.getString(14));
			news.setExt1(cursor.getString(15));
			newsList.add(news);
			cursor.moveToNext();
		}

		cursor.close();
		return newsList;
	}

	/**
	 * Pages the same way as getMsgFrontByFind, except that findNum also admits the row whose _id
	 * equals start; with start "50", true can begin at 50, while false begins below 50.
	 */
	public List<MsgBean> getMsgFront(String target, String start, int i, boolean findNum) {
		List<MsgBean> newsList;
		newsList = new ArrayList<MsgBean>();
		MsgBean news;
		Cursor cursor;
		if (findNum) {
			cursor = db.query(true, "news", null, "conversationid=? AND _id<=? ", new String[] { target, start }, null, null, "_id DESC", i + "");
		} else {
			cursor = db.query(true, "news", null, "conversationid=? AND _id<? ", new String[] { target, start }, null, null, "_id DESC", i + "");
		}
		cursor.moveToFirst();
		while (!cursor.isAfterLast() && (cursor.getString(1) != null)) {
			news = new MsgBean();
			news.setId(cursor.getString(0));
			news.setConversationid(cursor.getString(1));
			news.setMessageid(cursor.getString(2));
			news.setContenttype(cursor.getString(3));
			news.setContentbuffer(cursor.getString(4));
			news.setSendtime(cursor.getString(5));
			news.setIssender(cursor.getString(6));
			news.setMessageofunRead(cursor.getString(7));
			news.setSendMessagejson(cursor.getString(8));
			news.setSendmessagestart(cursor.getString(9));
			news.setNickname(cursor.getString(10));
			news.setToname(cursor.getString(11));
			news.setUrlpath(cursor.getString(12));
			news.setPath(cursor.getString(13));
			news.setReport(cursor.getString(14));
			news.setExt1(cursor.getString(15));
			newsList.add(news);
			cursor.moveToNext();
		}

		cursor.close();
		return newsList;
	}

	/**
	 * Pages forward from start in ascending _id order and returns at most i rows, including the
	 * row at start itself, so newer messages come oldest first.
	 */
	public List<MsgBean> getMsgLater(String target, String start, int i) {
		List<MsgBean> newsList;
		newsList = new ArrayList<MsgBean>();
		MsgBean news;
		Cursor cursor;
		cursor = db.query(true, "news", null, "conversationid=? AND _id >? OR _id=? ", new String[] { target, start, start }, null, null, "_id ASC",
				i + "");
		cursor.moveToFirst();
		while (!cursor.isAfterLast() && (cursor.getString(1) != null)) {
			news = new MsgBean();
			news.setId(cursor.getString(0));
			news.setConversationid(cursor.getString(1));
			news.setMessageid(cursor.getString(2));
			news.setContenttype(cursor.getString(3));
			news.setContentbuffer(cursor.getString(4));
			news.setSendtime(cursor.getString(5));
			news.setIssender(cursor.getString(6));
			news.setMessageofunRead(cursor.getString(7));
			news.setSendMessagejson(cursor.getString(8));
			news.setSendmessagestart(cursor.getString(9));
			news.setNickname(cursor.getString(10));
			news.setToname(cursor.getString(11));
			news.setUrlpath(cursor.getString(12));
			news.setPath(cursor.getString(13));
			news.setReport(cursor.getString(14));
			news.setExt1(cursor.getString(15));
			newsList.add(news);
			cursor.moveToNext();
		}

		cursor.close();
		return newsList;
	}

	/**
	 * Reads every message of every conversation in ascending _id order; updateTransfer, saveMsgs
	 * and deleteCurOrgMsg all work from this list.
	 */
	public List<MsgBean> getAllMsg() {
		List<MsgBean> newsList;
		newsList = new ArrayList<MsgBean>();
		MsgBean news;
		Cursor cursor;
		cursor = db.query("news", null, null, null, null, null, "_id ASC");
		cursor.moveToFirst();
		while (!cursor.isAfterLast() && (cursor.getString(1) != null)) {
			news = new MsgBean();
			news.setId(cursor.getString(0));
			news.setConversationid(cursor.getString(1));
			news.setMessageid(cursor.getString(2));
			news.setContenttype(cursor.getString(3));
			news.setContentbuffer(cursor.getString(4));
			news.setSendtime(cursor.getString(5));
			news.setIssender(cursor.getString(6));
			news.setMessageofunRead(cursor.getString(7));
			news.setSendMessagejson(cursor.getString(8));
			news.setSendmessagestart(cursor.getString(9));
			news.setNickname(cursor.getString(10));
			news.setToname(cursor.getString(11));
			news.setUrlpath(cursor.getString(12));
			news.setPath(cursor.getString(13));
			news.setReport(cursor.getString(14));
			news.setExt1(cursor.getString(15));
			newsList.add(news);
			cursor.moveToNext();
		}

		cursor.close();
		return newsList;
	}

	/**
	 * Loads the whole conversation currently held by InitIMManager, sorted by the sendtime column
	 * rather than by _id.
	 */
	public List<MsgBean> getAllMsgByTime() {
		List<MsgBean> newsList;
		newsList = new ArrayList<MsgBean>();
		MsgBean news;
		Cursor cursor;
		cursor = db.query("news", null, "conversationid=?", new String[] { InitIMManager.getInstance().getConversitionID() }, null, null,
				"sendtime ASC");
		cursor.moveToFirst();
		while (!cursor.isAfterLast() && (cursor.getString(1) != null)) {
			news = new MsgBean();
			news.setId(cursor.getString(0));
			news.setConversationid(cursor.getString(1));
			news.setMessageid(cursor.getString(2));
			news.setContenttype(cursor.getString(3));
			news.setContentbuffer(cursor.getString(4));
			news.setSendtime(cursor.getString(5));
			news.setIssender(cursor.getString(6));
			news.setMessageofunRead(cursor.getString(7));
			news.setSendMessagejson(cursor.getString(8));
			news.setSendmessagestart(cursor.getString(9));
			news.setNickname(cursor.getString(10));
			news.setToname(cursor.getString(11));
			news.setUrlpath(cursor.getString(12));
			news.setPath(cursor.getString(13));
			news.setReport(cursor.getString(14));
			news.setExt1(cursor.getString(15));
			newsList.add(news);
			cursor.moveToNext();
		}

		cursor.close();
		return newsList;
	}

	/**
	 * Returns the conversation's message with the highest _id, or null when it has none. The query
	 * loads all of the conversation's rows in ascending order and then jumps to the last one.
	 */
	public MsgBean getLastMsg(String target) {
		MsgBean news;
		Cursor cursor;
		cursor = db.query("news", null, "conversationid=?", new String[] { target }, null, null, "_id ASC");
		// Checking the count first keeps the column reads below from running on a cursor that has
		// no row.
		if (cursor.getCount() == 0) {
			cursor.close();
			return null;
		}
		cursor.moveToLast();
		news = new MsgBean();
		news.setId(cursor.getString(0));
		news.setConversationid(cursor.getString(1));
		news.setMessageid(cursor.getString(2));
		news.setContenttype(cursor.getString(3));
		news.setContentbuffer(cursor.getString(4));
		news.setSendtime(cursor.getString(5));
		news.setIssender(cursor.getString(6));
		news.setMessageofunRead(cursor.getString(7));
		news.setSendMessagejson(cursor.getString(8));
		news.setSendmessagestart(cursor.getString(9));
		news.setNickname(cursor.getString(10));
		news.setToname(cursor.getString(11));
		news.setUrlpath(cursor.getString(12));
		news.setPath(cursor.getString(13));
		news.setReport(cursor.getString(14));
		news.setExt1(cursor.getString(15));
		cursor.close();
		return news;
	}

	/**
	 * Searches a conversation for messages whose nickname or contentbuffer contains the text,
	 * limited to content types "1" and "9", newest first.
	 */
	public List<MsgBean> GetUserList(String conversationid, String message) {
		List<MsgBean> newsList = new ArrayList<MsgBean>();
		MsgBean news;
		Cursor cursor;
		String sql = "select * from news where conversationid = ? and ( ";
		sql = sql + " nickname like ? or contentbuffer like ? ) ";
		sql = sql + " and ( contenttype = \"1\" or contenttype = \"9\" ) ";
		sql = sql + " order by _id DESC ";
		// The text is wrapped in % on both sides to get a contains match, so "hi" becomes "%hi%";
		// any % or _ inside message also acts as a LIKE wildcard.
		cursor = db.rawQuery(sql, new String[] { String.valueOf(conversationid), "%" + message + "%", "%" + message + "%" });
		cursor.moveToFirst();
		while (!cursor.isAfterLast() && (cursor.getString(1) != null)) {
			news = new MsgBean();
			news.setId(cursor.getString(0));
			news.setConversationid(cursor.getString(1));
			news.setMessageid(cursor.getString(2));
			news.setContenttype(cursor.getString(3));
			news.setContentbuffer(cursor.getString(4));
			news.setSendtime(cursor.getString(5));
			news.setIssender(cursor.getString(6));
			news.setMessageofunRead(cursor.getString(7));
			news.setSendMessagejson(cursor.getString(8));
			news.setSendmessagestart(cursor.getString(9));
			news.setNickname(cursor.getString(10));
			news.setToname(cursor.getString(11));
			news.setUrlpath(cursor.getString(12));
			news.setPath(cursor.getString(13));
			news.setReport(cursor.getString(14));
			news.setExt1(cursor.getString(15));
			newsList.add(news);
			cursor.moveToNext();
		}

		cursor.close();
		return newsList;
	}

	/**
	 * Sets the send status on every row carrying that message id and returns how many rows
	 * changed, which is 0 when none match.
	 */
	public int UpdateSendStatus(String messageID, String status) {
		int id = 0;
		ContentValues values = new ContentValues();
		values.put("sendmessagestart", status);
		id = db.update("news", values, "messageid=?", new String[] { messageID });
		return id;
	}

	/**
	 * Sets messageofunRead to "1" on the rows with this message id; the returned count is 0 when
	 * no row has that id.
	 */
	public int UpdateSoundReadStatus(String MessageID) {
		int id = 0;
		ContentValues values = new ContentValues();
		values.put("messageofunRead", "1");
		id = db.update("news", values, "messageid=?", new String[] { MessageID });
		return id;
	}

	/**
	 * Sets report to "1" on the rows with this message id and returns the number of rows changed.
	 */
	public int UpdateReportStatusByMsgId(String MessageID) {
		int id = 0;
		ContentValues values = new ContentValues();
		values.put("report", "1");
		id = db.update("news", values, "messageid=?", new String[] { MessageID });
		return id;
	}

	/**
	 * Moves every row whose status is "1" to "3" across all conversations in a single update and
	 * returns the count. When there is no handle, it returns 0 instead of throwing.
	 */
	public int UpdateSendStatus() {
		if (null == db) {
			return 0;
		}
		int id = 0;
		ContentValues values = new ContentValues();
		values.put("sendmessagestart", "3");
		id = db.update("news", values, "sendmessagestart=?", new String[] { "1" });
		return id;
	}

	/**
	 * isSend picks both the column and the rows within one conversation: nickname on rows with
	 * issender "1", or toname on rows with issender "0".
	 */
	public int UpdateNickName(boolean isSend, String nick, String conversitionID) {
		int id;
		ContentValues values = new ContentValues();
		if (isSend) {
			values.put("nickname", nick);
			id = db.update("news", values, "conversationid=? AND issender=?", new String[] { conversitionID, "1" });
		} else {
			values.put("toname", nick);
			id = db.update("news", values, "conversationid=? AND issender=?", new String[] { conversitionID, "0" });
		}
		return id;
	}

	/**
	 * Reads every message and writes its nickname, toname and contentbuffer back by message id.
	 * Each row is a separate update with no surrounding transaction, and the method returns true
	 * whatever the updates report.
	 */
	public boolean updateTransfer() {
		ArrayList<MsgBean> array = (ArrayList<MsgBean>) getAllMsg();
		for (MsgBean entity : array) {
			ContentValues values = new ContentValues();

			values.put("nickname", entity.getNickname());

			values.put("toname", entity.getToname());

			values.put("contentbuffer", entity.getContentbuffer());
			db.update("news", values, "messageid=?", new String[] { entity.getMessageid() });
		}
		return true;
	}

	/**
	 * Deletes every news row of the conversation and returns how many were removed; last_news is
	 * left as it is, and DelLastMsg clears that table.
	 */
	public int DelMsgByConversitionId(String conversitionID) {
		int icont = 0;
		icont = db.delete("news", "conversationid=?", new String[] { conversitionID });
		return icont;
	}

	/**
	 * Deletes all news rows that share the message id and returns the count.
	 */
	public int DelMsgByMsgId(String msgID) {
		int id = 0;
		id = db.delete("news", "messageid=?", new String[] { msgID });
		return id;
	}

	/**
	 * A null where clause deletes every row in news, across all conversations.
	 */
	public int DelAllMsg() {
		int id = 0;
		id = db.delete("news", null, null);
		return id;
	}

	/**
	 * Closes the helper and its database, then drops the references. The next getInstance
	 * builds a new helper.
	 */
	public static void Close() {
		// The guard means that a second Close, or a Close before any getInstance, only clears the
		// fields.
		if (dbHelper != null) {
			dbHelper.close();
		}
		instance = null;
		dbHelper = null;
	}

	/**
	 * Rebuilds news in one transaction. It snapshots the current rows, empties the table, inserts
	 * the rows from HandlerData.getTransferData, and then re-inserts the snapshot.
	 */
	public void saveMsgs(Context context) {
		if (null == db) {
			return;
		}
		db.beginTransaction();
		// 查询该表中的所有数据删除重新保存
		ArrayList<MsgBean> msgBeanArray = (ArrayList<MsgBean>) MsgDataManager.getInstance(context).getAllMsg();
		// The delete runs after the snapshot has been read, so the rows to re-save are already
		// held in memory.
		MsgDataManager.getInstance(context).DelAllMsg();

		// 保存原来旧表中所有数据到该表中
		ArrayList<MsgBean> oldMsgBeanArray = HandlerData.getTransferData();
		// Transferred rows are inserted first. SaveMsg never writes _id, so every row gets a new
		// one, and the transferred rows end up ahead of the re-saved rows in _id order.
		for (MsgBean msgBean : oldMsgBeanArray) {
			try {
				SaveMsg(msgBean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 保存该表中所有数据
		for (MsgBean msgBean : msgBeanArray) {
			try {
				SaveMsg(msgBean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Once both loops are done, the transaction is marked successful and endTransaction
		// commits it.
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Insert counterpart of SaveMsg for last_news, used by saveOrUpdateMsg when the conversation
	 * has no row yet; it likewise returns 0 on an exception.
	 */
	private Long SaveLastMsg(MsgBean msg) {
		Long uid = 0L;
		try {
			ContentValues values = new ContentValues();
			values.put("contentbuffer", msg.getContentbuffer());

			values.put("contenttype", msg.getContenttype());

			values.put("conversationid", msg.getConversationid());

			values.put("issender", msg.getIssender());

			values.put("messageid", msg.getMessageid());

			values.put("messageofunRead", msg.getMessageofunRead());

			values.put("sendMessagejson", msg.getSendMessagejson());

			values.put("sendmessagestart", msg.getSendmessagestart());

			values.put("sendtime", msg.getSendtime());

			values.put("nickname", msg.getNickname());

			values.put("toname", msg.getToname());

			values.put("urlpath", msg.getUrlpath());

			values.put("path", msg.getPath());

			values.put("report", msg.getReport());

			values.put("ext1", msg.getExt1());

			uid = db.insert("last_news", "_id", values);
		} catch (Exception ex) {
			uid = 0L;
			ex.printStackTrace();
		}

		return uid;
	}

	/**
	 * Overwrites every last_news row of the message's conversation with this message's fields and
	 * returns the number changed, or 0 on an exception.
	 */
	private int updateLastMsg(MsgBean msg) {
		int id = 0;
		try {
			ContentValues values = new ContentValues();
			values.put("contentbuffer", msg.getContentbuffer());

			values.put("contenttype", msg.getContenttype());

			values.put("conversationid", msg.getConversationid());

			values.put("issender", msg.getIssender());

			values.put("messageid", msg.getMessageid());

			values.put("messageofunRead", msg.getMessageofunRead());

			values.put("sendMessagejson", msg.getSendMessagejson());

			values.put("sendmessagestart", msg.getSendmessagestart());

			values.put("sendtime", msg.getSendtime());

			values.put("nickname", msg.getNickname());

			values.put("toname", msg.getToname());

			values.put("urlpath", msg.getUrlpath());

			values.put("path", msg.getPath());

			values.put("report", msg.getReport());

			values.put("ext1", msg.getExt1());

			id = db.update("last_news", values, "conversationid=?", new String[] { msg.getConversationid() });
		} catch (Exception ex) {
			id = 0;
			ex.printStackTrace();
		}
		return id;
	}

	/**
	 * Keeps one row per conversation in last_news by counting existing rows, then inserting when
	 * there are none and updating otherwise. The count and the write are separate statements, and
	 * saveLastMsgBatch runs each pair inside its transaction.
	 */
	public void saveOrUpdateMsg(MsgBean msg) {

		String targetId = msg.getConversationid();
		String sql = "SELECT COUNT(*) FROM last_news WHERE conversationid= ?";
		SQLiteStatement stmt = db.compileStatement(sql);
		stmt.bindString(1, String.valueOf(targetId));
		int count = (int) stmt.simpleQueryForLong();
		stmt.close();
		if (count == 0) {
			SaveLastMsg(msg);
		} else {
			updateLastMsg(msg);
		}
	}

	/**
	 * Returns true when last_news has a row for the conversation; the news table is not consulted.
	 */
	public boolean isHaveMsg(String conversitionId) {
		String sql = "SELECT COUNT(*) FROM last_news WHERE conversationid= ?";
		SQLiteStatement stmt = db.compileStatement(sql);
		stmt.bindString(1, String.valueOf(conversitionId));
		int count = (int) stmt.simpleQueryForLong();
		stmt.close();
		if (count == 0) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * Removes the conversation's row from last_news only; news keeps its messages.
	 */
	public int DelLastMsg(String conversitionID) {
		int id = 0;
		id = db.delete("last_news", "conversationid=?", new String[] { conversitionID });
		return id;
	}

	/**
	 * Reads the last_news row with the highest _id for the conversation, or returns null when
	 * there is none.
	 */
	public MsgBean getLastMsgByConId(String target) {
		MsgBean news;
		Cursor cursor;
		cursor = db.query("last_news", null, "conversationid=?", new String[] { target }, null, null, "_id ASC");
		if (cursor.getCount() == 0) {
			cursor.close();
			return null;
		}
		cursor.moveToLast();
		news = new MsgBean();
		news.setId(cursor.getString(0));
		news.setConversationid(cursor.getString(1));
		news.setMessageid(cursor.getString(2));
		news.setContenttype(cursor.getString(3));
		news.setContentbuffer(cursor.getString(4));
		news.setSendtime(cursor.getString(5));
		news.setIssender(cursor.getString(6));
		news.setMessageofunRead(cursor.getString(7));
		news.setSendMessagejson(cursor.getString(8));
		news.setSendmessagestart(cursor.getString(9));
		news.setNickname(cursor.getString(10));
		news.setToname(cursor.getString(11));
		news.setUrlpath(cursor.getString(12));
		news.setPath(cursor.getString(13));
		news.setReport(cursor.getString(14));
		news.setExt1(cursor.getString(15));
		cursor.close();
		return news;
	}

	/**
	 * 批量插入last_news数据库中
	 * @param msgs
	 */
	public void saveLastMsgBatch(final List<MsgBean> msgs){
		// Null or empty input returns at once, and a null handle shows a toast and returns.
		if (msgs != null && !msgs.isEmpty()) {
			if (db == null) {
				IMToastUtils.showIMToast("IM数据库异常");
				return;
			}
				try {
					db.beginTransaction();
					for (MsgBean msg : msgs) {
						try {
							// Each message goes through saveOrUpdateMsg inside the one
							// transaction; an exception for one message is logged and the loop
							// carries on.
							saveOrUpdateMsg(msg);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					db.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					db.endTransaction();
				}
		} else {
			return;
		}
	}

	/**
	 * 删除当前租户中的数据
	 * @param orgId
	 */
	public void deleteCurOrgMsg(long orgId){
		// Deletes from news every message whose org id matches orgId, all in one transaction that
		// commits only if the whole scan finishes.
		if (db == null) {
			IMToastUtils.showIMToast("IM数据库异常");
			return;
		}
		try {
			db.beginTransaction();
			// The full list is read before any delete, and each match goes through DelMsgByMsgId,
			// which removes every row sharing that message id.
			List<MsgBean> noReadMsgs = getAllMsg();
			for (MsgBean msgBean : noReadMsgs){
				// Compared as text: a row without an org id (a tip's is "") is kept, and the other
				// rows are still checked.
				if (String.valueOf(orgId).equals(msgBean.getOrgId())){
					DelMsgByMsgId(msgBean.getMessageid());
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
}
