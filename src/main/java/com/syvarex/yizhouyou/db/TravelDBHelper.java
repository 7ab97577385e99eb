/*
 * Keeps a local SQLite store of travel notes (table Travels) and their pictures (table
 * TravelPics), where a picture row points to its travel through fid, which holds the travel's
 * local id, and through nid, the travel's server id. Local edits set completed to 0, set status to
 * unpublish and write a fresh timestamp. An uploader lists the rows with completed 0, sends them,
 * and then calls the *AfterCheck or *WithCheck methods, which mark a row done only if its
 * timestamp still matches the one it captured. Pictures are not removed right away; they are
 * marked with opType delete, and most list and count queries filter those rows out. Most methods
 * open a database from the helper and close it before they return, so nothing stays open between
 * calls.
 */
package com.syvarex.yizhouyou.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.syvarex.yizhouyou.travel.bean.Travel;
import com.syvarex.yizhouyou.travel.bean.TravelPic;
import com.syvarex.yizhouyou.util.Logger;
import com.syvarex.yizhouyou.util.Utility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * SQLiteOpenHelper subclass; the file name and DB_VERSION passed to super decide when onCreate or
 * onUpgrade runs.
 */
public class TravelDBHelper extends SQLiteOpenHelper {
    /**
     * Pending operation stored by name() in the opType column of TravelPics; rows holding "delete"
     * are excluded by the "opType <> ?" filters used across the queries.
     */
    public enum OPTYPE {
        insert, update, delete
    }

    /**
     * Stored as ordinal() in the status column, so finished is 0, publishing is 1 and unpublish is
     * 2; reordering these constants would change the meaning of rows already saved.
     */
    public enum STATUS {
        finished, // 发表完成
        publishing, // 正在发表中
        unpublish, // 未发表
    }

    /**
     * Stored by name() in the tag column; newTravel writes local, and queryTravels uses the tag to
     * decide whether pictures are linked by fid or by nid.
     */
    public enum TagMode {
        local, web
    }

    private static final String TAG = TravelDBHelper.class.getSimpleName();
    private static final String DB_NAME = "travel.db";
    /**
     * Any increase here makes SQLiteOpenHelper call onUpgrade, which drops and recreates both
     * tables.
     */
    private static final int DB_VERSION = 13;

    private static final String TBL_NAME_TRAVELS = "Travels";
    private static final String COL_NAME_TRAVELS_NID = "nid";
    private static final String COL_NAME_TRAVELS_TITLE = "title";
    private static final String COL_NAME_TRAVELS_DESC = "description";
    private static final String COL_NAME_TRAVELS_TOTALREAD = "totalread";
    private static final String COL_NAME_TRAVELS_STATUS = "status";
    private static final String COL_NAME_TRAVELS_IDXIMG = "indexImage";
    private static final String COL_NAME_TRAVELS_CDATE = "createDate";
    private static final String COL_NAME_TRAVELS_CMPLT = "completed";
    private static final String COL_NAME_TRAVELS_PAUSED = "paused";
    private static final String COL_NAME_TRAVELS_TAG = "tag";
    private static final String COL_NAME_TRAVELS_TIMESTAMP = "timestamp";

    /**
     * The autoincrement id is the local key that pictures reference as fid; nid stays null for a
     * locally created travel until updateTravelId or cacheTravel stores one.
     */
    private static final String CREATE_TBL_TRAVELS = " create table " + TBL_NAME_TRAVELS
            + "(id integer primary key autoincrement, " + COL_NAME_TRAVELS_NID + " text, " + COL_NAME_TRAVELS_TITLE
            + " text, " + COL_NAME_TRAVELS_DESC + " text, " + COL_NAME_TRAVELS_TOTALREAD + " integer, "
            + COL_NAME_TRAVELS_IDXIMG + " text, " + COL_NAME_TRAVELS_CDATE + " long, " + COL_NAME_TRAVELS_STATUS
            + " integer, " + COL_NAME_TRAVELS_CMPLT + " bit, " + COL_NAME_TRAVELS_PAUSED + " bit, "
            + COL_NAME_TRAVELS_TAG + " text, " + COL_NAME_TRAVELS_TIMESTAMP + " long) ";

    private static final String TBL_NAME_TRAVEL_PICS = "TravelPics";
    private static final String COL_NAME_TRAVEL_PICS_FID = "fid";
    private static final String COL_NAME_TRAVEL_PICS_PID = "pid";
    private static final String COL_NAME_TRAVEL_PICS_NID = "nid";
    private static final String COL_NAME_TRAVEL_PICS_SID = "scenicId";
    private static final String COL_NAME_TRAVEL_PICS_SNAME = "scenicName";
    private static final String COL_NAME_TRAVEL_PICS_DESC = "description";
    private static final String COL_NAME_TRAVEL_PICS_TDATE = "takeDate";
    private static final String COL_NAME_TRAVEL_PICS_WIDTH = "imageWidth";
    private static final String COL_NAME_TRAVEL_PICS_HEIGHT = "imageHeight";
    private static final String COL_NAME_TRAVEL_PICS_GOOD = "totalGood";
    private static final String COL_NAME_TRAVEL_PICS_IMG = "imageData";
    private static final String COL_NAME_TRAVEL_PICS_CMPLT = "completed";
    private static final String COL_NAME_TRAVEL_PICS_PAUSED = "paused";
    private static final String COL_NAME_TRAVEL_PICS_OTYPE = "opType";
    private static final String COL_NAME_TRAVEL_PICS_TIMESTAMP = "timestamp";

    /**
     * fid holds the owning Travels.id, nid a copy of the travel's server id, and pid the picture's
     * own server id; completed, paused and opType track the upload state of each picture.
     */
    private static final String CREATE_TBL_TRAVEL_PICS = " create table " + TBL_NAME_TRAVEL_PICS
            + "(id integer primary key autoincrement, " + COL_NAME_TRAVEL_PICS_FID + " integer, "
            + COL_NAME_TRAVEL_PICS_PID + " text, " + COL_NAME_TRAVEL_PICS_NID + " text, "
            + COL_NAME_TRAVEL_PICS_SID + " text, " + COL_NAME_TRAVEL_PICS_SNAME + " text, "
            + COL_NAME_TRAVEL_PICS_IMG + " text, " + COL_NAME_TRAVEL_PICS_DESC + " text, "
            + COL_NAME_TRAVEL_PICS_TDATE + " long, " + COL_NAME_TRAVEL_PICS_WIDTH + " float, "
            + COL_NAME_TRAVEL_PICS_HEIGHT + " float, " + COL_NAME_TRAVEL_PICS_GOOD + " int, "
            + COL_NAME_TRAVEL_PICS_OTYPE + " text, " + COL_NAME_TRAVEL_PICS_CMPLT + " bit, "
            + COL_NAME_TRAVEL_PICS_PAUSED + " bit, " + COL_NAME_TRAVEL_PICS_TIMESTAMP + " long) ";

    /**
     * Values meant for the paused column, as passed to setTravelPause.
     */
    public static final int TRAVEL_PAUSE_FALSE = 0;
    public static final int TRAVEL_PAUSE_TRUE = 1;

