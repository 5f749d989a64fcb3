/*
 * Describes one Wi-Fi network rule by SSID, BSSID, weekdays and two flags, and keeps it as a row
 * of the T_WIFI SQLite table. Rows are read back through loadAll and loadFromCursor. The static
 * lookups match the current or reported BSSID against those rows to find the rule that applies.
 * Instances are also Parcelables, with writeToParcel and the private Parcel constructor sharing
 * one field order. One static instance under edit is kept in currentlyEdited, replaced by startNew
 * or setCurrentlyEdited.
 */
package it.mf.android.autobluetooth.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Parcel;
import android.os.Parcelable;

import it.mf.android.db.DBUtil;

import java.util.ArrayList;

public class WiFi extends Trigger implements Parcelable
{

    protected final static String TABLE = "T_WIFI";

    /**
     * loadFromCursor looks up each column by name, so the order of this array does not affect
     * parsing.
     */
    protected final static String[] allColumns = {
        "SSID"
        , "BSSID"
        , "DAYS"
        , "WHEN_CONNECTS"
        , "DO_ENABLE"
    };

    protected static WiFi currentlyEdited = null;


    public static void startNew() {
        currentlyEdited = new WiFi();
    }


    public static WiFi getCurrentlyEdited() {
        return currentlyEdited;
    }


    public String SSID;
    public String BSSID;
    public boolean whenConnects = true;
    public boolean doEnable = true;


    public WiFi() {
    }


    @Override
    public Object clone() {
        // Builds a fresh WiFi and copies each field by hand instead of calling super.clone.
        WiFi copy = new WiFi();
        copy.BSSID = BSSID;
        copy.SSID = SSID;
        copy.days = days;
        copy.whenConnects = whenConnects;
        copy.doEnable = doEnable;
        return copy;
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the WiFi(Parcel) constructor; booleans are written as 1
        // or 0 and read back as greater than zero.
        dest.writeString(SSID);
        dest.writeString(BSSID);
        dest.writeInt(days);
        dest.writeInt(whenConnects ? 1 : 0);
        dest.writeInt(doEnable ? 1 : 0);
    }


    private WiFi(Parcel p) {
        SSID = p.readString();
        BSSID = p.readString();
        days = p.readInt();
        whenConnects = p.readInt() > 0;
        doEnable = p.readInt() > 0;
    }


    public final static Parcelable.Creator<WiFi> CREATOR =
        new Parcelable.Creator<WiFi>() {

            public WiFi createFromParcel(Parcel parcel) {
                return new WiFi(parcel);
            }

            public WiFi[] newArray(int size) {
                return new WiFi[size];
            }
        };

    /**
     * Opens its own database and closes it after the read; callers that already hold an open
     * database use the overload instead.
     */
    public static WiFi[] loadAll(Context context) {
        SQLiteDatabase db = null;
        try {
            db = DBUtil.getWriteableDB(context);
            return loadAll(db);
        }
        finally {
            if(db != null) {
                db.close();
            }
        }
    }

    public static WiFi[] loadAll(SQLiteDatabase db)
    {
        WiFi[] res;
        Cursor cur = null;
        try {
            ArrayList<WiFi> arr = new ArrayList<WiFi>();
            cur = db.query(
                    TABLE,
                    allColumns,
                    null,
                    null,
                    null,
                    null,
                    "BSSID ASC");
            while(cur.moveToNext()) {
                WiFi wifi = createFromCursor(cur);
                arr.add(wifi);
            }

            // Any exception while querying or reading discards the rows collected so far and
            // yields an empty array.
            res = arr.toArray(new WiFi[0]);
        }
        catch(Exception e) {
            res = new WiFi[0];
        }
        finally {
            if(cur != null) {
                cur.close();
            }
        }

        return res;
    }

    public static WiFi isAvailable(Context context, String BSSID)
    {
        WiFi[] wifi = loadAll(context);
        for(WiFi w : wifi) {
            // Returns the first row with this BSSID in ascending BSSID order, without looking at
            // whenConnects, doEnable or days.
            if(w.BSSID.equals(BSSID)) {
                return w;
            }
        }
        return null;
    }


    public static WiFi createFromCursor(Cursor cur)
    {
        WiFi w = new WiFi();
        w.loadFromCursor(cur);
        return w;
    }

