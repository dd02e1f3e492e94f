/*
 * Stores text-message records in the SendSms table and turns each row back into a SendSms bean.
 * Writes convert the bean's send time to text with CalendarUtil.dateTimeToStr, and reads parse it
 * with strToDateTime, so both directions must use the same format. Each read asks the adapter for
 * a cursor, copies every column into a new bean and closes the cursor before returning. The three
 * status lists read the whole table and keep rows in Java by their SENDSUCCESS value: 2, 1 and 0
 * respectively. A row holding any other value therefore appears in none of them.
 */
package com.zalvodor.localdatabase;

import android.content.ContentValues;
import android.database.Cursor;

import com.zalvodor.bean.SendSms;
import com.zalvodor.utils.CalendarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 短信dao
 * 
 */
public class SendSmsDAO {
    /**
     * Adapter handed in by the caller; every query and write in this class goes through it, and
     * this class only builds values and where clauses.
     */
    private MyDataBaseAdapter mMyDataBaseAdapter;
    /**
     * Projection used by every read. The copy code looks each column up by name with
     * getColumnIndex, which returns -1 for a name not in the cursor, so any column read below must
     * stay in this list.
     */
    private String[] columns = new String[] { SendSms.ID, SendSms.NAMES, SendSms.AUTOSEND,
            SendSms.SENDTYPE, SendSms.SENDTIME, SendSms.PHONES, SendSms.ADDCALL, SendSms.SMS,
            SendSms.SENDSUCCESS };

    public SendSmsDAO(MyDataBaseAdapter database) {
        mMyDataBaseAdapter = database;
        // The adapter receives the table name and its create statement before this DAO runs any
        // query, so build the DAO before its first use of the table.
        mMyDataBaseAdapter.tableExist(SendSms.TABLE, SendSms.CREATE_TABLE);
    }

    /**
     * insert a new record.
     */
    public long insertSendSms(SendSms send) {

        // Every bean field except ID goes into the row, so the new row's id is not taken from the
        // bean. The long from insertData is returned unchanged.
        ContentValues initialValues = new ContentValues();

        initialValues.put(SendSms.NAMES, send.getNames());
        initialValues.put(SendSms.AUTOSEND, send.getAutoSend());
        initialValues.put(SendSms.SENDTYPE, send.getSendType());
        // The send time is stored as text. Ordering by SENDTIME in getSentSms is text order,
        // which matches time order only if this format puts larger units first.
        initialValues.put(SendSms.SENDTIME,
                CalendarUtil.dateTimeToStr(send.getSendTime()));
        initialValues.put(SendSms.PHONES, send.getPhones());
        initialValues.put(SendSms.ADDCALL, send.getAddCall());
        initialValues.put(SendSms.SMS, send.getSms());
        initialValues.put(SendSms.SENDSUCCESS, send.getSendSuccess());

        return mMyDataBaseAdapter.insertData(SendSms.TABLE, initialValues);

    }

    /**
     * delete a record
     */
    public boolean deleteSendSms(long Id) {
        // Id is a long, so plain concatenation gives a clause such as the ID column name followed
        // by =42. The boolean is what deleteData reports.
        String args = SendSms.ID + "=" + Id;
        return mMyDataBaseAdapter.deleteData(SendSms.TABLE, args);
    }

    /**
     * update record
     */
    public boolean updateSendSms(long Id, SendSms send) {
        // All eight non-id columns are overwritten from the bean, so a field left unset on the
        // bean replaces what the row held.
        ContentValues args = new ContentValues();
        args.put(SendSms.NAMES, send.getNames());
        args.put(SendSms.AUTOSEND, send.getAutoSend());
        args.put(SendSms.SENDTYPE, send.getSendType());
        // Uses the same dateTimeToStr format as insert, so the reads can parse this value back.
        args.put(SendSms.SENDTIME, CalendarUtil.dateTimeToStr(send.getSendTime()));
        args.put(SendSms.PHONES, send.getPhones());
        args.put(SendSms.ADDCALL, send.getAddCall());
        args.put(SendSms.SMS, send.getSms());
        args.put(SendSms.SENDSUCCESS, send.getSendSuccess());

        String where = SendSms.ID + " = " + Id;
        return mMyDataBaseAdapter.updateData(SendSms.TABLE, where, args);

    }