    /**
     * Written in place of a null or empty description by newTravel and cacheTravel.
     */
    private static final String defaultDesc = "";

    /**
     * Set only by onCreate and delTravel; every other method works on its own local connection,
     * and close() acts only on this field.
     */
    private SQLiteDatabase db;

    /**
     * Nothing is opened here; SQLiteOpenHelper creates or opens travel.db on the first
     * getWritableDatabase or getReadableDatabase call.
     */
    public TravelDBHelper(Context c) {
        super(c, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        this.db = db;
        db.execSQL(CREATE_TBL_TRAVELS);
        db.execSQL(CREATE_TBL_TRAVEL_PICS);
    }

    /**
     * Inserts a locally written travel with completed 0, paused 0, tag local and no nid, so
     * queryTravelsToPublish will return it. The returned id is read back with select max(id),
     * which is the new row's id because autoincrement ids only grow. If the insert fails it is
     * only logged, and the method still returns the current maximum id, or 0 when the table is
     * empty.
     */
    public int newTravel(Travel travel) {
        ContentValues cv = new ContentValues();
        cv.put(COL_NAME_TRAVELS_TITLE, travel.title);
        // TextUtils.isEmpty is true for both null and "", so neither value is ever stored as the
        // description.
        cv.put(COL_NAME_TRAVELS_DESC, TextUtils.isEmpty(travel.description) == true ? defaultDesc : travel.description);
        cv.put(COL_NAME_TRAVELS_CDATE, travel.createDate);
        cv.put(COL_NAME_TRAVELS_STATUS, travel.status);
        cv.put(COL_NAME_TRAVELS_TOTALREAD, travel.totalRead);
        cv.put(COL_NAME_TRAVELS_CMPLT, false);
        cv.put(COL_NAME_TRAVELS_PAUSED, false);
        cv.put(COL_NAME_TRAVELS_TIMESTAMP, Utility.getTimestamp());
        cv.put(COL_NAME_TRAVELS_IDXIMG, travel.indexImage);
        cv.put(COL_NAME_TRAVELS_TAG, TagMode.local.name());
        SQLiteDatabase db = getWritableDatabase();
        long ret = db.insert(TBL_NAME_TRAVELS, null, cv);
        if (ret == -1) {
            Logger.d("upload", "增加游记失败");
        }
        // The id comes from this query rather than from the insert's return value; the table was
        // written on this same connection just before.
        Cursor cursor = db.rawQuery("select max(id) from " + TBL_NAME_TRAVELS, null);
        int retI = 0;
        if (cursor.moveToFirst()) {
            retI = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        Logger.d("upload", "增加新游记");
        Logger.d("upload", "newTravel: travel = " + travel.toString() + "result id -- " + retI);
        return retI;
    }

    /**
     * Passes the outcome of cacheTravel to cacheTravelPic: travelId becomes the pictures' fid, and
     * isInsert chooses between inserting and updating picture rows.
     */
    public class CacheTravelResult {
        public int travelId;
        public int travelNid;
        public boolean isInsert;
    }

    /**
     * Stores a travel fetched from the server, keyed by nid, with completed set to 1 so the
     * uploader ignores it. When a row with that nid exists, every matching row is updated and the
     * id of the first match is returned with isInsert false. Otherwise the row is inserted and its
     * id is read with max(id). If the update changes nothing or the insert fails, travelId stays 0
     * and isInsert stays true.
     */
    public CacheTravelResult cacheTravel(Travel travel) {
        int retI = 0;
        boolean isInsert = true;
        CacheTravelResult result = new CacheTravelResult();

        ContentValues cv = new ContentValues();
        cv.put(COL_NAME_TRAVELS_NID, travel.nid);
        cv.put(COL_NAME_TRAVELS_TITLE, travel.title);
        cv.put(COL_NAME_TRAVELS_DESC, TextUtils.isEmpty(travel.description) == true ? defaultDesc : travel.description);
        cv.put(COL_NAME_TRAVELS_CDATE, travel.createDate);
        cv.put(COL_NAME_TRAVELS_TOTALREAD, travel.totalRead);
        cv.put(COL_NAME_TRAVELS_STATUS, travel.status);
        cv.put(COL_NAME_TRAVELS_CMPLT, true);
        cv.put(COL_NAME_TRAVELS_PAUSED, false);
        cv.put(COL_NAME_TRAVELS_TIMESTAMP, Utility.getTimestamp());
        cv.put(COL_NAME_TRAVELS_IDXIMG, travel.indexImage);
        cv.put(COL_NAME_TRAVELS_TAG, travel.tag);

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.query(TBL_NAME_TRAVELS, new String[] { "id" }, COL_NAME_TRAVELS_NID + " = ? ",
                new String[] { travel.nid }, null, null, null);

        // The cursor tells whether any row already carries this nid, which decides between update
        // and insert.
        if (cursor.moveToNext()) {
            int ret = db.update(TBL_NAME_TRAVELS, cv, COL_NAME_TRAVELS_NID + " = ? ", new String[] { travel.nid });
            if (ret > 0) {
                isInsert = false;
                // The cursor is still on the first matching row from the earlier query, so its id
                // is valid after the update.
                retI = cursor.getInt(cursor.getColumnIndex("id"));
                Logger.d(TAG, "cacheTravel update successful travelId = " + retI);
            }
        } else {
            long rowID = db.insert(TBL_NAME_TRAVELS, null, cv);
            if (rowID > 0) {
                isInsert = true;
                Cursor cursor2 = db.rawQuery("select max(id) from " + TBL_NAME_TRAVELS, null);
                if (cursor2.moveToFirst()) {
                    retI = cursor2.getInt(0);
                }
                cursor2.close();
                Logger.d(TAG, "cacheTravel insert successful travelId = " + retI);
            }
        }

        cursor.close();
        db.close();
        result.isInsert = isInsert;
        result.travelId = retI;
        return result;
    }

    /**
     * Writes server pictures under result.travelId; a null result skips everything. The same
     * ContentValues is reused for every picture, which is safe because every key is put again on
     * each pass. In update mode a picture that has no existing row is not added, since the update
     * simply matches nothing.
     */
    public void cacheTravelPic(String nid, List<TravelPic> pics, CacheTravelResult result) {
        if (result != null) {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            for (TravelPic pic : pics) {
                values.put(COL_NAME_TRAVEL_PICS_FID, result.travelId);
                values.put(COL_NAME_TRAVEL_PICS_PID, pic.pid);
                values.put(COL_NAME_TRAVEL_PICS_NID, nid);
                values.put(COL_NAME_TRAVEL_PICS_SNAME, pic.scenicName);
                values.put(COL_NAME_TRAVEL_PICS_SID, pic.scenicId);
                values.put(COL_NAME_TRAVEL_PICS_DESC, pic.description);
                values.put(COL_NAME_TRAVEL_PICS_TDATE, pic.takeDate);
                values.put(COL_NAME_TRAVEL_PICS_OTYPE, pic.opType);
                values.put(COL_NAME_TRAVEL_PICS_CMPLT, true);
                values.put(COL_NAME_TRAVEL_PICS_PAUSED, false);
                values.put(COL_NAME_TRAVEL_PICS_TIMESTAMP, Utility.getTimestamp());
                values.put(COL_NAME_TRAVEL_PICS_WIDTH, pic.imageWidth);
                values.put(COL_NAME_TRAVEL_PICS_HEIGHT, pic.imageHeight);
                values.put(COL_NAME_TRAVEL_PICS_GOOD, pic.totalGood);
                values.put(COL_NAME_TRAVEL_PICS_IMG, pic.imageData);
                // isInsert is true for a newly cached travel, so its pictures are all new rows;
                // for an existing travel, rows are matched by nid and pid.
                if (result.isInsert) {
                    long lRtn = db.insert(TBL_NAME_TRAVEL_PICS, null, values);
                    Logger.d(TAG, "cacheTravelPic insert = " + lRtn);
                } else {
                    // Rows marked delete are excluded so a deletion still waiting to upload is not
                    // overwritten by server data; fid is also rewritten to result.travelId.
                    int iRtn = db.update(TBL_NAME_TRAVEL_PICS, values, COL_NAME_TRAVEL_PICS_NID + " = ? and "
                            + COL_NAME_TRAVEL_PICS_PID + " = ? and " + COL_NAME_TRAVEL_PICS_OTYPE + " <> ?",
                            new String[] { nid, pic.pid, OPTYPE.delete.name() });
                    Logger.d(TAG, "cacheTravelPic update = " + iRtn);

                }
            }

            db.close();
            Logger.d(TAG, "cacheTravelPic successful");
        }
    }

    /**
     * Saves the edited title and description and puts the travel back into the upload queue
     * (completed 0, status unpublish). The new timestamp makes a later setTravelCompleteAfterCheck
     * carrying an older timestamp do nothing. Unlike newTravel, desc is stored as given, null
     * included. Returns true when a row with this id was changed.
     */
    public boolean updateTravelNameAndDesc(int id, String title, String desc) {
        boolean retVal = false;
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COL_NAME_TRAVELS_TITLE, title);
        cv.put(COL_NAME_TRAVELS_DESC, desc);
        cv.put(COL_NAME_TRAVELS_CMPLT, false);
        cv.put(COL_NAME_TRAVELS_STATUS, STATUS.unpublish.ordinal());
        cv.put(COL_NAME_TRAVELS_TIMESTAMP, Utility.getTimestamp());

        int ret = db.update(TBL_NAME_TRAVELS, cv, " id = ? ", new String[] { id + "" });
        db.close();
        if (ret > 0) {
            retVal = true;
        }
        Logger.d(TAG, "updateTravelNameAndDesc: title = " + title + ", desc = " + desc + "result -- " + retVal);
        return retVal;
    }

    /**
     * A null path writes nothing and returns false; otherwise the index image changes and the
     * travel is queued for upload again, just as in updateTravelNameAndDesc.
     */
    public boolean updateTravelBg(int id, String path) {
        boolean retVal = false;
        ContentValues cv = new ContentValues();
        if (path != null) {
            cv.put(COL_NAME_TRAVELS_IDXIMG, path);
            cv.put(COL_NAME_TRAVELS_TIMESTAMP, Utility.getTimestamp());
            cv.put(COL_NAME_TRAVELS_CMPLT, false);
            cv.put(COL_NAME_TRAVELS_STATUS, STATUS.unpublish.ordinal());

            SQLiteDatabase db = getWritableDatabase();
            int ret = db.update(TBL_NAME_TRAVELS, cv, " id = ? ", new String[] { id + "" });
            if (ret > 0) {
                retVal = true;
            }
            db.close();
        }
        Logger.d(TAG, "updateTravelBg: id = " + id + "result -- " + retVal);
        return retVal;
    }

    /**
     * Collects nid from every travel row, including local ones whose nid is still null, so the
     * list can contain null entries.
     */
    public List<String> queryCacheTravelNid() {
        List<String> cacheNids = null;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TBL_NAME_TRAVELS, new String[] { COL_NAME_TRAVELS_NID }, null, null, null, null, null);
        if (cursor != null) {
            cacheNids = new ArrayList<String>();
            while (cursor.moveToNext()) {
                String nid = cursor.getString(cursor.getColumnIndex(COL_NAME_TRAVELS_NID));
                cacheNids.add(nid);
            }
        }
        cursor.close();
        db.close();

        return cacheNids;
    }

