/*
 * Hilt module in the singleton component that builds one Room database, hands out each DAO taken
 * from it, and supplies an application-wide coroutine scope. Every DAO provider takes that shared
 * database as its parameter, so Dagger builds the database before any DAO is created. The scope
 * runs on the IO dispatcher under a SupervisorJob, so one child coroutine failing does not cancel
 * the others.
 */
package com.ralviria.storemanager.di

import android.content.Context
import androidx.room.Room
import com.ralviria.storemanager.data.local.AppDatabase
import com.ralviria.storemanager.data.local.AuditDao
import com.ralviria.storemanager.data.local.BranchDao
import com.ralviria.storemanager.data.local.BusinessDao
import com.ralviria.storemanager.data.local.HeldCartDao
import com.ralviria.storemanager.data.local.MoneyDao
import com.ralviria.storemanager.data.local.PartyDao
import com.ralviria.storemanager.data.local.ProductDao
import com.ralviria.storemanager.data.local.ReturnDao
import com.ralviria.storemanager.data.local.SaleDao
import com.ralviria.storemanager.data.local.StockDao
import com.ralviria.storemanager.data.local.SyncDao
import com.ralviria.storemanager.data.local.UserDao
import com.ralviria.storemanager.data.local.VariantDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    @Provides
    @Singleton
    fun database(@ApplicationContext context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, AppDatabase.NAME)
            // لو تم تخفيض إصدار قاعدة البيانات، قم بإعادة إنشاء القاعدة بدلاً من الفشل عند التشغيل.
            .fallbackToDestructiveMigrationOnDowngrade()
            .build()

    /**
     * These DAO providers are unscoped, so each injection calls the matching accessor on the same
     * singleton database. Adding a DAO needs both an accessor on AppDatabase and a provider line
     * here.
     */
    @Provides fun businessDao(db: AppDatabase): BusinessDao = db.businessDao()
    @Provides fun branchDao(db: AppDatabase): BranchDao = db.branchDao()
    @Provides fun userDao(db: AppDatabase): UserDao = db.userDao()
    @Provides fun productDao(db: AppDatabase): ProductDao = db.productDao()
    @Provides fun variantDao(db: AppDatabase): VariantDao = db.variantDao()
    @Provides fun stockDao(db: AppDatabase): StockDao = db.stockDao()
    @Provides fun saleDao(db: AppDatabase): SaleDao = db.saleDao()
    @Provides fun returnDao(db: AppDatabase): ReturnDao = db.returnDao()
    @Provides fun partyDao(db: AppDatabase): PartyDao = db.partyDao()
    @Provides fun moneyDao(db: AppDatabase): MoneyDao = db.moneyDao()
    @Provides fun auditDao(db: AppDatabase): AuditDao = db.auditDao()
    @Provides fun syncDao(db: AppDatabase): SyncDao = db.syncDao()
    @Provides fun heldCartDao(db: AppDatabase): HeldCartDao = db.heldCartDao()

    /**
     * نطاق عمل عام للتطبيق يعيش طوال عمر التطبيق، بمهمة مشرفة على خيوط الإدخال/الإخراج.
     */
    @Provides
    @Singleton
    fun applicationScope(): CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO)
}
