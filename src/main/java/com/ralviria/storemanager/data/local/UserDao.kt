/*
 * Reads and writes users; deactivate only clears is_active, so getActive skips that user while
 * byId and observeAll still return it.
 */
package com.ralviria.storemanager.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface UserDao {
    @Query("SELECT * FROM users WHERE is_active = 1") suspend fun getActive(): List<UserEntity>
    @Query("SELECT * FROM users") fun observeAll(): Flow<List<UserEntity>>
    @Query("SELECT * FROM users WHERE id = :id") suspend fun byId(id: String): UserEntity?
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun save(entity: UserEntity)
    @Query("UPDATE users SET is_active = 0 WHERE id = :id") suspend fun deactivate(id: String)
}