    /**
     * Stores the server id returned after the first upload; timestamp, completed and status are
     * left untouched.
     */
    public boolean updateTravelId(int id, String nid) {
        ContentValues cv = new ContentValues();
        cv.put(COL_NAME_TRAVELS_NID, nid);
        return updateTravel(id, cv);
    }

    /**
     * Sets status to finished unconditionally, with no check on pictures or timestamp.
     */
    public boolean updateTravelPublished(int id) {
        ContentValues cv = new ContentValues();
        cv.put(COL_NAME_TRAVELS_STATUS, STATUS.finished.ordinal());
        return updateTravel(id, cv);
    }

    /**
     * Marks the travel finished only when it has no picture with completed 0 and its timestamp
     * still equals the given value. Pictures marked delete but not yet uploaded also count as
     * pending. For example, one pending picture makes it return false without writing anything.
     */
    public boolean updateTravelPublishedWithCheck(int id, long timestamp) {
        List<TravelPic> pics = queryTravelPicsToPublish(id);
        if (pics == null || pics.size() == 0) {
            ContentValues cv = new ContentValues();
            cv.put(COL_NAME_TRAVELS_STATUS, STATUS.finished.ordinal());
            return updateTravelWithCheck(id, timestamp, cv);
        } else {
            return false;
        }
    }

    /**
     * Shared by updateTravelId and updateTravelPublished; a null cv writes nothing and returns
     * false.
     */
    private boolean updateTravel(int id, ContentValues cv) {
        boolean retVal = false;
        if (cv != null) {
            SQLiteDatabase db = getWritableDatabase();
            int ret = db.update(TBL_NAME_TRAVELS, cv, " id = ? ", new String[] { id + "" });
            Logger.d(TAG, " updateTravel: id = " + id + "result -- " + ret);
            if (ret > 0) {
                retVal = true;
            }
            db.close();
        }

        return retVal;
    }

    /**
     * Same as updateTravel, but the row also has to keep the timestamp the caller captured; an
     * edit made since then refreshed it, so 0 rows change and false is returned.
     */
    private boolean updateTravelWithCheck(int id, long timestamp, ContentValues cv) {
        boolean retVal = false;
        if (cv != null) {
            SQLiteDatabase db = getWritableDatabase();
            int ret = db.update(TBL_NAME_TRAVELS, cv, "id = ? and " + COL_NAME_TRAVELS_TIMESTAMP + " = ?",
                    new String[] { id + "", timestamp + "" });
            Logger.d(TAG, " updateTravel: id = " + id + "result -- " + ret);
            if (ret > 0) {
                retVal = true;
            }
            db.close();
        }

        return retVal;
    }

