/*
 * Accesses the branches table; both list queries put active branches first, then sort by name.
 */
package com.ralviria.storemanager.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface BranchDao {
    /**
     * Room stores the Boolean as 1 or 0, so DESC lists active before inactive.
     */
    @Query("SELECT * FROM branches ORDER BY isActive DESC, name")
    fun observeAll(): Flow<List<BranchEntity>>

    @Query("SELECT * FROM branches ORDER BY isActive DESC, name")
    suspend fun getAll(): List<BranchEntity>

    /**
     * Null when no branch has this id.
     */
    @Query("SELECT * FROM branches WHERE id = :id")
    suspend fun byId(id: String): BranchEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun save(entity: BranchEntity)

    /**
     * Changes only the flag; an unknown id updates nothing.
     */
    @Query("UPDATE branches SET isActive = :active WHERE id = :id")
    suspend fun setActive(id: String, active: Boolean)
}