    /**
     * Return a SendSms object
     */
    public SendSms getSendSms(long Id) {
        String where = SendSms.ID + " = " + Id;
        Cursor cursor = mMyDataBaseAdapter.fetchData(SendSms.TABLE, columns, where);

        // A bean is returned even when the cursor is null or empty, so a missing row yields
        // default field values rather than null.
        SendSms sendSms = new SendSms();

        // Reads the row the cursor from fetchData is positioned on, without moving it first.
        if (cursor != null && cursor.getCount() != 0) {
            sendSms.setId(cursor.getInt(cursor.getColumnIndex(SendSms.ID)));
            sendSms.setNames(cursor.getString(cursor.getColumnIndex(SendSms.NAMES)));
            sendSms.setAutoSend(cursor.getInt(cursor.getColumnIndex(SendSms.AUTOSEND)));
            sendSms.setSendType(cursor.getInt(cursor.getColumnIndex(SendSms.SENDTYPE)));
            sendSms
                    .setSendTime(CalendarUtil.strToDateTime(cursor.getString(cursor.getColumnIndex(SendSms.SENDTIME))));
            sendSms.setPhones(cursor.getString(cursor.getColumnIndex(SendSms.PHONES)));
            sendSms.setAddCall(cursor.getInt(cursor.getColumnIndex(SendSms.ADDCALL)));
            sendSms.setSms(cursor.getString(cursor.getColumnIndex(SendSms.SMS)));
            sendSms.setSendSuccess(cursor.getInt(cursor.getColumnIndex(SendSms.SENDSUCCESS)));
        }
        // The cursor is closed on both the found and the empty path before the bean is returned.
        if (cursor != null) {
            cursor.close();
        }

        return sendSms;

    }

    /**
     * Return a list of all SendSms
     */
    public List<SendSms> getAllSendSms() {
        String where = null;
        String groupby = null;
        String having = null;
        // No filter, grouping or having, and ordered by ID ascending, so the list follows the
        // table's id order.
        String orderby = SendSms.ID;

        List<SendSms> sendSmsList = new ArrayList<SendSms>();

        Cursor cursor = mMyDataBaseAdapter.fetchDatas(SendSms.TABLE, columns, where, groupby,
                having, orderby);

        // For an empty table or a null cursor the loop is skipped and an empty list is returned,
        // never null.
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            // One pass from the first row to past the last; every iteration must reach moveToNext
            // or the loop never ends.
            while (!cursor.isAfterLast()) {

                SendSms sendSms = new SendSms();

                sendSms.setId(cursor.getInt(cursor.getColumnIndex(SendSms.ID)));
                sendSms.setNames(cursor.getString(cursor.getColumnIndex(SendSms.NAMES)));
                sendSms.setAutoSend(cursor.getInt(cursor.getColumnIndex(SendSms.AUTOSEND)));
                sendSms.setSendType(cursor.getInt(cursor.getColumnIndex(SendSms.SENDTYPE)));
                sendSms
                        .setSendTime(CalendarUtil.strToDateTime(cursor.getString(cursor.getColumnIndex(SendSms.SENDTIME))));
                sendSms.setPhones(cursor.getString(cursor.getColumnIndex(SendSms.PHONES)));
                sendSms.setAddCall(cursor.getInt(cursor.getColumnIndex(SendSms.ADDCALL)));
                sendSms.setSms(cursor.getString(cursor.getColumnIndex(SendSms.SMS)));
                sendSms.setSendSuccess(cursor.getInt(cursor.getColumnIndex(SendSms.SENDSUCCESS)));
                sendSmsList.add(sendSms);
                cursor.moveToNext();
            }
            cursor.close();
            // Returning here after the close keeps the second close below from running on the same
            // cursor.
            return sendSmsList;
        }
        if (cursor != null) {
            cursor.close();
        }