    /**
     * Changes a picture's scenic place and queues it for upload with opType update and completed
     * 0. Both id and fid have to match, so a picture id from another travel changes nothing. On
     * success the owning travel, whose id is fid, is also set back to unpublish. locfrom is used
     * only in the log line.
     */
    public boolean updateTravelPicLoc(int id, int fid, String scenicId, String scenicName, String locfrom) {
        boolean retVal = false;
        ContentValues cv = new ContentValues();

        cv.put(COL_NAME_TRAVEL_PICS_SID, scenicId);
        cv.put(COL_NAME_TRAVEL_PICS_SNAME, scenicName);
        cv.put(COL_NAME_TRAVEL_PICS_OTYPE, TravelDBHelper.OPTYPE.update.name());
        cv.put(COL_NAME_TRAVEL_PICS_CMPLT, false);
        cv.put(COL_NAME_TRAVEL_PICS_TIMESTAMP, Utility.getTimestamp());

        SQLiteDatabase db = getWritableDatabase();
        int ret = db.update(TBL_NAME_TRAVEL_PICS, cv, " id = ? and "
                + COL_NAME_TRAVEL_PICS_FID + "= ? ", new String[] { id + "", fid + "" });
        db.close();
        if (ret > 0) {
            retVal = true;
            setTravelStatusUnpublish(String.valueOf(fid));
        }
        Logger.d(TAG, "updateTravelPicLoc: id = " + id + ", desc = " + fid + "scenicId = " + scenicId + " scenicName = " + scenicName
                + " locfrom = " + locfrom + "result -- " + retVal);
        return retVal;
    }

    /**
     * Null or empty desc leaves everything as it is and returns false; otherwise it works like
     * updateTravelPicLoc, with fid passed as a string.
     */
    public boolean updateTravelPicDesc(int id, String fid, String desc) {
        boolean retVal = false;
        if (!TextUtils.isEmpty(desc)) {
            ContentValues cv = new ContentValues();
            cv.put(COL_NAME_TRAVEL_PICS_DESC, desc);
            cv.put(COL_NAME_TRAVEL_PICS_OTYPE, TravelDBHelper.OPTYPE.update.name());
            cv.put(COL_NAME_TRAVEL_PICS_CMPLT, false);
            cv.put(COL_NAME_TRAVEL_PICS_TIMESTAMP, Utility.getTimestamp());
            SQLiteDatabase db = getWritableDatabase();
            int ret = db.update(TBL_NAME_TRAVEL_PICS, cv, " id = ? and "
                    + COL_NAME_TRAVEL_PICS_FID + "= ? ", new String[] { id + "", fid });
            db.close();
            if (ret > 0) {
                retVal = true;
                setTravelStatusUnpublish(fid);
            }
        }
        Logger.d(TAG, "updateTravelPicDesc: id = " + id + ", desc = " + fid + "desc = " + desc + "result -- " + retVal);
        return retVal;
    }

    /**
     * Used after each picture edit so the owning travel shows as not published.
     */
    public boolean setTravelStatusUnpublish(String id) {
        return setTravelStatus(id, STATUS.unpublish.ordinal());
    }

    /**
     * Writes the status as an int, normally a STATUS ordinal; returns true when a row with this id
     * exists.
     */
    public boolean setTravelStatus(String id, int status) {
        boolean retVal = false;
        ContentValues cv = new ContentValues();
        cv.put(COL_NAME_TRAVELS_STATUS, status);
        SQLiteDatabase db = getWritableDatabase();
        int ret = db.update(TBL_NAME_TRAVELS, cv, " id = ? ", new String[] { id });
        if (ret > 0) {
            retVal = true;
            Logger.d(TAG, " setTravelStatus id =" + id + " status = " + status);
        }
        db.close();
        return retVal;
    }

    /**
     * Writes pause directly into the paused column; callers use TRAVEL_PAUSE_FALSE or
     * TRAVEL_PAUSE_TRUE.
     */
    public boolean setTravelPause(String id, int pause) {
        boolean retVal = false;
        ContentValues cv = new ContentValues();
        cv.put(COL_NAME_TRAVELS_PAUSED, pause);
        SQLiteDatabase db = getWritableDatabase();
        int ret = db.update(TBL_NAME_TRAVELS, cv, " id = ? ", new String[] { id });
        if (ret > 0) {
            retVal = true;
        }
        db.close();
        return retVal;
    }

    /**
     * Copies the travel's server nid onto every picture whose fid matches, so that picture rows
     * can later be matched by nid.
     */
    public boolean updateTravelPicNID(int fid, String nid) {
        ContentValues cv = new ContentValues();
        cv.put(COL_NAME_TRAVEL_PICS_NID, nid);
        return updateTravelPicByFid(fid, cv);
    }

    /**
     * Stores the server pid of one picture, found by its local id.
     */
    public boolean updateTravelPicPid(int id, String pid) {
        ContentValues cv = new ContentValues();
        cv.put(COL_NAME_TRAVEL_PICS_PID, pid);
        return updateTravelPic(id, cv);
    }

    /**
     * Updates every picture of one travel; returns true if at least one row changed.
     */
    private boolean updateTravelPicByFid(int fid, ContentValues cv) {
        boolean retVal = false;
        if (cv != null) {
            SQLiteDatabase db = getWritableDatabase();
            int ret = db.update(TBL_NAME_TRAVEL_PICS, cv, COL_NAME_TRAVEL_PICS_FID + " = ? ",
                    new String[] { fid + "" });
            Logger.d(TAG, "updateTravelPicByFid: fid = " + fid + ", ret: -- " + ret);
            if (ret > 0) {
                retVal = true;
            }
            db.close();
        }
        Logger.d(TAG, "updateTravelPicByFid: fid = " + fid + "result -- " + retVal);

        return retVal;
    }

    /**
     * Updates a single picture by its local id; returns true if that row exists.
     */
    private boolean updateTravelPic(int id, ContentValues cv) {
        boolean retVal = false;
        if (cv != null) {
            SQLiteDatabase db = getWritableDatabase();
            int ret = db.update(TBL_NAME_TRAVEL_PICS, cv, " id = ? ", new String[] { id + "" });
            if (ret > 0) {
                retVal = true;
            }
            db.close();
        }
        Logger.d(TAG, "updateTravelPic: id = " + id + "result -- " + retVal);
        return retVal;
    }

