/*
 * Keeps news articles in the NEWSMASTER table, keyed by publication time, and the last refresh
 * time of each feed URL in FEEDHISTORY, on a SQLite database that the open helper creates on first
 * use. Articles enter through insertArticle, which on a duplicate PUBDATE merges the new category
 * into the stored comma-separated CATEGORY value. getAllCategories splits that value back into
 * distinct names, and getAllArticles filters on it by substring. Read and favorite flags are
 * changed by PUBDATE, and deleteDataOlderThan removes rows that are not favorites. Every method
 * that builds a FeedItem reads columns by index, so they all depend on the column order in the
 * CREATE statement.
 */
package com.symetra.newsinshort.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.symetra.newsinshort.bean.FeedItem;

import java.util.ArrayList;

public class SQLHelper extends SQLiteOpenHelper {

	/**
	 * File name and schema version passed to the open helper; raising the version makes the
	 * framework call onUpgrade on existing installs.
	 */
	private static final String DATABASE_NAME = "SonuDailyNews.db";

	private static final int DATABASE_VERSION = 1;

	public static final String _TABLE_MASTER = "NEWSMASTER";

	public static final String _TABLE_FEED_HISTORY = "FEEDHISTORY";

	/**
	 * Column order is relied on by index everywhere: 0 PUBDATE, 1 SOURCE, 2 CATEGORY, 3 TITLE, 4
	 * SHORTDESCRIPTION, 5 TARGETURL, 6 IMAGEURL, 7 THUMBNAILURL, 8 ISREAD, 9 ISFAV. PUBDATE is the
	 * primary key, so two articles with the same timestamp collide and take the merge path in
	 * insertArticle.
	 */
	public static final String _CREATE_TABLE_MASTER = "CREATE TABLE "
			+ _TABLE_MASTER + " (" + FIELDS._PUBDATE + " NUMERIC PRIMARY KEY," + FIELDS._SOURCE
			+ " TEXT," + FIELDS._CATEGORY + " TEXT," + FIELDS._TITLE + " TEXT," + FIELDS._DESCRIPTION
			+ " TEXT," + FIELDS._TARGET_URL + " TEXT," + FIELDS._IMAGE_URL + " TEXT,"
			+ FIELDS._THUMBNAIL_URL + " TEXT," + FIELDS._ISREAD + " INTEGER DEFAULT 0,"
			+ FIELDS._ISFAV + " INTEGER DEFAULT 0" + ")";

	/**
	 * One row per feed URL; getFeedLatestUpdated reads LASTUPDATED as column 1.
	 */
	public static final String _CREATE_TABLE_FEED_HISTORY = "CREATE TABLE "
			+ _TABLE_FEED_HISTORY + " (" + FIELDS._FEED_URL + " TEXT PRIMARY KEY,"
			+ FIELDS._LAST_UPDATED + " NUMERIC)";


	public SQLHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Util.log("entered onCreate()");
		db.execSQL(_CREATE_TABLE_MASTER);

