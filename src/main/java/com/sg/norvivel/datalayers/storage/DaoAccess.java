/*
 * Declares the storage operations for the two tables, which select rows either by numeric id or by
 * file path.
 */
package com.sg.norvivel.datalayers.storage;

import java.util.List;

/**
 * Reads and writes the play list and the played-video positions. DaoAccess_Impl implements it.
 */
public interface DaoAccess {
    void insertToPlayList(PlayListData playListData);

    void insertDataToPlayedVideoList(PlayedVideoListData playedVideoListData);

    void deletePlayListData(PlayListData playListData);

    void updatePlayList(PlayListData playListData);

    void updatePlayedVideoListData(PlayedVideoListData playedVideoListData);

    /**
     * The new time comes first and the path that selects the row second.
     */
    void updatePlayedVideoListDataTime(long timeDuration, String path);

    /**
     * The order is new path then old path; swapping them would look for rows at the new path
     * instead.
     */
    void updatePlayedVideoListDataPath(String newPath, String oldPath);

    /**
     * Overload of the delete above that selects rows by path instead of taking the row object.
     */
    void deletePlayListData(String path);

    void deletePlayedVideoListData(String path);

    List<PlayedVideoListData> getAllPlayedVideoListData();

    PlayedVideoListData getPlayedVideoListDataById(int id);

    PlayedVideoListData getPlayedVideoListDataByPath(String path);

    PlayListData getPlayListDataById(int id);

    PlayListData getPlayListDataByPath(String path);

    List<PlayListData> getAllPlayListData();
}