    /**
     * Deletes a picture softly, marking it opType delete with a fresh timestamp, and chooses
     * completed from its earlier state. A picture inserted locally and never uploaded (opType
     * insert, completed 0) needs no server call, so it gets completed 1; any other picture gets
     * completed 0 so the uploader sends the deletion. If no row has this id, the update also
     * matches nothing and false is returned.
     */
    public boolean deleteTravelPic(int id, int fid) {
        boolean retVal = false;
        SQLiteDatabase db = getWritableDatabase();

        Cursor c = db.query(TBL_NAME_TRAVEL_PICS, null, " id = ? ", new String[] { id + "" },
                null, null, null);
        String pre_opType = "";
        boolean pre_completed = false;
        if (c.moveToNext()) {
            pre_opType = c.getString(c.getColumnIndex(COL_NAME_TRAVEL_PICS_OTYPE));
            if (c.getInt(c.getColumnIndex(COL_NAME_TRAVEL_PICS_CMPLT)) == 1) {
                pre_completed = true;
            } else {
                pre_completed = false;
            }
        }

        boolean insertComplete;
        // For example, insert with completed 0 gives insertComplete false and completed is stored
        // as 1; update with completed 0, or insert with completed 1, gives insertComplete true and
        // completed is stored as 0.
        if ((pre_opType != null && pre_opType.equals(OPTYPE.insert.name()) && !pre_completed)) {
            insertComplete = false;
        } else {
            insertComplete = true;
        }

        ContentValues cv = new ContentValues();
        cv.put(COL_NAME_TRAVEL_PICS_TIMESTAMP, Utility.getTimestamp());
        cv.put(COL_NAME_TRAVEL_PICS_OTYPE, TravelDBHelper.OPTYPE.delete.name());
        cv.put(COL_NAME_TRAVEL_PICS_CMPLT, !insertComplete);
        int ret = db.update(TBL_NAME_TRAVEL_PICS, cv, " id = ? and " + COL_NAME_TRAVEL_PICS_FID
                + "= ? ", new String[] { id + "", fid + "" });

        if (ret > 0) {
            retVal = true;
            setTravelStatusUnpublish(String.valueOf(fid));
        }

        db.close();
        Logger.d(TAG, "deleteTravelPic: id = " + id + ", desc = " + fid + "result -- " + retVal);
        return retVal;
    }

    /**
     * Physically removes every picture of travel fid whose completed is 1, whatever its opType,
     * which includes deletions that have already been uploaded.
     */
    public void deleteTravelPicWithCheck(int fid) {
        SQLiteDatabase db = getWritableDatabase();
        int ret = db.delete(TBL_NAME_TRAVEL_PICS, COL_NAME_TRAVEL_PICS_FID + "=" + fid + " and "
                + COL_NAME_TRAVEL_PICS_CMPLT + "=1", null);
        db.close();
        Logger.d(TAG, " deleteTravelPicWithCheck: fid = " + fid + ",result -- " + ret);
    }

    /**
     * Lists every travel whose status is not finished, newest createDate first.
     */
    public List<Travel> queryTravels() {
        return queryTravels(COL_NAME_TRAVELS_STATUS + "<> ? ", new String[] { STATUS.finished.ordinal() + "" });
    }

