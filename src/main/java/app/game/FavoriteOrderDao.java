/*
 * Blocking calls to clear, delete by game id, read all, and insert GameEntity records.
 */
package app.game;

import app.data.translation.GameEntity;

import java.util.List;

public interface FavoriteOrderDao {
    void clear();
    void deleteByGameId(String gameId);
    List getAll();
    void insert(GameEntity gameEntity);
    void insertAll(List list);
}
