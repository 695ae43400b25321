/*
 * Keeps one lazily built Room database named player_db and exposes its DAO. getInstance is
 * synchronized, so simultaneous first calls build only one instance; the context from the first
 * call is the one used.
 */
package com.sg.norvivel.datalayers.storage;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class PlayerDatabase extends RoomDatabase {

    public abstract DaoAccess daoAccess();

    private static PlayerDatabase appDB = null;

    private static PlayerDatabase buildDatabaseInstance(Context context) {
        Builder<PlayerDatabase> databaseBuilder = Room.databaseBuilder(context, PlayerDatabase.class, "player_db");
        // When the schema version changes without a migration, Room drops and recreates the
        // tables, and stored rows are lost.
        databaseBuilder.fallbackToDestructiveMigration();
        // Every caller queries on the main thread.
        databaseBuilder.allowMainThreadQueries();
        return databaseBuilder.build();
    }

    public static synchronized PlayerDatabase getInstance(Context context) {
        if (appDB == null) {
            appDB = buildDatabaseInstance(context);
        }
        return appDB;
    }
}