    /**
     * Returns null when no row has this id or the row has no nid yet.
     */
    public String queryTravelNid(String id) {
    	String retVal = null;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TBL_NAME_TRAVELS, new String[] { COL_NAME_TRAVELS_NID }, " id = ? ", new String[] { id }, null, null, null);
        if (cursor != null) {
        	if (cursor.moveToNext()) {
        		retVal = cursor.getString(cursor.getColumnIndex(COL_NAME_TRAVELS_NID));
        	}
        }
        cursor.close();
        db.close();
		return retVal;
    }

    public List<Travel> queryAllTravels() {
        return queryTravels(null, null);
    }

    /**
     * Travels still waiting for upload: completed 0, which newTravel and each edit set.
     */
    public List<Travel> queryTravelsToPublish() {
        return queryTravels(COL_NAME_TRAVELS_CMPLT + "=0", null);
    }

    /**
     * Picks travels whose status is publishing and whose own row is completed, then removes any
     * that still have a picture with completed 0. What is left are travels whose upload has fully
     * finished. iterator.remove keeps the removal safe while looping, and each travel costs one
     * extra picture query.
     */
    public List<Travel> queryTravelsToNotify() {
        List<Travel> travels = queryTravels(COL_NAME_TRAVELS_STATUS + "==" + STATUS.publishing.ordinal() + " and "
                + COL_NAME_TRAVELS_CMPLT + "=1", null);
        Iterator<Travel> iterator = travels.iterator();
        while (iterator.hasNext()) {
            Travel t = iterator.next();
            List<TravelPic> pics = queryTravelPicsToPublish(t.id);
            if (pics != null && pics.size() > 0) {
                iterator.remove();
            }
        }
        Logger.d(TAG, " queryTravelsToNotify: " + travels.size());
        return travels;
    }

    /**
     * Maps each travel row, newest createDate first, and for each one counts the pictures not
     * marked delete. All reads share one connection that is closed at the end.
     */
    private List<Travel> queryTravels(String selection, String[] selectionArgs) {
        List<Travel> travels = new ArrayList<Travel>();
        SQLiteDatabase db = getReadableDatabase();

        String orderBy = COL_NAME_TRAVELS_CDATE + " desc ";

        Cursor cursor = db.query(TBL_NAME_TRAVELS, null, selection, selectionArgs, null, null, orderBy);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;

        while (cursor.moveToNext()) {
            Travel travel = new Travel();
            travel.id = cursor.getInt(cursor.getColumnIndex("id"));
            travel.nid = cursor.getString(cursor.getColumnIndex(COL_NAME_TRAVELS_NID));
            travel.title = cursor.getString(cursor.getColumnIndex(COL_NAME_TRAVELS_TITLE));
            travel.description = cursor.getString(cursor.getColumnIndex(COL_NAME_TRAVELS_DESC));
            travel.totalRead = cursor.getInt(cursor.getColumnIndex(COL_NAME_TRAVELS_TOTALREAD));
            travel.status = cursor.getInt(cursor.getColumnIndex(COL_NAME_TRAVELS_STATUS));
            travel.createDate = cursor.getLong(cursor.getColumnIndex(COL_NAME_TRAVELS_CDATE));
            travel.tag = cursor.getString(cursor.getColumnIndex(COL_NAME_TRAVELS_TAG));
            travel.indexImage = cursor.getString(cursor.getColumnIndex(COL_NAME_TRAVELS_IDXIMG));

            Cursor numCursor;

            // local travels link their pictures by row id, web travels by nid
            if (TagMode.local.name().equals(travel.tag)) {
                numCursor = db.query(TBL_NAME_TRAVEL_PICS, new String[] { "id" }, COL_NAME_TRAVEL_PICS_FID
                        + "= ? and " + COL_NAME_TRAVEL_PICS_OTYPE + " <> ? ", new String[] { ""
                        + travel.id, OPTYPE.delete.name() }, null, null, null);
            } else {
                numCursor = db.query(TBL_NAME_TRAVEL_PICS, new String[] { "id" }, COL_NAME_TRAVEL_PICS_NID
                        + "= ? and " + COL_NAME_TRAVEL_PICS_OTYPE + " <> ? ", new String[] { travel.nid + "",
                        OPTYPE.delete.name() }, null, null, null);
            }

            // getCount gives the number of matching picture rows without reading their data.
            travel.picNum = numCursor.getCount();
            numCursor.close();

            // completed here is derived from status == finished, not from the completed column.
            travel.completed = cursor.getInt(cursor.getColumnIndex(COL_NAME_TRAVELS_STATUS)) == STATUS.finished
                    .ordinal();
            travel.paused = cursor.getInt(cursor.getColumnIndex(COL_NAME_TRAVELS_PAUSED)) == 1;
            travel.timestamp = cursor.getLong(cursor.getColumnIndex(COL_NAME_TRAVELS_TIMESTAMP));
            travels.add(travel);
        }
        cursor.close();
        db.close();
        return travels;
    }

    /**
     * Returns an upload percentage in which the travel row counts as one step and each picture not
     * marked delete as another. Example: the travel row has completed 1 and 3 of its 4 pictures
     * are complete, giving (1 + 3) * 100 / 5 = 80. With no pictures the result is 0 or 100,
     * depending only on the travel row, and an unknown id gives 0.
     */
    public int queryTravelProgress(String id) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor1 = db.query(TBL_NAME_TRAVELS, new String[] { COL_NAME_TRAVELS_CMPLT }, " id = ? and "
                + COL_NAME_TRAVELS_CMPLT + " = ? ", new String[] { id, 1 + "" }, null, null, null);
        // This count is 1 or 0, depending on whether the travel row itself is completed.
        int completeNum = cursor1.getCount();
        cursor1.close();
        Cursor cursor2 = db.query(TBL_NAME_TRAVEL_PICS, new String[] { COL_NAME_TRAVEL_PICS_CMPLT },
                COL_NAME_TRAVEL_PICS_FID + " = ? and " + COL_NAME_TRAVEL_PICS_OTYPE + " <> ? ", new String[] { id,
                        OPTYPE.delete.name() }, null, null, null);
        int totalNum = cursor2.getCount();
        if (totalNum > 0) {
            while (cursor2.moveToNext()) {
                if (cursor2.getInt(cursor2.getColumnIndex(COL_NAME_TRAVEL_PICS_CMPLT)) == 1) {
                    completeNum++;
                }
            }
        }
        cursor2.close();
        // the travel itself counts as one step besides its pictures
        int progress = (int) (completeNum * 100.0f / (totalNum + 1));

        db.close();
        return progress;
    }

    /**
     * Returns null when no row matches; only id, title, description, totalRead, status, createDate
     * and indexImage are filled, so nid, tag, picNum and the pause fields keep the Travel
     * defaults.
     */
    public Travel queryTravelByID(String id) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TBL_NAME_TRAVELS, null, " id = ?", new String[] { id }, null,
                null, null);
        Travel travel = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 8;
        if (cursor.moveToNext()) {
            travel = new Travel();
            travel.id = cursor.getInt(cursor.getColumnIndex("id"));
            travel.title = cursor.getString(cursor.getColumnIndex(COL_NAME_TRAVELS_TITLE));
            travel.description = cursor.getString(cursor.getColumnIndex(COL_NAME_TRAVELS_DESC));
            travel.totalRead = cursor.getInt(cursor.getColumnIndex(COL_NAME_TRAVELS_TOTALREAD));
            travel.status = cursor.getInt(cursor.getColumnIndex(COL_NAME_TRAVELS_STATUS));
            travel.createDate = cursor.getLong(cursor.getColumnIndex(COL_NAME_TRAVELS_CDATE));
            travel.indexImage = cursor.getString(cursor.getColumnIndex(COL_NAME_TRAVELS_IDXIMG));
        }
        cursor.close();
        db.close();
        return travel;
    }

    /**
     * Returns the stored completed value (0 or 1), or -1 when no travel has this id.
     */
    public int getTravelComplete(int id) {
        int ret = -1;
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.query(TBL_NAME_TRAVELS, null, "id=" + id, null, null, null, null);
        if (c.moveToNext()) {
            ret = c.getInt(c.getColumnIndex(COL_NAME_TRAVELS_CMPLT));
        }
        c.close();
        db.close();
        return ret;
    }

    /**
     * Sets completed without checking the timestamp; compare setTravelCompleteAfterCheck.
     */
    public void setTravelComplete(int id, boolean complete) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COL_NAME_TRAVELS_CMPLT, complete);
        db.update(TBL_NAME_TRAVELS, cv, "id=" + id, null);
        db.close();
    }

    /**
     * Called after an upload with the timestamp captured before sending: completed becomes 1 only
     * if the row's timestamp has not changed since. An edit made during the upload refreshed the
     * timestamp, so the travel stays at 0 and is sent again. Reading and updating inside one
     * transaction keeps other writes out between the two steps. Returns false only when an
     * exception is caught; a mismatch or a missing row still returns true.
     */
    public boolean setTravelCompleteAfterCheck(int id, long timestamp) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            long timestamp_prev = 0;
            try {

                Cursor c = db.query(TBL_NAME_TRAVELS, null, "id=" + id, null, null, null, null);
                if (c.moveToNext()) {
                    timestamp_prev = c.getLong(c.getColumnIndex(COL_NAME_TRAVELS_TIMESTAMP));
                }

                Logger.d(TAG, "timestamp:" + timestamp + ", prev timestamp:" + timestamp_prev);

                if (timestamp_prev == timestamp) {
                    ContentValues cv = new ContentValues();
                    cv.put(COL_NAME_TRAVELS_CMPLT, 1);
                    int ret = db.update(TBL_NAME_TRAVELS, cv, "id=" + id, null);
                    Logger.d(TAG, " setTravelCompleteAfterCheck: id = " + id + ", ret: " + ret);
                }

                // Without this call endTransaction would roll the update back.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

        } finally {
            // Runs on the early return too, so the transaction is always ended and the connection
            // closed.
            db.endTransaction();
            db.close();
        }
        return true;
    }

    /**
     * Returns the stored paused value, or -1 when no travel has this id.
     */
    public int getTravelPaused(int id) {
        int ret = -1;
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.query(TBL_NAME_TRAVELS, null, "id=" + id, null, null, null, null);
        if (c.moveToNext()) {
            ret = c.getInt(c.getColumnIndex(COL_NAME_TRAVELS_PAUSED));
        }
        c.close();
        db.close();
        return ret;
    }

    /**
     * Sets paused for one travel by id; true is stored as 1 and false as 0.
     */
    public void setTravelPaused(int id, boolean paused) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COL_NAME_TRAVELS_PAUSED, paused);
        db.update(TBL_NAME_TRAVELS, cv, "id=" + id, null);
        db.close();
    }

    /**
     * Works on the shared db field, reopening it when it is null or closed, and then closes it
     * again, so every call opens a fresh connection. Only travel rows with this nid are removed;
     * pictures stay.
     */
    public void delTravel(String nid) {
        if (db == null || !db.isOpen()) {
            db = getWritableDatabase();
        }
        db.delete(TBL_NAME_TRAVELS, COL_NAME_TRAVELS_NID + "=?" , new String[] { nid });
        db.close();
    }

    /**
     * Deletes the travel by local id and, only if a row was removed, all of its pictures by fid;
     * returns whether the travel existed.
     */
    public boolean delTheTravelById(String id) {
        boolean retVal = false;
        SQLiteDatabase db = getWritableDatabase();

        int ret = db.delete(TBL_NAME_TRAVELS, " id = ? ", new String[] { id });
        if (ret > 0) {
            db.delete(TBL_NAME_TRAVEL_PICS, COL_NAME_TRAVEL_PICS_FID + " = ? ", new String[] { id });
            retVal = true;
        }
        db.close();

        return retVal;
    }

    /**
     * Removes the travel only when its completed is 1, so a travel still waiting for upload
     * survives.
     */
    public void delTravelWithCheck(int id) {
        SQLiteDatabase db = getWritableDatabase();
        int ret = db.delete(TBL_NAME_TRAVELS, "id=" + id + " and " + COL_NAME_TRAVELS_CMPLT + "=1",
                null);
        db.close();
        Logger.d(TAG, " delTravelWithCheck: id = " + id + ",result -- " + ret);
    }

    /**
     * Inserts a picture with completed 0 and returns its id, read back with max(id). fid, pid and
     * nid are written only when fid is positive or the string is non-empty, so otherwise those
     * columns stay null. opType comes from the caller. The owning travel is then set to unpublish;
     * with fid 0 that update matches no row, because autoincrement ids start at 1.
     */
    public int newTravelPic(TravelPic travelPic) {
        ContentValues cv = new ContentValues();

        int fid = travelPic.fid;
        String nid = travelPic.nid;
        String pid = travelPic.pid;

        if (fid > 0) {
            cv.put(COL_NAME_TRAVEL_PICS_FID, fid);
        }

        if (!TextUtils.isEmpty(pid)) {
            cv.put(COL_NAME_TRAVEL_PICS_PID, pid);
        }

        if (!TextUtils.isEmpty(nid)) {
            cv.put(COL_NAME_TRAVEL_PICS_NID, nid);
        }

        cv.put(COL_NAME_TRAVEL_PICS_SNAME, travelPic.scenicName);
        cv.put(COL_NAME_TRAVEL_PICS_SID, travelPic.scenicId);
        cv.put(COL_NAME_TRAVEL_PICS_DESC, travelPic.description);
        cv.put(COL_NAME_TRAVEL_PICS_TDATE, travelPic.takeDate);
        cv.put(COL_NAME_TRAVEL_PICS_WIDTH, travelPic.imageWidth);
        cv.put(COL_NAME_TRAVEL_PICS_HEIGHT, travelPic.imageHeight);
        cv.put(COL_NAME_TRAVEL_PICS_GOOD, travelPic.totalGood);
        cv.put(COL_NAME_TRAVEL_PICS_OTYPE, travelPic.opType);
        cv.put(COL_NAME_TRAVEL_PICS_CMPLT, false);
        cv.put(COL_NAME_TRAVEL_PICS_PAUSED, travelPic.paused ? 1 : 0);
        cv.put(COL_NAME_TRAVEL_PICS_TIMESTAMP, Utility.getTimestamp());
        cv.put(COL_NAME_TRAVEL_PICS_IMG, travelPic.imageData);

        SQLiteDatabase db = getWritableDatabase();
        db.insert(TBL_NAME_TRAVEL_PICS, null, cv);

        Cursor cursor = db.rawQuery("select max(id) from " + TBL_NAME_TRAVEL_PICS, null);
        int retI = 0;
        if (cursor.moveToFirst()) {
            retI = cursor.getInt(0);
        }
        cursor.close();
        db.close();

        setTravelStatusUnpublish(String.valueOf(fid));
        Logger.d(TAG, "newTravelPic: travelPic = " + travelPic.toString() + "result piclId -- " + retI);

        return retI;
    }

    /**
     * Lists a travel's live pictures (opType not delete), oldest takeDate first; completed and
     * paused are not read here, and fid is taken from the argument.
     */
    public List<TravelPic> queryTravelPicsByFid(int fid) {
        List<TravelPic> pics = new ArrayList<TravelPic>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query(TBL_NAME_TRAVEL_PICS, null, COL_NAME_TRAVEL_PICS_FID + "= ? and "
                + COL_NAME_TRAVEL_PICS_OTYPE + " <> ? ", new String[] { fid + "", OPTYPE.delete.name() }, null, null,
                COL_NAME_TRAVEL_PICS_TDATE + " asc");
        while (c.moveToNext()) {
            TravelPic pic = new TravelPic();
            pic.fid = fid;
            pic.id = c.getInt(c.getColumnIndex("id"));
            pic.nid = c.getString(c.getColumnIndex(COL_NAME_TRAVEL_PICS_NID));
            pic.pid = c.getString(c.getColumnIndex(COL_NAME_TRAVEL_PICS_PID));
            pic.description = c.getString(c.getColumnIndex(COL_NAME_TRAVEL_PICS_DESC));
            pic.scenicId = c.getString(c.getColumnIndex(COL_NAME_TRAVEL_PICS_SID));
            pic.imageWidth = c.getFloat(c.getColumnIndex(COL_NAME_TRAVEL_PICS_WIDTH));
            pic.imageHeight = c.getFloat(c.getColumnIndex(COL_NAME_TRAVEL_PICS_HEIGHT));
            pic.totalGood = c.getInt(c.getColumnIndex(COL_NAME_TRAVEL_PICS_GOOD));
            pic.scenicName = c.getString(c.getColumnIndex(COL_NAME_TRAVEL_PICS_SNAME));
            pic.opType = c.getString(c.getColumnIndex(COL_NAME_TRAVEL_PICS_OTYPE));
            pic.takeDate = c.getLong(c.getColumnIndex(COL_NAME_TRAVEL_PICS_TDATE));
            pic.imageData = c.getString(c.getColumnIndex(COL_NAME_TRAVEL_PICS_IMG));
            pic.timestamp = c.getLong(c.getColumnIndex(COL_NAME_TRAVEL_PICS_TIMESTAMP));
            pics.add(pic);
        }
        c.close();
        db.close();
        return pics;
    }

    /**
     * Returns every picture row, including those marked delete, in no set order.
     */
    public List<TravelPic> queryAllTravelPics() {
        List<TravelPic> pics = new ArrayList<TravelPic>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query(TBL_NAME_TRAVEL_PICS, null, null, null, null, null, null);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 8;
        while (c.moveToNext()) {
            TravelPic pic = new TravelPic();
            pic.id = c.getInt(c.getColumnIndex("id"));
            pic.fid = c.getInt(c.getColumnIndex(COL_NAME_TRAVEL_PICS_FID));
            pic.nid = c.getString(c.getColumnIndex(COL_NAME_TRAVEL_PICS_NID));
            pic.pid = c.getString(c.getColumnIndex(COL_NAME_TRAVEL_PICS_PID));
            pic.description = c.getString(c.getColumnIndex(COL_NAME_TRAVEL_PICS_DESC));
            pic.scenicId = c.getString(c.getColumnIndex(COL_NAME_TRAVEL_PICS_SID));
            pic.scenicName = c.getString(c.getColumnIndex(COL_NAME_TRAVEL_PICS_SNAME));
            pic.opType = c.getString(c.getColumnIndex(COL_NAME_TRAVEL_PICS_OTYPE));
            pic.takeDate = c.getLong(c.getColumnIndex(COL_NAME_TRAVEL_PICS_TDATE));
            pic.imageData = c.getString(c.getColumnIndex(COL_NAME_TRAVEL_PICS_IMG));
            pic.imageWidth = c.getFloat(c.getColumnIndex(COL_NAME_TRAVEL_PICS_WIDTH));
            pic.imageHeight = c.getFloat(c.getColumnIndex(COL_NAME_TRAVEL_PICS_HEIGHT));
            pic.totalGood = c.getInt(c.getColumnIndex(COL_NAME_TRAVEL_PICS_GOOD));
            pic.completed = c.getInt(c.getColumnIndex(COL_NAME_TRAVEL_PICS_CMPLT)) == 1;
            pic.paused = c.getInt(c.getColumnIndex(COL_NAME_TRAVEL_PICS_PAUSED)) == 1;
            pic.timestamp = c.getLong(c.getColumnIndex(COL_NAME_TRAVEL_PICS_TIMESTAMP));
            pics.add(pic);
        }
        c.close();
        db.close();
        return pics;
    }

    /**
     * Every picture waiting for upload across all travels, including deletions not yet sent.
     */
    public List<TravelPic> queryTravelPicsToPublish() {
        return queryTravelPics(COL_NAME_TRAVEL_PICS_CMPLT + "=0", null);
    }

    /**
     * Used by updateTravelPublishedWithCheck and queryTravelsToNotify to tell whether any picture
     * of travel fid is still pending.
     */
    public List<TravelPic> queryTravelPicsToPublish(int fid) {
        return queryTravelPics(COL_NAME_TRAVEL_PICS_FID + "=" + fid + " and " + COL_NAME_TRAVEL_PICS_CMPLT + "=0",
                null);
    }

    /**
     * Returns null when no picture has this id.
     */
    public TravelPic queryTravelPicById(int id) {
        List<TravelPic> pics = queryTravelPics("id=" + id, null);
        if (pics != null && pics.size() != 0) {
            return pics.get(0);
        }
        return null;
    }

    /**
     * Shared row mapper for the picture queries above; unlike queryTravelPicsByFid it also reads
     * completed and paused.
     */
    private List<TravelPic> queryTravelPics(String selection, String[] selectionArgs) {
        List<TravelPic> pics = new ArrayList<TravelPic>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query(TBL_NAME_TRAVEL_PICS, null, selection, selectionArgs, null, null, null);
        while (c.moveToNext()) {
            TravelPic pic = new TravelPic();
            pic.id = c.getInt(c.getColumnIndex("id"));
            pic.fid = c.getInt(c.getColumnIndex(COL_NAME_TRAVEL_PICS_FID));
            pic.nid = c.getString(c.getColumnIndex(COL_NAME_TRAVEL_PICS_NID));
            pic.pid = c.getString(c.getColumnIndex(COL_NAME_TRAVEL_PICS_PID));
            pic.description = c.getString(c.getColumnIndex(COL_NAME_TRAVEL_PICS_DESC));
            pic.scenicId = c.getString(c.getColumnIndex(COL_NAME_TRAVEL_PICS_SID));
            pic.scenicName = c.getString(c.getColumnIndex(COL_NAME_TRAVEL_PICS_SNAME));
            pic.opType = c.getString(c.getColumnIndex(COL_NAME_TRAVEL_PICS_OTYPE));
            pic.takeDate = c.getLong(c.getColumnIndex(COL_NAME_TRAVEL_PICS_TDATE));
            pic.imageWidth = c.getFloat(c.getColumnIndex(COL_NAME_TRAVEL_PICS_WIDTH));
            pic.imageHeight = c.getFloat(c.getColumnIndex(COL_NAME_TRAVEL_PICS_HEIGHT));
            pic.totalGood = c.getInt(c.getColumnIndex(COL_NAME_TRAVEL_PICS_GOOD));
            pic.imageData = c.getString(c.getColumnIndex(COL_NAME_TRAVEL_PICS_IMG));
            pic.completed = c.getInt(c.getColumnIndex(COL_NAME_TRAVEL_PICS_CMPLT)) == 1;
            pic.paused = c.getInt(c.getColumnIndex(COL_NAME_TRAVEL_PICS_PAUSED)) == 1;
            pic.timestamp = c.getLong(c.getColumnIndex(COL_NAME_TRAVEL_PICS_TIMESTAMP));
            pics.add(pic);
        }
        c.close();
        db.close();
        return pics;
    }

    /**
     * Returns the stored paused value of one picture, or -1 when the id is unknown.
     */
    public int getTravelPicPaused(int id) {
        int ret = -1;
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.query(TBL_NAME_TRAVEL_PICS, null, "id=" + id, null, null, null, null);
        if (c.moveToNext()) {
            ret = c.getInt(c.getColumnIndex(COL_NAME_TRAVEL_PICS_PAUSED));
        }
        c.close();
        db.close();
        return ret;
    }

    /**
     * Sets paused for one picture by id; true is stored as 1 and false as 0.
     */
    public void setTravelPicPaused(int id, boolean paused) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COL_NAME_TRAVEL_PICS_PAUSED, paused);
        db.update(TBL_NAME_TRAVEL_PICS, cv, "id=" + id, null);
        db.close();
    }

    /**
     * Returns the stored completed value of one picture, or -1 when the id is unknown.
     */
    public int getTravelPicComplete(int id) {
        int ret = -1;
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.query(TBL_NAME_TRAVEL_PICS, null, "id=" + id, null, null, null, null);
        if (c.moveToNext()) {
            ret = c.getInt(c.getColumnIndex(COL_NAME_TRAVEL_PICS_CMPLT));
        }
        c.close();
        db.close();
        return ret;
    }

    /**
     * porder is compared with the local id column, so both the travel nid and the picture id have
     * to match for the row to change.
     */
    public void setTravelPicComplete(String nid, int porder, boolean complete) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COL_NAME_TRAVEL_PICS_CMPLT, complete);
        db.update(TBL_NAME_TRAVEL_PICS, cv, COL_NAME_TRAVEL_PICS_NID + "=? and id=?", new String[] {nid, String.valueOf(porder) });
        db.close();
    }

    /**
     * Picture version of setTravelCompleteAfterCheck: inside one transaction it sets completed to
     * 1 only when the row's timestamp equals the one captured before upload, so a picture edited
     * during the upload stays pending. Returns false only when an exception is caught.
     */
    public boolean setTravelPicCompleteAfterCheck(int id, long timestamp) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            long timestamp_prev = 0;
            try {
                Cursor c = db.query(TBL_NAME_TRAVEL_PICS, null, "id=" + id, null, null, null, null);
                if (c.moveToNext()) {
                    timestamp_prev = c.getLong(c.getColumnIndex(COL_NAME_TRAVEL_PICS_TIMESTAMP));
                }

                Logger.d(TAG, "timestamp:" + timestamp + ", prev timestamp:" + timestamp_prev);

                if (timestamp_prev == timestamp) {
                    ContentValues cv = new ContentValues();
                    cv.put(COL_NAME_TRAVEL_PICS_CMPLT, 1);
                    int ret = db.update(TBL_NAME_TRAVEL_PICS, cv, "id=" + id, null);
                    Logger.d(TAG, " setTravelPicCompleteAfterCheck: id = " + id + ", ret: " + ret);
                }

                // Marks the transaction to commit; without it endTransaction discards the update.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

        } finally {
            db.endTransaction();
        }
        db.close();
        return true;
    }

    @Override
    public void close() {
        if (db != null) {
            db.close();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.d(TAG, "Upgrading database from version" + oldVersion + " to" + newVersion
                + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS " + TBL_NAME_TRAVELS);
        db.execSQL("DROP TABLE IF EXISTS " + TBL_NAME_TRAVEL_PICS);
        onCreate(db);
    }

}
