/*
 * Room database declaring 22 entity tables at schema version 5, with one abstract accessor per DAO
 * that Room's generated code implements.
 */
package com.ralviria.storemanager.data.local

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * Room compares the stored schema with these entities on open, so any column change here needs a
 * higher version.
 */
@Database(
    entities = [
        UserEntity::class,
        BranchEntity::class,
        ProductEntity::class,
        VariantEntity::class,
        StockLevelEntity::class,
        SaleEntity::class,
        SaleLineEntity::class,
        SalePaymentEntity::class,
        ReturnEntity::class,
        AuditLogEntity::class,
        BusinessEntity::class,
        SyncOutboxEntity::class,
        CashMovementEntity::class,
        ShiftEntity::class,
        ExpenseEntity::class,
        DebtEntity::class,
        CustomerEntity::class,
        StockMovementEntity::class,
        PurchaseEntity::class,
        PurchaseLineEntity::class,
        SupplierEntity::class,
        DebtPaymentEntity::class,
    ],
    version = 5,
    exportSchema = true,
)
/**
 * Obtain DAOs from one instance so every query runs against the same database file.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun userDao(): UserDao
    abstract fun branchDao(): BranchDao
    abstract fun productDao(): ProductDao
    abstract fun variantDao(): VariantDao
    abstract fun stockDao(): StockDao
    abstract fun saleDao(): SaleDao
    abstract fun returnDao(): ReturnDao
    abstract fun heldCartDao(): HeldCartDao
    abstract fun auditDao(): AuditDao
    abstract fun businessDao(): BusinessDao
    abstract fun syncDao(): SyncDao
    abstract fun moneyDao(): MoneyDao
    abstract fun partyDao(): PartyDao

    companion object {
        /**
         * Database file name; a different name opens a different, separate file.
         */
        const val NAME = "idarat_almahalat.db"
    }
}
