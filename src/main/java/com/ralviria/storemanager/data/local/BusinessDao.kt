/*
 * Keeps the business profile as one row with id 1.
 */
package com.ralviria.storemanager.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface BusinessDao {
    /**
     * Emits null until a row with id 1 exists; rows under other ids are never read.
     */
    @Query("SELECT * FROM business_profile WHERE id = 1")
    fun observe(): Flow<BusinessEntity?>

    @Query("SELECT * FROM business_profile WHERE id = 1")
    suspend fun get(): BusinessEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun save(entity: BusinessEntity)

    @Update
    suspend fun update(entity: BusinessEntity)
}
