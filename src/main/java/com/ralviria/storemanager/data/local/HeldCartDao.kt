/*
 * Declares a Room DAO interface with no queries, inserts or methods.
 */
package com.ralviria.storemanager.data.local

import androidx.room.Dao

@Dao
interface HeldCartDao
