/*
 * Maps FileBean objects to the seven columns of FILE_BEAN for greenDAO. Properties fixes the
 * ordinals, createTable and dropTable manage the schema, the bindValues overloads write one entity
 * into a statement, and the readEntity overloads build or refill one from a cursor. The column
 * order, _id at 0 through FILE_SIZE at 6, is shared by all of them, and showCheck and cheCk are
 * not mapped.
 */
package com.jaldelia.jaldelia.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FILE_BEAN".
 */
@SuppressWarnings("unchecked")
public class FileBeanDao extends AbstractDao<FileBean, Long> {

    public static final String TABLENAME = "FILE_BEAN";

    /**
     * Properties of entity FileBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n binds at index n + 1 and reads at offset + n; for example, FileSize, ordinal
         * 6, binds at 7 and reads at offset + 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Fid = new Property(1, String.class, "fid", false, "FID");
        public final static Property FileUrl = new Property(2, String.class, "fileUrl", false, "FILE_URL");
        public final static Property FileName = new Property(3, String.class, "fileName", false, "FILE_NAME");
        public final static Property FilePath = new Property(4, String.class, "filePath", false, "FILE_PATH");
        public final static Property FileType = new Property(5, String.class, "fileType", false, "FILE_TYPE");
        /**
         * FileSize is long.class, matching the primitive field, so it is bound and read as a
         * 64-bit value.
         */
        public final static Property FileSize = new Property(6, long.class, "fileSize", false, "FILE_SIZE");
    }

    public FileBeanDao(DaoConfig config) {
        super(config);
    }

    public FileBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so the call does not fail on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FILE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FID\" TEXT," + // 1: fid
                "\"FILE_URL\" TEXT," + // 2: fileUrl
                "\"FILE_NAME\" TEXT," + // 3: fileName
                "\"FILE_PATH\" TEXT," + // 4: filePath
                "\"FILE_TYPE\" TEXT," + // 5: fileType
                "\"FILE_SIZE\" INTEGER NOT NULL );"); // 6: fileSize
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the DROP fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FileBean entity) {
        // Statements are reused, so old bindings are cleared; every null String below is then
        // skipped and stored as NULL rather than as the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves index 1 unbound, and the AUTOINCREMENT key supplies the next row id on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String fid = entity.getFid();
        if (fid != null) {
            stmt.bindString(2, fid);
        }
 
        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(3, fileUrl);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(4, fileName);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(5, filePath);
        }
 
        String fileType = entity.getFileType();
        if (fileType != null) {
            stmt.bindString(6, fileType);
        }
        // fileSize is always bound, since the column is NOT NULL and the field is primitive.
        stmt.bindLong(7, entity.getFileSize());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FileBean entity) {
        // Mirrors the DatabaseStatement overload for a raw Android SQLiteStatement; a column
        // change must be made in both.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String fid = entity.getFid();
        if (fid != null) {
            stmt.bindString(2, fid);
        }
 
        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(3, fileUrl);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(4, fileName);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(5, filePath);
        }
 
        String fileType = entity.getFileType();
        if (fileType != null) {
            stmt.bindString(6, fileType);
        }
        stmt.bindLong(7, entity.getFileSize());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0; NULL yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FileBean readEntity(Cursor cursor, int offset) {
        // Arguments run in column order to match the FileBean constructor; the six nullable
        // columns go through isNull, and fileSize is read with getLong directly because the column
        // is NOT NULL.
        FileBean entity = new FileBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fileUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fileName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // filePath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fileType
            cursor.getLong(offset + 6) // fileSize
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FileBean entity, int offset) {
        // Refills an existing object in place with the same offsets, leaving its transient
        // selection flags untouched.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFileUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFileName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFilePath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFileSize(cursor.getLong(offset + 6));
     }

    @Override
    protected final Long updateKeyAfterInsert(FileBean entity, long rowId) {
        // The new row id becomes the entity's id, so later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FileBean entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FileBean entity) {
        // Requires a non-null entity; a null id marks an object not yet stored with a key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO write the assigned row id back into the entity after insert.
        return true;
    }
    
}