    public void loadFromCursor(Cursor cur)
    {
        SSID = cur.getString(cur.getColumnIndex("SSID"));
        BSSID = cur.getString(cur.getColumnIndex("BSSID"));
        days = cur.getInt(cur.getColumnIndex("DAYS"));
        whenConnects = cur.getInt(cur.getColumnIndex("WHEN_CONNECTS"))
            > 0;
        doEnable = cur.getInt(cur.getColumnIndex("DO_ENABLE"))
            > 0;
    }


    /**
     * Any failure, such as a missing service or missing connection info, is swallowed and reported
     * as false.
     */
    public static boolean isConnected(Context context)
    {
        boolean ret = false;
        try {
            WifiManager man =
                (WifiManager) context.getSystemService(
                        Context.WIFI_SERVICE);
            WifiInfo info = man.getConnectionInfo();
            WiFi wi = WiFi.isAvailable(context, info.getBSSID());
            ret =  wi != null;
        }
        catch(Exception e) {
            // nop
        }
        return ret;
    }


    public static boolean isBetweenWifi(Context context)
    {
        boolean ret = false;
        try {
            WifiManager man =
                (WifiManager) context.getSystemService(
                        Context.WIFI_SERVICE);
            WifiInfo info = man.getConnectionInfo();
            WiFi wi = WiFi.isAvailable(
                    context,
                    info.getBSSID());
            if(wi != null) {
                // A stored network counts only when its weekday mask includes today.
                ret = wi.isPlannedForToday();
            }
        }
        catch(Exception e) {
            // nop
        }
        return ret;
    }


    @Override
    public void delete(Context context) {
        SQLiteDatabase db = null;
        try
        {
            db = DBUtil.getWriteableDB(context);
            delete(db);
        }
        finally {
            if(db != null) {
                db.close();
            }
        }
    }

    public void delete(SQLiteDatabase db)
    {
        // Rows are matched on BSSID, SSID and both flags but not on DAYS, so every row with those
        // values is deleted whatever its weekdays; the boolean columns are compared as zero or
        // nonzero.
        String filter = "BSSID=? AND "
            + "SSID=? AND "
            + "WHEN_CONNECTS"
            + (whenConnects ? ">0" : "=0")
            + " AND " + "DO_ENABLE"
            + (doEnable ? ">0" : "=0");
        String[] args = { BSSID, SSID };
        db.delete(TABLE, filter, args);
    }


    @Override
    public void store(Context context)
    {
        SQLiteDatabase db = null;
        try
        {
            db = DBUtil.getWriteableDB(context);
            store(db);
        }
        finally {
            if(db != null) {
                db.close();
            }
        }
    }


    /**
     * Always inserts a new row without checking for an existing one; store(Context) discards the
     * returned success flag.
     */
    public boolean store(SQLiteDatabase db)
    {
        boolean success = false;
        try
        {
            ContentValues cv = new ContentValues();
            cv.put("SSID", SSID);
            cv.put("BSSID", BSSID);
            cv.put("DAYS", days);
            cv.put(
                    "WHEN_CONNECTS",
                    whenConnects);
            cv.put("DO_ENABLE", doEnable);
            // insert returns the new row id, or -1 on failure
            long id = db.insert(TABLE, null, cv);
            success = id != -1;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }


    @Override
    public boolean check(Context context, Trigger trigger)
    {
        // Every WiFi trigger passes check, regardless of the context or the trigger passed in.
        return true;
    }


    @Override
    public String getId()
    {
        // The id joins days, BSSID and both flags; for example days 3 with both flags true gives
        // WIFI_3_<BSSID>_true_true. SSID is left out, so two rules that differ only in SSID are
        // equal.
        StringBuilder id = new StringBuilder();
        id.append("WIFI_");
        id.append(days).append("_");
        id.append(BSSID).append("_");
        id.append(whenConnects).append("_");
        id.append(doEnable);
        return id.toString();
    }


    public static void setCurrentlyEdited(WiFi w) {
        currentlyEdited = w;
    }


    public static WiFi isAvailable(Context context,
                                   String BSSID,
                                   NetworkInfo.State ev)
    {
        // Only CONNECTED selects rules that fire on connect; every other state selects rules with
        // whenConnects false.
        boolean whenConnects = ev == NetworkInfo.State.CONNECTED;
        WiFi[] wifis = loadAll(context);
        for(WiFi wifi : wifis) {
            if(wifi != null && wifi.BSSID.equals(BSSID)
                    && wifi.whenConnects == whenConnects)
            {
                return wifi;
            }
        }
        return null;
    }
}