        return sendSmsList;
    }

    /**
     * 未发送短信
     */
    public List<SendSms> getWaitSendSms() {
        // Every row is read and mapped, because the status check happens in Java after each bean
        // is built.
        String where = null;
        String groupby = null;
        String having = null;
        String orderby = SendSms.ID;

        List<SendSms> sendSmsList = new ArrayList<SendSms>();

        Cursor cursor = mMyDataBaseAdapter.fetchDatas(SendSms.TABLE, columns, where, groupby,
                having, orderby);

        Calendar calToday = Calendar.getInstance();

        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {

                SendSms sendSms = new SendSms();

                sendSms.setId(cursor.getInt(cursor.getColumnIndex(SendSms.ID)));
                sendSms.setNames(cursor.getString(cursor.getColumnIndex(SendSms.NAMES)));
                sendSms.setAutoSend(cursor.getInt(cursor.getColumnIndex(SendSms.AUTOSEND)));
                sendSms.setSendType(cursor.getInt(cursor.getColumnIndex(SendSms.SENDTYPE)));
                sendSms
                        .setSendTime(CalendarUtil.strToDateTime(cursor.getString(cursor.getColumnIndex(SendSms.SENDTIME))));
                sendSms.setPhones(cursor.getString(cursor.getColumnIndex(SendSms.PHONES)));
                sendSms.setAddCall(cursor.getInt(cursor.getColumnIndex(SendSms.ADDCALL)));
                sendSms.setSms(cursor.getString(cursor.getColumnIndex(SendSms.SMS)));
                sendSms.setSendSuccess(cursor.getInt(cursor.getColumnIndex(SendSms.SENDSUCCESS)));

                calToday.setTime(sendSms.getSendTime());
                // Keeps only rows whose SENDSUCCESS is 2. Rows with statuses 2, 1, 2 give a list
                // of the first and third, in id order.
                if (sendSms.getSendSuccess() == 2) {
                    sendSmsList.add(sendSms);
                }

                cursor.moveToNext();
            }
            cursor.close();
            return sendSmsList;
        }
        if (cursor != null) {
            cursor.close();
        }

        return sendSmsList;
    }

    /**
     * 已发送短信
     */
    public List<SendSms> getSentSms() {
        String where = null;
        String groupby = null;
        String having = null;
        // Sorts by the stored SENDTIME text, descending. The newest sorts first only when the text
        // order of the format follows time order. The other two status lists sort by ID.
        String orderby = SendSms.SENDTIME + " desc";

        List<SendSms> sendSmsList = new ArrayList<SendSms>();

        Cursor cursor = mMyDataBaseAdapter.fetchDatas(SendSms.TABLE, columns, where, groupby,
                having, orderby);

        Calendar calToday = Calendar.getInstance();

        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                SendSms sendSms = new SendSms();

                sendSms.setId(cursor.getInt(cursor.getColumnIndex(SendSms.ID)));
                sendSms.setNames(cursor.getString(cursor.getColumnIndex(SendSms.NAMES)));
                sendSms.setAutoSend(cursor.getInt(cursor.getColumnIndex(SendSms.AUTOSEND)));
                sendSms.setSendType(cursor.getInt(cursor.getColumnIndex(SendSms.SENDTYPE)));
                sendSms
                        .setSendTime(CalendarUtil.strToDateTime(cursor.getString(cursor.getColumnIndex(SendSms.SENDTIME))));
                sendSms.setPhones(cursor.getString(cursor.getColumnIndex(SendSms.PHONES)));
                sendSms.setAddCall(cursor.getInt(cursor.getColumnIndex(SendSms.ADDCALL)));
                sendSms.setSms(cursor.getString(cursor.getColumnIndex(SendSms.SMS)));
                sendSms.setSendSuccess(cursor.getInt(cursor.getColumnIndex(SendSms.SENDSUCCESS)));

                calToday.setTime(sendSms.getSendTime());
                // Keeps only rows whose SENDSUCCESS is 1, in the SENDTIME order above.
                if (sendSms.getSendSuccess() == 1) {
                    sendSmsList.add(sendSms);
                }

                cursor.moveToNext();
            }
            cursor.close();
            return sendSmsList;
        }
        if (cursor != null) {
            cursor.close();
        }

        return sendSmsList;
    }

    /**
     * 发送失败短信
     */
    public List<SendSms> getSendFailSms() {
        String where = null;
        String groupby = null;
        String having = null;
        String orderby = SendSms.ID;

        List<SendSms> sendSmsList = new ArrayList<SendSms>();

        Cursor cursor = mMyDataBaseAdapter.fetchDatas(SendSms.TABLE, columns, where, groupby,
                having, orderby);

        Calendar calToday = Calendar.getInstance();

        if (cursor != null && cursor.getCount() != 0) {

            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {

                SendSms sendSms = new SendSms();

                sendSms.setId(cursor.getInt(cursor.getColumnIndex(SendSms.ID)));
                sendSms.setNames(cursor.getString(cursor.getColumnIndex(SendSms.NAMES)));
                sendSms.setAutoSend(cursor.getInt(cursor.getColumnIndex(SendSms.AUTOSEND)));
                sendSms.setSendType(cursor.getInt(cursor.getColumnIndex(SendSms.SENDTYPE)));
                sendSms
                        .setSendTime(CalendarUtil.strToDateTime(cursor.getString(cursor.getColumnIndex(SendSms.SENDTIME))));
                sendSms.setPhones(cursor.getString(cursor.getColumnIndex(SendSms.PHONES)));
                sendSms.setAddCall(cursor.getInt(cursor.getColumnIndex(SendSms.ADDCALL)));
                sendSms.setSms(cursor.getString(cursor.getColumnIndex(SendSms.SMS)));
                sendSms.setSendSuccess(cursor.getInt(cursor.getColumnIndex(SendSms.SENDSUCCESS)));

                calToday.setTime(sendSms.getSendTime());
                // Keeps only rows whose SENDSUCCESS is 0. Because the three lists test 2, 1 and 0,
                // each row lands in at most one of them.
                if (sendSms.getSendSuccess() == 0) {
                    sendSmsList.add(sendSms);
                }

                cursor.moveToNext();
            }
            cursor.close();
            return sendSmsList;
        }
        if (cursor != null) {
            cursor.close();
        }

        return sendSmsList;
    }

}
