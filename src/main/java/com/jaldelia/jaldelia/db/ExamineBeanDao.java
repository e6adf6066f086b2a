/*
 * Maps ExamineBean objects to the fifteen columns of EXAMINE_BEAN for greenDAO. Scalars go
 * straight to columns, while the two List fields, digest and currAssigneeList, pass through a
 * StringConverter so they can be kept in TEXT columns. Writes go through two matching bindValues
 * overloads and reads through two readEntity overloads, all sharing one column order from _id at 0
 * to COM_ID at 14.
 */
package com.jaldelia.jaldelia.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jaldelia.jaldelia.entity.messga.msgClass.ExamineBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "EXAMINE_BEAN".
 */
@SuppressWarnings("unchecked")
public class ExamineBeanDao extends AbstractDao<ExamineBean, Long> {

    public static final String TABLENAME = "EXAMINE_BEAN";

    /**
     * Properties of entity ExamineBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n binds at index n + 1 and reads at offset + n; for example, Status, ordinal 7,
         * binds at 8 and reads at offset + 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ExamineId = new Property(1, String.class, "examineId", false, "EXAMINE_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Code = new Property(3, String.class, "code", false, "CODE");
        public final static Property TaskId = new Property(4, String.class, "taskId", false, "TASK_ID");
        public final static Property NodeId = new Property(5, String.class, "nodeId", false, "NODE_ID");
        public final static Property FormHisId = new Property(6, String.class, "formHisId", false, "FORM_HIS_ID");
        public final static Property Status = new Property(7, int.class, "status", false, "STATUS");
        public final static Property StartTime = new Property(8, long.class, "startTime", false, "START_TIME");
        public final static Property UpdatedTime = new Property(9, long.class, "updatedTime", false, "UPDATED_TIME");
        public final static Property QuickApproval = new Property(10, String.class, "quickApproval", false, "QUICK_APPROVAL");
        /**
         * Digest and CurrAssigneeList are declared String.class because the column holds the
         * converted text, while the entity field is a List.
         */
        public final static Property Digest = new Property(11, String.class, "digest", false, "DIGEST");
        public final static Property CurrAssigneeList = new Property(12, String.class, "currAssigneeList", false, "CURR_ASSIGNEE_LIST");
        public final static Property AccountId = new Property(13, int.class, "accountId", false, "ACCOUNT_ID");
        public final static Property ComId = new Property(14, int.class, "comId", false, "COM_ID");
    }

    /**
     * There is one converter per list column: convertToDatabaseValue turns a List into the stored
     * string and convertToEntityProperty turns it back, so the two must stay inverse for a round
     * trip to return the same list.
     */
    private final StringConverter digestConverter = new StringConverter();
    private final StringConverter currAssigneeListConverter = new StringConverter();

    public ExamineBeanDao(DaoConfig config) {
        super(config);
    }

    public ExamineBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; without it the statement fails on
        // an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by primitives (STATUS, START_TIME, UPDATED_TIME, ACCOUNT_ID and COM_ID)
        // are NOT NULL, and every TEXT column may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"EXAMINE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"EXAMINE_ID\" TEXT," + // 1: examineId
                "\"TITLE\" TEXT," + // 2: title
                "\"CODE\" TEXT," + // 3: code
                "\"TASK_ID\" TEXT," + // 4: taskId
                "\"NODE_ID\" TEXT," + // 5: nodeId
                "\"FORM_HIS_ID\" TEXT," + // 6: formHisId
                "\"STATUS\" INTEGER NOT NULL ," + // 7: status
                "\"START_TIME\" INTEGER NOT NULL ," + // 8: startTime
                "\"UPDATED_TIME\" INTEGER NOT NULL ," + // 9: updatedTime
                "\"QUICK_APPROVAL\" TEXT," + // 10: quickApproval
                "\"DIGEST\" TEXT," + // 11: digest
                "\"CURR_ASSIGNEE_LIST\" TEXT," + // 12: currAssigneeList
                "\"ACCOUNT_ID\" INTEGER NOT NULL ," + // 13: accountId
                "\"COM_ID\" INTEGER NOT NULL );"); // 14: comId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXAMINE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExamineBean entity) {
        // Clearing first matters because statements are reused: each null field below is skipped
        // and so stored as NULL, not as the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves index 1 unbound, so AUTOINCREMENT picks the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each text field is bound only when it is non-null; a null examineId, for example, leaves
        // index 2 NULL.
        String examineId = entity.getExamineId();
        if (examineId != null) {
            stmt.bindString(2, examineId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(4, code);
        }
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(5, taskId);
        }
 
        String nodeId = entity.getNodeId();
        if (nodeId != null) {
            stmt.bindString(6, nodeId);
        }
 
        String formHisId = entity.getFormHisId();
        if (formHisId != null) {
            stmt.bindString(7, formHisId);
        }
        // Primitive fields are bound unconditionally, so status 0 is stored as 0, not NULL.
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getStartTime());
        stmt.bindLong(10, entity.getUpdatedTime());
 
        // quickApproval is a plain String column, bound only when it is non-null like the other
        // text fields.
        String quickApproval = entity.getQuickApproval();
        if (quickApproval != null) {
            stmt.bindString(11, quickApproval);
        }
 
        // A null list leaves index 12 unbound and reads back as null, while an empty list is still
        // passed to the converter.
        List digest = entity.getDigest();
        if (digest != null) {
            stmt.bindString(12, digestConverter.convertToDatabaseValue(digest));
        }
 
        List currAssigneeList = entity.getCurrAssigneeList();
        if (currAssigneeList != null) {
            stmt.bindString(13, currAssigneeListConverter.convertToDatabaseValue(currAssigneeList));
        }
        // accountId and comId close the statement at indexes 14 and 15, matching ordinals 13 and
        // 14.
        stmt.bindLong(14, entity.getAccountId());
        stmt.bindLong(15, entity.getComId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExamineBean entity) {
        // Same binding as the DatabaseStatement overload, but for a raw Android SQLiteStatement; a
        // column change must be made in both.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String examineId = entity.getExamineId();
        if (examineId != null) {
            stmt.bindString(2, examineId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(4, code);
        }
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(5, taskId);
        }
 
        String nodeId = entity.getNodeId();
        if (nodeId != null) {
            stmt.bindString(6, nodeId);
        }
 
        String formHisId = entity.getFormHisId();
        if (formHisId != null) {
            stmt.bindString(7, formHisId);
        }
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getStartTime());
        stmt.bindLong(10, entity.getUpdatedTime());
 
        String quickApproval = entity.getQuickApproval();
        if (quickApproval != null) {
            stmt.bindString(11, quickApproval);
        }
 
        List digest = entity.getDigest();
        if (digest != null) {
            stmt.bindString(12, digestConverter.convertToDatabaseValue(digest));
        }
 
        List currAssigneeList = entity.getCurrAssigneeList();
        if (currAssigneeList != null) {
            stmt.bindString(13, currAssigneeListConverter.convertToDatabaseValue(currAssigneeList));
        }
        stmt.bindLong(14, entity.getAccountId());
        stmt.bindLong(15, entity.getComId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0; NULL yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ExamineBean readEntity(Cursor cursor, int offset) {
        // Arguments are passed in column order 0 to 14; for example, the long at offset + 8 is
        // startTime and the one at offset + 9 is updatedTime, both read with getLong.
        ExamineBean entity = new ExamineBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // examineId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // code
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // taskId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // nodeId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // formHisId
            cursor.getInt(offset + 7), // status
            cursor.getLong(offset + 8), // startTime
            cursor.getLong(offset + 9), // updatedTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // quickApproval
            cursor.isNull(offset + 11) ? null : digestConverter.convertToEntityProperty(cursor.getString(offset + 11)), // digest
            cursor.isNull(offset + 12) ? null : currAssigneeListConverter.convertToEntityProperty(cursor.getString(offset + 12)), // currAssigneeList
            cursor.getInt(offset + 13), // accountId
            cursor.getInt(offset + 14) // comId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ExamineBean entity, int offset) {
        // Refills an existing instance column by column, using the same offsets as the
        // constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setExamineId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTaskId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNodeId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFormHisId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStatus(cursor.getInt(offset + 7));
        entity.setStartTime(cursor.getLong(offset + 8));
        entity.setUpdatedTime(cursor.getLong(offset + 9));
        entity.setQuickApproval(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // List columns go through the converter only when they are not NULL, so a NULL column sets
        // the list to null rather than converting null.
        entity.setDigest(cursor.isNull(offset + 11) ? null : digestConverter.convertToEntityProperty(cursor.getString(offset + 11)));
        entity.setCurrAssigneeList(cursor.isNull(offset + 12) ? null : currAssigneeListConverter.convertToEntityProperty(cursor.getString(offset + 12)));
        entity.setAccountId(cursor.getInt(offset + 13));
        entity.setComId(cursor.getInt(offset + 14));
     }

    @Override
    protected final Long updateKeyAfterInsert(ExamineBean entity, long rowId) {
        // Copies SQLite's new row id into the entity so that a later update or delete of the same
        // object targets its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ExamineBean entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ExamineBean entity) {
        // Requires a non-null entity; a null id means the object has no stored key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows greenDAO to set fields such as the new row id on the entity after insert.
        return true;
    }
    
}
