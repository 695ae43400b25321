/*
 * Implements DaoAccess with Room over two tables, PlayListData and PlayedVideoListData. The
 * constructor builds one helper per write: entity adapters that copy an object's getters into SQL
 * placeholders, and shared statements keyed on path. Each write method runs its helper inside a
 * database transaction that commits only if the statement finishes without throwing. Path-based
 * writes also acquire a pooled compiled statement and release it in finally. Read methods run a
 * pooled RoomSQLiteQuery, map cursor columns by name onto new entity objects through their
 * setters, then close the cursor and release the query.
 */
package com.sg.norvivel.datalayers.storage;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no per-call data; every field is set once in the constructor and reused by each call.
 */
public final class DaoAccess_Impl implements DaoAccess {
    /**
     * Source of transactions and queries; every adapter and shared statement below is created
     * against this same database.
     */
    private final RoomDatabase __db;
    /**
     * Each adapter pairs a SQL string with a bind step that writes the entity's values into
     * 1-based placeholders, in the same order as the columns named in that SQL.
     */
    private final EntityDeletionOrUpdateAdapter<PlayListData> __deletionAdapterOfPlayListData;
    private final EntityInsertionAdapter<PlayListData> __insertionAdapterOfPlayListData;
    private final EntityInsertionAdapter<PlayedVideoListData> __insertionAdapterOfPlayedVideoListData;
    private final EntityDeletionOrUpdateAdapter<PlayListData> __updateAdapterOfPlayListData;
    private final EntityDeletionOrUpdateAdapter<PlayedVideoListData> __updateAdapterOfPlayedVideoListData;
    /**
     * Shared statements hand out a compiled statement through acquire, and each write method must
     * give it back with release, as the finally blocks below do.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdatePlayedVideoListDataTime;
    private final SharedSQLiteStatement __preparedStmtOfUpdatePlayedVideoListDataPath;
    private final SharedSQLiteStatement __preparedStmtOfDeletePlayListData;
    private final SharedSQLiteStatement __preparedStmtOfDeletePlayedVideoListData;

    /**
     * Only builds the helpers; the constructor itself runs no SQL.
     */
    public DaoAccess_Impl(RoomDatabase database) {
       this.__db = database;
        this.__insertionAdapterOfPlayListData = new EntityInsertionAdapter<PlayListData>(database) {
            public void bind(SupportSQLiteStatement supportSQLiteStatement, PlayListData playListData) {
                // Index 1 is the id, which the INSERT passes through nullif, so an id of 0 is
                // stored as NULL rather than 0.
                supportSQLiteStatement.bindLong(1, playListData.getId());
                // Nullable text columns are bound with bindNull explicitly, because bindString on
                // an Android statement does not accept null.
                if (playListData.getName() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, playListData.getName());
                }
                supportSQLiteStatement.bindLong(3, playListData.getCreatedDate());
                if (playListData.getPath() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, playListData.getPath());
                }
                supportSQLiteStatement.bindLong(5, playListData.getDuration());
                supportSQLiteStatement.bindLong(6, playListData.getSize());
                // Booleans are stored as 1 or 0; the readers below turn them back with != 0, so
                // any nonzero stored value reads as true.
                supportSQLiteStatement.bindLong(7, playListData.isSelected() ? 1L : 0L);
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint failure throw out of insert. Example: an entity
                // whose getId() is 0 is inserted with a NULL id, while one whose getId() is 7 is
                // inserted with 7.
                return "INSERT OR ABORT INTO `PlayListData`(`id`,`name`,`createdDate`,`path`,`duration`,`size`,`isSelected`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }
        };
        this.__insertionAdapterOfPlayedVideoListData = new EntityInsertionAdapter<PlayedVideoListData>(database) {
            public void bind(SupportSQLiteStatement supportSQLiteStatement, PlayedVideoListData playedVideoListData) {
                supportSQLiteStatement.bindLong(1, playedVideoListData.getId());
                if (playedVideoListData.getName() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, playedVideoListData.getName());
                }
                supportSQLiteStatement.bindLong(3, playedVideoListData.getDate());
                if (playedVideoListData.getPath() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, playedVideoListData.getPath());
                }
                // timeDuration fills the last of five placeholders; this bind order must stay in
                // step with the column list in the INSERT below.
                supportSQLiteStatement.bindLong(5, playedVideoListData.getTimeDuration());
            }

            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `PlayedVideoListData`(`id`,`name`,`date`,`path`,`timeDuration`) VALUES (nullif(?, 0),?,?,?,?)";
            }
        };
        this.__deletionAdapterOfPlayListData = new EntityDeletionOrUpdateAdapter<PlayListData>(database) {
            public void bind(SupportSQLiteStatement supportSQLiteStatement, PlayListData playListData) {
                // Only the id is bound, so deletion matches on id alone, and the other fields of
                // the passed object play no part.
                supportSQLiteStatement.bindLong(1, playListData.getId());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `PlayListData` WHERE `id` = ?";
            }
        };
        this.__updateAdapterOfPlayListData = new EntityDeletionOrUpdateAdapter<PlayListData>(database) {
            public void bind(SupportSQLiteStatement supportSQLiteStatement, PlayListData playListData) {
                supportSQLiteStatement.bindLong(1, playListData.getId());
                if (playListData.getName() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, playListData.getName());
                }
                supportSQLiteStatement.bindLong(3, playListData.getCreatedDate());
                if (playListData.getPath() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, playListData.getPath());
                }
                supportSQLiteStatement.bindLong(5, playListData.getDuration());
                supportSQLiteStatement.bindLong(6, playListData.getSize());
                supportSQLiteStatement.bindLong(7, playListData.isSelected() ? 1L : 0L);
                // The id is bound twice from the same getter, at 1 for SET and at 8 for WHERE, so
                // the row keeps its id. Example: an entity with id 5 runs SET id = 5, ... WHERE id
                // = 5, and if no row has id 5 nothing changes.
                supportSQLiteStatement.bindLong(8, playListData.getId());
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `PlayListData` SET `id` = ?,`name` = ?,`createdDate` = ?,`path` = ?,`duration` = ?,`size` = ?,`isSelected` = ? WHERE `id` = ?";
            }
        };
        this.__updateAdapterOfPlayedVideoListData = new EntityDeletionOrUpdateAdapter<PlayedVideoListData>(database) {
            public void bind(SupportSQLiteStatement supportSQLiteStatement, PlayedVideoListData playedVideoListData) {
                supportSQLiteStatement.bindLong(1, playedVideoListData.getId());
                if (playedVideoListData.getName() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, playedVideoListData.getName());
                }
                supportSQLiteStatement.bindLong(3, playedVideoListData.getDate());
                if (playedVideoListData.getPath() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, playedVideoListData.getPath());
                }
                supportSQLiteStatement.bindLong(5, playedVideoListData.getTimeDuration());
                // Same double binding as the playlist update: index 1 sets the id and index 6
                // selects the row, both with getId().
                supportSQLiteStatement.bindLong(6, playedVideoListData.getId());
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `PlayedVideoListData` SET `id` = ?,`name` = ?,`date` = ?,`path` = ?,`timeDuration` = ? WHERE `id` = ?";
            }
        };
        this.__preparedStmtOfUpdatePlayedVideoListDataTime = new SharedSQLiteStatement(database) {
            public String createQuery() {
                // Matches on path rather than id, so every row that shares the path gets the new
                // duration.
                return "UPDATE PlayedVideoListData  SET timeDuration= ? WHERE path = ?";
            }
        };
        this.__preparedStmtOfUpdatePlayedVideoListDataPath = new SharedSQLiteStatement(database) {
            public String createQuery() {
                // The first placeholder is the new path and the second is the path being matched,
                // which is the order the method below binds them in.
                return "UPDATE PlayedVideoListData  SET path= ? WHERE path = ?";
            }
        };
        this.__preparedStmtOfDeletePlayListData = new SharedSQLiteStatement(database) {
            public String createQuery() {
                // Deletes every playlist row with the given path; the by-entity delete above
                // matches on id instead.
                return "DELETE  From PlayListData WHERE path = ?";
            }
        };
        this.__preparedStmtOfDeletePlayedVideoListData = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "DELETE  From PlayedVideoListData WHERE path = ?";
            }
        };
    }

    @Override
    public void insertToPlayList(PlayListData playListData) {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // transaction back, so a failed insert leaves no partial change.
        this.__db.beginTransaction();
        try {
            // A constraint failure from OR ABORT surfaces here as an exception that propagates to
            // the caller after the rollback.
            this.__insertionAdapterOfPlayListData.insert(playListData);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void insertDataToPlayedVideoList(PlayedVideoListData playedVideoListData) {
        this.__db.beginTransaction();
        try {
            // Same transaction pattern as the playlist insert; an id of 0 is passed through nullif
            // in the same way.
            this.__insertionAdapterOfPlayedVideoListData.insert(playedVideoListData);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deletePlayListData(PlayListData playListData) {
        this.__db.beginTransaction();
        try {
            // handle runs the DELETE keyed on the entity's id; an id that matches no row deletes
            // nothing and does not throw.
            this.__deletionAdapterOfPlayListData.handle(playListData);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void updatePlayList(PlayListData playListData) {
        this.__db.beginTransaction();
        try {
            // Rewrites every column of the row whose id matches; there is no partial update, so
            // the passed object must carry all current values.
            this.__updateAdapterOfPlayListData.handle(playListData);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void updatePlayedVideoListData(PlayedVideoListData playedVideoListData) {
        this.__db.beginTransaction();
        try {
            // Keyed on id, like the playlist update; other rows that share the same path are left
            // unchanged.
            this.__updateAdapterOfPlayedVideoListData.handle(playedVideoListData);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void updatePlayedVideoListDataTime(long timeDuration, String path) {
        // The statement is acquired before the transaction and released in finally after
        // endTransaction, so it goes back even when the update throws.
        SupportSQLiteStatement statement = this.__preparedStmtOfUpdatePlayedVideoListDataTime.acquire();
        this.__db.beginTransaction();
        try {
            // timeDuration is the new value and path is the path it applies to. Example: (120000,
            // "/a.mp4") sets 120000 on every row whose path is "/a.mp4".
            statement.bindLong(1, timeDuration);
            // A null path binds NULL, and path = NULL is never true in SQL, so a null path updates
            // no rows.
            if (path == null) {
                statement.bindNull(2);
            } else {
                statement.bindString(2, path);
            }
            // The count of changed rows is not returned, so callers cannot tell from this method
            // whether any row matched.
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdatePlayedVideoListDataTime.release(statement);
        }
    }

    @Override
    public void updatePlayedVideoListDataPath(String newPath, String oldPath) {
        // newPath replaces oldPath. Example: ("/b.mp4", "/a.mp4") renames
        // every "/a.mp4" row to "/b.mp4".
        SupportSQLiteStatement statement = this.__preparedStmtOfUpdatePlayedVideoListDataPath.acquire();
        this.__db.beginTransaction();
        try {
            // A null newPath binds NULL, leaving the matched rows with no path.
            if (newPath == null) {
                statement.bindNull(1);
            } else {
                statement.bindString(1, newPath);
            }
            // A null oldPath matches no row, since comparing with NULL in SQL is never true, so
            // nothing is renamed.
            if (oldPath == null) {
                statement.bindNull(2);
            } else {
                statement.bindString(2, oldPath);
            }
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdatePlayedVideoListDataPath.release(statement);
        }
    }

    @Override
    public void deletePlayListData(String path) {
        SupportSQLiteStatement statement = this.__preparedStmtOfDeletePlayListData.acquire();
        this.__db.beginTransaction();
        try {
            // As with the other path statements, a null path deletes nothing.
            if (path == null) {
                statement.bindNull(1);
            } else {
                statement.bindString(1, path);
            }
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeletePlayListData.release(statement);
        }
    }

    @Override
    public void deletePlayedVideoListData(String path) {
        // Removes every played-video row with the given path, through the same acquire, bind,
        // execute and release sequence as the playlist delete.
        SupportSQLiteStatement statement = this.__preparedStmtOfDeletePlayedVideoListData.acquire();
        this.__db.beginTransaction();
        try {
            if (path == null) {
                statement.bindNull(1);
            } else {
                statement.bindString(1, path);
            }
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeletePlayedVideoListData.release(statement);
        }
    }

    @Override
    public List<PlayedVideoListData> getAllPlayedVideoListData() {
        // No ORDER BY, so the list comes back in whatever order SQLite returns the rows.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM PlayedVideoListData", 0);
        Cursor cursor = this.__db.query(query);
        try {
            // Column positions are looked up by name, so the mapping does not depend on the
            // table's column order; a missing column makes getColumnIndexOrThrow throw
            // IllegalArgumentException.
            int idIndex = cursor.getColumnIndexOrThrow("id");
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            int dateIndex = cursor.getColumnIndexOrThrow("date");
            int pathIndex = cursor.getColumnIndexOrThrow("path");
            int timeDurationIndex = cursor.getColumnIndexOrThrow("timeDuration");
            // getCount pre-sizes the list; an empty table gives an empty list, never null.
            ArrayList<PlayedVideoListData> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                PlayedVideoListData playedVideoListData = new PlayedVideoListData();
                // id is read with getInt, matching the int parameter the by-id lookups take.
                playedVideoListData.setId(cursor.getInt(idIndex));
                playedVideoListData.setName(cursor.getString(nameIndex));
                playedVideoListData.setDate(cursor.getLong(dateIndex));
                playedVideoListData.setPath(cursor.getString(pathIndex));
                playedVideoListData.setTimeDuration(cursor.getLong(timeDurationIndex));
                arrayList.add(playedVideoListData);
            }
            return arrayList;
        } finally {
            // The cursor is closed and the pooled query released in finally, including when
            // mapping throws.
            cursor.close();
            query.release();
        }
    }

    @Override
    public PlayedVideoListData getPlayedVideoListDataById(int id) {
        // The second argument is the number of placeholders the pooled query must hold, here one
        // for the id.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM PlayedVideoListData WHERE id = ?", 1);
        query.bindLong(1, id);
        PlayedVideoListData playedVideoListData = null;
        Cursor cursor = this.__db.query(query);
        try {
            int idIndex = cursor.getColumnIndexOrThrow("id");
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            int dateIndex = cursor.getColumnIndexOrThrow("date");
            int pathIndex = cursor.getColumnIndexOrThrow("path");
            int timeDurationIndex = cursor.getColumnIndexOrThrow("timeDuration");
            // When moveToFirst finds no row, the method returns the null set above, so callers
            // must check for null.
            if (cursor.moveToFirst()) {
                playedVideoListData = new PlayedVideoListData();
                playedVideoListData.setId(cursor.getInt(idIndex));
                playedVideoListData.setName(cursor.getString(nameIndex));
                playedVideoListData.setDate(cursor.getLong(dateIndex));
                playedVideoListData.setPath(cursor.getString(pathIndex));
                playedVideoListData.setTimeDuration(cursor.getLong(timeDurationIndex));
            }
            return playedVideoListData;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public PlayedVideoListData getPlayedVideoListDataByPath(String path) {
        // Only the first row is read, so if several rows share a path only one of them is
        // returned; a null path matches nothing and gives null.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM PlayedVideoListData WHERE path = ?", 1);
        if (path == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, path);
        }
        PlayedVideoListData playedVideoListData = null;
        Cursor cursor = this.__db.query(query);
        try {
            int idIndex = cursor.getColumnIndexOrThrow("id");
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            int dateIndex = cursor.getColumnIndexOrThrow("date");
            int pathIndex = cursor.getColumnIndexOrThrow("path");
            int timeDurationIndex = cursor.getColumnIndexOrThrow("timeDuration");
            if (cursor.moveToFirst()) {
                playedVideoListData = new PlayedVideoListData();
                playedVideoListData.setId(cursor.getInt(idIndex));
                playedVideoListData.setName(cursor.getString(nameIndex));
                playedVideoListData.setDate(cursor.getLong(dateIndex));
                playedVideoListData.setPath(cursor.getString(pathIndex));
                playedVideoListData.setTimeDuration(cursor.getLong(timeDurationIndex));
            }
            return playedVideoListData;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public PlayListData getPlayListDataById(int id) {
        // Same single-row pattern as the played-video lookup: one bound id and null when no row
        // matches.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM PlayListData WHERE id = ?", 1);
        query.bindLong(1, id);
        PlayListData playListData = null;
        Cursor cursor = this.__db.query(query);
        try {
            int idIndex = cursor.getColumnIndexOrThrow("id");
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            int createdDateIndex = cursor.getColumnIndexOrThrow("createdDate");
            int pathIndex = cursor.getColumnIndexOrThrow("path");
            int durationIndex = cursor.getColumnIndexOrThrow("duration");
            int sizeIndex = cursor.getColumnIndexOrThrow("size");
            int isSelectedIndex = cursor.getColumnIndexOrThrow("isSelected");
            if (cursor.moveToFirst()) {
                playListData = new PlayListData();
                playListData.setId(cursor.getInt(idIndex));
                playListData.setName(cursor.getString(nameIndex));
                playListData.setCreatedDate(cursor.getLong(createdDateIndex));
                playListData.setPath(cursor.getString(pathIndex));
                playListData.setDuration(cursor.getLong(durationIndex));
                playListData.setSize(cursor.getLong(sizeIndex));
                // getInt(...) != 0 turns the stored 1 or 0 back into the boolean.
                playListData.setSelected(cursor.getInt(isSelectedIndex) != 0);
            }
            return playListData;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public PlayListData getPlayListDataByPath(String path) {
        // Reads at most one row by path; if several rows share a path, which one comes first is
        // not fixed by the SQL.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM PlayListData WHERE path = ?", 1);
        if (path == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, path);
        }
        PlayListData playListData = null;
        Cursor cursor = this.__db.query(query);
        try {
            int idIndex = cursor.getColumnIndexOrThrow("id");
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            int createdDateIndex = cursor.getColumnIndexOrThrow("createdDate");
            int pathIndex = cursor.getColumnIndexOrThrow("path");
            int durationIndex = cursor.getColumnIndexOrThrow("duration");
            int sizeIndex = cursor.getColumnIndexOrThrow("size");
            int isSelectedIndex = cursor.getColumnIndexOrThrow("isSelected");
            if (cursor.moveToFirst()) {
                playListData = new PlayListData();
                playListData.setId(cursor.getInt(idIndex));
                playListData.setName(cursor.getString(nameIndex));
                playListData.setCreatedDate(cursor.getLong(createdDateIndex));
                playListData.setPath(cursor.getString(pathIndex));
                playListData.setDuration(cursor.getLong(durationIndex));
                playListData.setSize(cursor.getLong(sizeIndex));
                playListData.setSelected(cursor.getInt(isSelectedIndex) != 0);
            }
            return playListData;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<PlayListData> getAllPlayListData() {
        // The zero means this query has no placeholders to bind.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM PlayListData", 0);
        Cursor cursor = this.__db.query(query);
        try {
            int idIndex = cursor.getColumnIndexOrThrow("id");
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            int createdDateIndex = cursor.getColumnIndexOrThrow("createdDate");
            int pathIndex = cursor.getColumnIndexOrThrow("path");
            int durationIndex = cursor.getColumnIndexOrThrow("duration");
            int sizeIndex = cursor.getColumnIndexOrThrow("size");
            int isSelectedIndex = cursor.getColumnIndexOrThrow("isSelected");
            // The list is pre-sized from the row count, and an empty table gives an empty list.
            ArrayList<PlayListData> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                PlayListData playListData = new PlayListData();
                playListData.setId(cursor.getInt(idIndex));
                playListData.setName(cursor.getString(nameIndex));
                playListData.setCreatedDate(cursor.getLong(createdDateIndex));
                playListData.setPath(cursor.getString(pathIndex));
                playListData.setDuration(cursor.getLong(durationIndex));
                playListData.setSize(cursor.getLong(sizeIndex));
                playListData.setSelected(cursor.getInt(isSelectedIndex) != 0);
                arrayList.add(playListData);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