		db.execSQL(_CREATE_TABLE_FEED_HISTORY);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Util.log("entered onUpgrade()");
		onCreate(db);
	}


	/**
	 * The distinct query returns each distinct CATEGORY string, which may be a merged list. Each
	 * part is trimmed and added once, in order of first appearance; for example, rows
	 * "Sports,World" and "World" give [Sports, World].
	 */
	public ArrayList<String> getAllCategories() {
		ArrayList<String> list = new ArrayList<String>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.query(true, _TABLE_MASTER, new String[] { FIELDS._CATEGORY },
				null, null, null, null, null, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			String cat = c.getString(0);
			System.out.println(cat);
			String catItems[] = cat.split(",");
			for (int i = 0; i < catItems.length; i++) {
				if (catItems[i] != null
						&& !list.contains(catItems[i].trim())) {
					list.add(catItems[i].trim());
				}
			}
			c.moveToNext();
		}
		c.close();
		return list;
	}

	/**
	 * True when at least one row has ISFAV set to 1; the count alone decides the result.
	 */
	public boolean isFavExists() {
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.query(_TABLE_MASTER, null, FIELDS._ISFAV + "=1",
				null, null, null, null);
		c.moveToFirst();
		boolean result = c.getCount() > 0;
		c.close();
		return result;
	}

	/**
	 * Returns -1 when the URL has no history row, so callers can tell a feed that was never
	 * fetched from a stored time.
	 */
	public long getFeedLatestUpdated(String feedUrl) {
		String condition = FIELDS._FEED_URL + "=?";
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.query(_TABLE_FEED_HISTORY, null, condition,
				new String[] { String.valueOf(feedUrl) }, null, null, null);
		c.moveToFirst();
		long result = -1;
		if (c.getCount() > 0) {
			result = c.getLong(1);
		}
		c.close();
		return result;
	}

	/**
	 * Works as an upsert: it looks the URL up first, then either updates LASTUPDATED or inserts a
	 * new row. The lookup cursor stays open until after the write.
	 */
	public void updateFeedHistory(String feedUrl, long updateWithTime) {
		String condition = FIELDS._FEED_URL + "=?";
		String[] conditionArgs = new String[] { String.valueOf(feedUrl) };
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.query(_TABLE_FEED_HISTORY, null, condition, conditionArgs, null,
				null, null);
		c.moveToFirst();
		SQLiteDatabase sdb;
		if (c.getCount() > 0) {
			sdb = getWritableDatabase();
			sdb.execSQL("update " + _TABLE_FEED_HISTORY + " set "
					+ FIELDS._LAST_UPDATED + "=" + updateWithTime + " where "
					+ condition, conditionArgs);
		} else {
			ContentValues cv = new ContentValues();
			cv.put(FIELDS._FEED_URL, feedUrl);
			cv.put(FIELDS._LAST_UPDATED, updateWithTime);
			sdb = getWritableDatabase();
			sdb.insertOrThrow(_TABLE_FEED_HISTORY, null, cv);
		}
		c.close();
	}

	/**
	 * Looks the row up by PUBDATE in the table that is passed in and returns null when none
	 * matches.
	 */
	public FeedItem getFeedItemOf(String categoryTable, long pubDate) {
		SQLiteDatabase db = getReadableDatabase();
		String condition = FIELDS._PUBDATE + "=" + pubDate;
		Cursor c = db.query(categoryTable, null, condition, null, null, null,
				null);
		c.moveToFirst();
		FeedItem item = null;
		if (!c.isAfterLast()) {
			item = new FeedItem(c.getLong(0), c.getString(1), c.getString(2),
					c.getString(3), c.getString(4), c.getString(5),
					c.getString(6), c.getString(7), c.getInt(8)==1, c.getInt(9)==1);
		}

		c.close();
		return item;
	}

	public ArrayList<FeedItem> getAllArticles(String selectedCategory,
	                                          String categoryTable,long updatedLast) {
		Util.log("getAllArticles: "+selectedCategory+", "+categoryTable+","+updatedLast);
		ArrayList<FeedItem> list = new ArrayList<FeedItem>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor c;
		String condition = null;
		String[] conditionArgs = null;
		// A null or "ALL" category applies no filter, and "Favorites" selects ISFAV=1. Any other
		// name uses LIKE with wildcards so it also matches merged lists; for example, "World"
		// matches "Sports,World", and it matches any category that contains the text.
		if (selectedCategory != null) {
			if ("Favorites".equals(selectedCategory)) {
				condition = FIELDS._ISFAV + "=1";
			} else if (!"ALL".equals(selectedCategory)) {
				condition = FIELDS._CATEGORY + " like ?";
				conditionArgs = new String[] { "%" + selectedCategory + "%" };
			}
		}
		// Unread rows come first (ISREAD 0 sorts before 1), newest first within each group;
		// favorites are ordered by date alone.
		String orderBy = "ISREAD,"+FIELDS._PUBDATE+" DESC";
		if(selectedCategory!=null && "Favorites".equals(selectedCategory)){
			orderBy = FIELDS._PUBDATE+" DESC";
		}
		
		c = db.query(categoryTable, null, condition, conditionArgs, null, null, orderBy);
			 
		c.moveToFirst();
		Util.log("Total DB Records count: "+c.getCount());
		while (!c.isAfterLast()) {
			FeedItem item = new FeedItem(c.getLong(0), c.getString(1),
					c.getString(2), c.getString(3), c.getString(4),
					c.getString(5), c.getString(6), c.getString(7),
					c.getInt(8)==1, c.getInt(9)==1);
			
			// the most recently updated item goes to the top
			if(item.getPubDate()==updatedLast){
				list.add(0, item);
			}else{
				list.add(item);	
			}
			
			c.moveToNext();
		}
		c.close();
		return list;
	}

	/**
	 * ISFAV is not set here, so new rows get the column default of 0. Returns the SQLite row id
	 * after an insert, the stored PUBDATE after a merge, or -1 if the conflicting row cannot be
	 * read back.
	 */
	public long insertArticle(FeedItem articleDO) {
		ContentValues cv = new ContentValues();
		cv.put(FIELDS._SOURCE, articleDO.getFeedSource());
		cv.put(FIELDS._PUBDATE, articleDO.getPubDate());
		cv.put(FIELDS._CATEGORY, articleDO.getCategory());
		cv.put(FIELDS._TITLE, articleDO.getTitle());
		cv.put(FIELDS._DESCRIPTION, articleDO.getDescription());
		cv.put(FIELDS._TARGET_URL, articleDO.getTargetURL());
		cv.put(FIELDS._IMAGE_URL, articleDO.getImageURL());
		cv.put(FIELDS._THUMBNAIL_URL, articleDO.getThumbnailURL());
		cv.put(FIELDS._ISREAD, articleDO.isRead() ? 1 : 0);

		SQLiteDatabase db;
		try {
			db = getWritableDatabase();
			long rowId = db.insertOrThrow(_TABLE_MASTER, null, cv);

			return rowId;
		} catch (SQLiteConstraintException constraintEx) {
			// the article already exists, so merge its categories instead
			Util.log("Feed is already existed..." + constraintEx.getMessage()
					+ "\n");
			String newCategory = articleDO.getCategory();
			db = getReadableDatabase();
			Cursor dbItems = db.rawQuery("select * from " + _TABLE_MASTER
					+ " where " + FIELDS._PUBDATE + "=" + articleDO.getPubDate(), null);
			if (dbItems.moveToFirst()) {
				FeedItem dbItem = new FeedItem(dbItems.getLong(0),
						dbItems.getString(1), dbItems.getString(2),
						dbItems.getString(3), dbItems.getString(4),
						dbItems.getString(5), dbItems.getString(6),
						dbItems.getString(7), dbItems.getInt(8)==1, dbItems.getInt(9)==1
				);
				dbItems.close();
				// Merge example: the new category is "World" and the stored one is "Sports", which
				// gives "World,Sports". If the new value already contains the stored text, it is
				// written back unchanged.
				if (newCategory != null
						&& !newCategory.contains(dbItem.getCategory())) {
					newCategory += ("," + dbItem.getCategory());
				}
				db = getWritableDatabase();
				db.execSQL("update " + _TABLE_MASTER + " set "
						+ FIELDS._CATEGORY + "=? where " +  FIELDS._PUBDATE+ "=" + dbItem.getPubDate(),
						new Object[] { String.valueOf(newCategory) });
				return dbItem.getPubDate();
			} else {
				Util.log("No record found in db");
				dbItems.close();
			}
			return -1;
		}
	}

	/**
	 * Exact match on CATEGORY, so a merged value like "Sports,World" does not match "Sports". Rows
	 * are sorted by descending PUBDATE, so the one returned is the newest.
	 */
	public FeedItem getLatestItemOf(String source, String category) {
		SQLiteDatabase db = getReadableDatabase();
		FeedItem item = null;
		Cursor list = db.query(_TABLE_MASTER, null, FIELDS._SOURCE + "=? and "+FIELDS._CATEGORY+"=?",
				new String[] { source ,category}, null, null, FIELDS._PUBDATE + " DESC");
		if (list.moveToFirst()) {
			item = new FeedItem(list.getLong(0), list.getString(1),
					list.getString(2), list.getString(3), list.getString(4),
					list.getString(5), list.getString(6), list.getString(7),
					list.getInt(8)==1, list.getInt(9)==1);
		}
		list.close();
		return item;
	}

	/**
	 * Only the item's PUBDATE is used to find the row, so any FeedItem with the right timestamp is
	 * enough.
	 */
	public void addFavorite(FeedItem feedItem, boolean isFav) {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("update " + _TABLE_MASTER + " set " + FIELDS._ISFAV + "="
				+ (isFav ? 1 : 0) + " where " + FIELDS._PUBDATE+ "=" + feedItem.getPubDate());
	}

	/**
	 * Writes the item's current isRead flag rather than forcing 1, so the caller sets the flag on
	 * the object before calling.
	 */
	public void makeRead(FeedItem feedDO) {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("update " + _TABLE_MASTER + " set " + FIELDS._ISREAD + "="
				+ (feedDO.isRead() ? 1 : 0) + " where " + FIELDS._PUBDATE + "=" + feedDO.getPubDate());
	}

	/**
	 * Favorites are always kept. A positive argument limits deletion to rows with a PUBDATE below
	 * it, and zero or a negative value deletes every row that is not a favorite. The logged count
	 * comes from a query over the rows left in the table.
	 */
	public void deleteDataOlderThan(long lastUpdatedOrRead) {
		SQLiteDatabase db = getWritableDatabase();
		String sql = "delete from " + _TABLE_MASTER + " where " + FIELDS._ISFAV + "=0";
		if (lastUpdatedOrRead > 0) {
			sql += " and " + FIELDS._PUBDATE + "<" + lastUpdatedOrRead;
		}
		db.execSQL(sql);
		db = getReadableDatabase();
		Cursor c = db.query(_TABLE_MASTER, null, null, null, null, null, null);
		Util.log("Total records deleted: " + c.getCount());
		c.close();
	}

	/**
	 * Column names shared by both CREATE statements and every query, so renaming one here changes
	 * the schema and all lookups together.
	 */
	public static final class FIELDS {
		public static final String _FEED_URL = "FEEDURL";
		public static final String _LAST_UPDATED = "LASTUPDATED";
		public static final String _PUBDATE = "PUBDATE";
		public static final String _SOURCE = "SOURCE";
		public static final String _CATEGORY = "CATEGORY";
		public static final String _TITLE = "TITLE";
		public static final String _DESCRIPTION = "SHORTDESCRIPTION";
		public static final String _TARGET_URL = "TARGETURL";
		public static final String _IMAGE_URL = "IMAGEURL";
		public static final String _THUMBNAIL_URL = "THUMBNAILURL";
		public static final String _ISREAD = "ISREAD";
		public static final String _ISFAV = "ISFAV";

	}

}
