/*
 * Builds the app's dependency graph for Hilt. Builder takes the application context module, and
 * build() creates SingletonCImpl, whose constructor wires each provider in dependency order:
 * context, database, DAOs, then repositories. The retained, activity and view-model components
 * keep only a reference to that singleton, so every view model, whether an activity or a fragment
 * asks for it, draws on the same cached database, SessionRepository, SaleRepository and
 * UpdateManager. A view model is looked up by class: the activity component supplies
 * getViewModelKeys and a view-model builder, and ViewModelCImpl.getHiltViewModelMap maps the same
 * classes to factories over the singleton's providers. Each builder null-checks or simply accepts
 * its Android argument and then discards it.
 */
package com.ralviria.storemanager;

import android.app.Activity;
import android.app.Service;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import com.ralviria.storemanager.data.local.AppDatabase;
import com.ralviria.storemanager.data.local.BusinessDao;
import com.ralviria.storemanager.di.AppModule_BusinessDaoFactory;
import com.ralviria.storemanager.data.local.BranchDao;
import com.ralviria.storemanager.di.AppModule_BranchDaoFactory;
import com.ralviria.storemanager.data.local.UserDao;
import com.ralviria.storemanager.di.AppModule_UserDaoFactory;
import com.ralviria.storemanager.data.local.ProductDao;
import com.ralviria.storemanager.di.AppModule_ProductDaoFactory;
import com.ralviria.storemanager.data.local.VariantDao;
import com.ralviria.storemanager.di.AppModule_VariantDaoFactory;
import com.ralviria.storemanager.data.local.StockDao;
import com.ralviria.storemanager.di.AppModule_StockDaoFactory;
import com.ralviria.storemanager.data.local.SaleDao;
import com.ralviria.storemanager.di.AppModule_SaleDaoFactory;
import com.ralviria.storemanager.data.local.ReturnDao;
import com.ralviria.storemanager.di.AppModule_ReturnDaoFactory;
import com.ralviria.storemanager.data.local.PartyDao;
import com.ralviria.storemanager.di.AppModule_PartyDaoFactory;
import com.ralviria.storemanager.data.local.MoneyDao;
import com.ralviria.storemanager.di.AppModule_MoneyDaoFactory;
import com.ralviria.storemanager.data.local.AuditDao;
import com.ralviria.storemanager.di.AppModule_AuditDaoFactory;
import com.ralviria.storemanager.data.local.SyncDao;
import com.ralviria.storemanager.di.AppModule_SyncDaoFactory;
import com.ralviria.storemanager.data.local.HeldCartDao;
import com.ralviria.storemanager.di.AppModule_HeldCartDaoFactory;
import com.ralviria.storemanager.data.repo.SaleRepository;
import com.ralviria.storemanager.data.repo.SaleRepository_Factory;
import com.ralviria.storemanager.data.repo.SessionRepository;
import com.ralviria.storemanager.di.AppModule;
import com.ralviria.storemanager.update.UpdateManager;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import com.ralviria.storemanager.ui.screens.AssistantViewModel;
import com.ralviria.storemanager.ui.screens.AssistantViewModel_Factory;
import com.ralviria.storemanager.ui.screens.AssistantViewModel_HiltModules_KeyModule_ProvideFactory;
import com.ralviria.storemanager.ui.screens.BranchesViewModel;
import com.ralviria.storemanager.ui.screens.BranchesViewModel_Factory;
import com.ralviria.storemanager.ui.screens.BranchesViewModel_HiltModules_KeyModule_ProvideFactory;
import com.ralviria.storemanager.ui.screens.CustomersViewModel;
import com.ralviria.storemanager.ui.screens.CustomersViewModel_Factory;
import com.ralviria.storemanager.ui.screens.CustomersViewModel_HiltModules_KeyModule_ProvideFactory;
import com.ralviria.storemanager.ui.screens.DashboardViewModel;
import com.ralviria.storemanager.ui.screens.DashboardViewModel_Factory;
import com.ralviria.storemanager.ui.screens.DashboardViewModel_HiltModules;
import com.ralviria.storemanager.ui.screens.ExpensesViewModel;
import com.ralviria.storemanager.ui.screens.ExpensesViewModel_Factory;
import com.ralviria.storemanager.ui.screens.ExpensesViewModel_HiltModules_KeyModule_ProvideFactory;
import com.ralviria.storemanager.ui.screens.InventoryViewModel;
import com.ralviria.storemanager.ui.screens.InventoryViewModel_Factory;
import com.ralviria.storemanager.ui.screens.InventoryViewModel_HiltModules_KeyModule_ProvideFactory;
import com.ralviria.storemanager.ui.screens.OnboardingViewModel;
import com.ralviria.storemanager.ui.screens.OnboardingViewModel_Factory;
import com.ralviria.storemanager.ui.screens.OnboardingViewModel_HiltModules;
import com.ralviria.storemanager.ui.screens.PosViewModel;
import com.ralviria.storemanager.ui.screens.PosViewModel_Factory;
import com.ralviria.storemanager.ui.screens.PosViewModel_HiltModules;
import com.ralviria.storemanager.ui.screens.ProductsViewModel;
import com.ralviria.storemanager.ui.screens.ProductsViewModel_Factory;
import com.ralviria.storemanager.ui.screens.ProductsViewModel_HiltModules;
import com.ralviria.storemanager.ui.screens.PurchasesViewModel;
import com.ralviria.storemanager.ui.screens.PurchasesViewModel_Factory;
import com.ralviria.storemanager.ui.screens.PurchasesViewModel_HiltModules_KeyModule_ProvideFactory;
import com.ralviria.storemanager.ui.screens.ReportsViewModel;
import com.ralviria.storemanager.ui.screens.ReportsViewModel_Factory;
import com.ralviria.storemanager.ui.screens.ReportsViewModel_HiltModules;
import com.ralviria.storemanager.ui.screens.SettingsViewModel;
import com.ralviria.storemanager.ui.screens.SettingsViewModel_Factory;
import com.ralviria.storemanager.ui.screens.SettingsViewModel_HiltModules;
import com.ralviria.storemanager.ui.screens.StaffViewModel;
import com.ralviria.storemanager.ui.screens.StaffViewModel_Factory;
import com.ralviria.storemanager.ui.screens.StaffViewModel_HiltModules_KeyModule_ProvideFactory;
import com.ralviria.storemanager.ui.screens.StartViewModel;
import com.ralviria.storemanager.ui.screens.StartViewModel_Factory;
import com.ralviria.storemanager.ui.screens.StartViewModel_HiltModules_KeyModule_ProvideFactory;
import com.ralviria.storemanager.ui.screens.SuppliersViewModel;
import com.ralviria.storemanager.ui.screens.SuppliersViewModel_Factory;
import com.ralviria.storemanager.ui.screens.SuppliersViewModel_HiltModules_KeyModule_ProvideFactory;
import com.ralviria.storemanager.ui.screens.TreasuryViewModel;
import com.ralviria.storemanager.ui.screens.TreasuryViewModel_Factory;
import com.ralviria.storemanager.ui.screens.TreasuryViewModel_HiltModules_KeyModule_ProvideFactory;
import com.ralviria.storemanager.ui.screens.UpdatesViewModel;
import com.ralviria.storemanager.ui.screens.UpdatesViewModel_Factory;
import com.ralviria.storemanager.ui.screens.UpdatesViewModel_HiltModules_KeyModule_ProvideFactory;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import javax.inject.Provider;

/**
 * The component implementation that Dagger would generate from StoreManagerApp_HiltComponents, written out by
 * hand because the hand-kept modules are not run through Dagger. SingletonC owns the database and the
 * repositories; every view model is built through its hand-kept _Factory, and its key comes from its KeyModule.
 * Fragment, view and service scopes are created but bind nothing of their own.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerStoreManagerApp_HiltComponents_SingletonC {
  // Private, so builder() is the only way in; Hilt_StoreManagerApp reaches it through the supplier
  // it gives its ApplicationComponentManager.
  private DaggerStoreManagerApp_HiltComponents_SingletonC() {
  }

  public static Builder builder() {
    return new Builder();
  }

  // Collects the one module the graph needs; calling build() twice would give two independent
  // SingletonCImpl objects, each with its own database and repositories.
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // Null is rejected here, when the module is set, rather than later when the context is first
      // needed.
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public StoreManagerApp_HiltComponents.SingletonC build() {
      // Throws IllegalStateException if applicationContextModule(...) was never called, since no
      // provider in the graph can be made without the context.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  // Fields are package-private and final so ActivityRetainedCImpl, ActivityCImpl and
  // ViewModelCImpl read them through their singletonC reference.
  private static final class SingletonCImpl extends StoreManagerApp_HiltComponents.SingletonC {
    final Provider<android.content.Context> contextProvider;

    /**
     * Wrapped in DoubleCheck in the constructor, so at most one AppDatabase exists per
     * SingletonCImpl.
     */
    final Provider<AppDatabase> databaseProvider;

    /**
     * The DAO providers are plain factories over databaseProvider, not DoubleCheck-wrapped, so
     * this class keeps no DAO instance of its own; each one is built from the same database
     * provider.
     */
    final Provider<BusinessDao> businessDaoProvider;
    final Provider<BranchDao> branchDaoProvider;
    final Provider<UserDao> userDaoProvider;
    final Provider<ProductDao> productDaoProvider;
    final Provider<VariantDao> variantDaoProvider;
    final Provider<StockDao> stockDaoProvider;
    final Provider<SaleDao> saleDaoProvider;
    final Provider<ReturnDao> returnDaoProvider;
    final Provider<PartyDao> partyDaoProvider;
    final Provider<MoneyDao> moneyDaoProvider;
    final Provider<AuditDao> auditDaoProvider;
    final Provider<SyncDao> syncDaoProvider;
    final Provider<HeldCartDao> heldCartDaoProvider;

    /**
     * SessionRepository, SaleRepository and UpdateManager are each DoubleCheck-wrapped, so every
     * view model that takes one of them shares a single instance.
     */
    final Provider<SessionRepository> sessionRepositoryProvider;

    final Provider<SaleRepository> saleRepositoryProvider;

    final Provider<UpdateManager> updateManagerProvider;

    /**
     * Order matters: each factory receives another field's provider object, so contextProvider
     * must be assigned before the database, and databaseProvider and sessionRepositoryProvider
     * before the DAO factories and SaleRepository_Factory take them; nothing is actually created
     * until some get() is called.
     */
    SingletonCImpl(ApplicationContextModule applicationContextModule) {
      this.contextProvider = ApplicationContextModule_ProvideContextFactory.create(applicationContextModule);
      // The lambda reads contextProvider on the first get(); DoubleCheck then returns that same
      // database on every later call, from any thread.
      this.databaseProvider = DoubleCheck.provider(() -> AppModule.INSTANCE.database(contextProvider.get()));
      this.businessDaoProvider = AppModule_BusinessDaoFactory.create(databaseProvider);
      this.branchDaoProvider = AppModule_BranchDaoFactory.create(databaseProvider);
      this.userDaoProvider = AppModule_UserDaoFactory.create(databaseProvider);
      this.productDaoProvider = AppModule_ProductDaoFactory.create(databaseProvider);
      this.variantDaoProvider = AppModule_VariantDaoFactory.create(databaseProvider);
      this.stockDaoProvider = AppModule_StockDaoFactory.create(databaseProvider);
      this.saleDaoProvider = AppModule_SaleDaoFactory.create(databaseProvider);
      this.returnDaoProvider = AppModule_ReturnDaoFactory.create(databaseProvider);
      this.partyDaoProvider = AppModule_PartyDaoFactory.create(databaseProvider);
      this.moneyDaoProvider = AppModule_MoneyDaoFactory.create(databaseProvider);
      this.auditDaoProvider = AppModule_AuditDaoFactory.create(databaseProvider);
      this.syncDaoProvider = AppModule_SyncDaoFactory.create(databaseProvider);
      this.heldCartDaoProvider = AppModule_HeldCartDaoFactory.create(databaseProvider);
      // Built on the application context from ApplicationContextModule, not an activity, so the
      // one cached instance can outlive any screen.
      this.sessionRepositoryProvider = DoubleCheck.provider(() -> new SessionRepository(contextProvider.get()));
      // Takes the database provider and the session provider, so the sale repository works on the
      // same AppDatabase and SessionRepository the DAOs and view models use.
      this.saleRepositoryProvider = DoubleCheck.provider(SaleRepository_Factory.create(databaseProvider, sessionRepositoryProvider));
      // Cached like the session repository; UpdatesViewModel's factory is its only reader in this
      // graph.
      this.updateManagerProvider = DoubleCheck.provider(() -> new UpdateManager(contextProvider.get()));
    }

    /**
     * Hilt_StoreManagerApp.hiltInternalInject calls this once, in onCreate before super.onCreate,
     * handing StoreManagerApp its WorkerFactory.
     */
    @Override
    public void injectStoreManagerApp(StoreManagerApp storeManagerApp) {
      // No worker is annotated with @HiltWorker, so the factory's map is empty.
      StoreManagerApp_MembersInjector.injectWorkerFactory(storeManagerApp,
          WorkerFactoryModule_ProvideFactoryFactory.provideFactory(Collections.emptyMap()));
    }

    /**
     * An empty set means no module contributes a value to this Hilt flag.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return Collections.emptySet();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each build() returns a new ActivityRetainedCImpl, and with it a new retained lifecycle,
      // bound to this singleton.
      return new ActivityRetainedComponentBuilder() {
        @Override
        public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
          Preconditions.checkNotNull(holder);
          return this;
        }

        @Override
        public StoreManagerApp_HiltComponents.ActivityRetainedC build() {
          return new ActivityRetainedCImpl(SingletonCImpl.this);
        }
      };
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // The service is ignored and ServiceC has no members here, so a service gets nothing
      // injected from this graph.
      return new ServiceComponentBuilder() {
        @Override
        public ServiceComponentBuilder service(Service service) {
          return this;
        }

        @Override
        public StoreManagerApp_HiltComponents.ServiceC build() {
          return new StoreManagerApp_HiltComponents.ServiceC() {
          };
        }
      };
    }
  }

  // Sits between the singleton and each activity, holding only the singleton reference and its own
  // retained lifecycle.
  private static final class ActivityRetainedCImpl extends StoreManagerApp_HiltComponents.ActivityRetainedC {
    final SingletonCImpl singletonC;

    // One lifecycle per retained component, so view models see it cleared with the activity's retained scope.
    final Provider<ActivityRetainedLifecycle> lifecycleProvider = DoubleCheck.provider(
        ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.create());

    ActivityRetainedCImpl(SingletonCImpl singletonC) {
      this.singletonC = singletonC;
    }

    /**
     * Returns the same lifecycle object on every call for this component, through the DoubleCheck
     * on lifecycleProvider.
     */
    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return lifecycleProvider.get();
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // The activity is null-checked but not kept; the ActivityCImpl built sees only the
      // singleton, so two activity components differ only in identity.
      return new ActivityComponentBuilder() {
        @Override
        public ActivityComponentBuilder activity(Activity activity) {
          Preconditions.checkNotNull(activity);
          return this;
        }

        @Override
        public StoreManagerApp_HiltComponents.ActivityC build() {
          return new ActivityCImpl(singletonC);
        }
      };
    }
  }

  // Serves MainActivity's injection and the view model factory that MainActivity and its fragments
  // use.
  private static final class ActivityCImpl extends StoreManagerApp_HiltComponents.ActivityC {
    final SingletonCImpl singletonC;

    ActivityCImpl(SingletonCImpl singletonC) {
      this.singletonC = singletonC;
    }

    /**
     * Hilt_MainActivity.inject calls this at most once per activity, guarded by its injected flag.
     */
    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      // MainActivity has no injected fields.
    }

    /**
     * Both the key map and the view-model builder are made fresh on each call; the FragmentC built
     * below returns this same result, so fragments and the activity resolve view models alike.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), getViewModelComponentBuilder());
    }

    /** The KeyModule entries: HiltViewModelFactory creates only the view models listed here. */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // A new LinkedHashMap on each call, filled in alphabetical order; it names the same 17
      // classes as getHiltViewModelMap, so a new view model needs an entry in both.
      Map<Class<?>, Boolean> keys = new LinkedHashMap<>();
      keys.put(AssistantViewModel.class, AssistantViewModel_HiltModules_KeyModule_ProvideFactory.provide());
      keys.put(BranchesViewModel.class, BranchesViewModel_HiltModules_KeyModule_ProvideFactory.provide());
      keys.put(CustomersViewModel.class, CustomersViewModel_HiltModules_KeyModule_ProvideFactory.provide());
      // Dashboard, Onboarding, Pos, Products, Reports and Settings take their key straight from
      // HiltModules.KeyModule rather than through a _ProvideFactory; the map stores whatever
      // Boolean that call returns.
      keys.put(DashboardViewModel.class, DashboardViewModel_HiltModules.KeyModule.provide());
      keys.put(ExpensesViewModel.class, ExpensesViewModel_HiltModules_KeyModule_ProvideFactory.provide());
      keys.put(InventoryViewModel.class, InventoryViewModel_HiltModules_KeyModule_ProvideFactory.provide());
      keys.put(OnboardingViewModel.class, OnboardingViewModel_HiltModules.KeyModule.provide());
      keys.put(PosViewModel.class, PosViewModel_HiltModules.KeyModule.provide());
      keys.put(ProductsViewModel.class, ProductsViewModel_HiltModules.KeyModule.provide());
      keys.put(PurchasesViewModel.class, PurchasesViewModel_HiltModules_KeyModule_ProvideFactory.provide());
      keys.put(ReportsViewModel.class, ReportsViewModel_HiltModules.KeyModule.provide());
      keys.put(SettingsViewModel.class, SettingsViewModel_HiltModules.KeyModule.provide());
      keys.put(StaffViewModel.class, StaffViewModel_HiltModules_KeyModule_ProvideFactory.provide());
      keys.put(StartViewModel.class, StartViewModel_HiltModules_KeyModule_ProvideFactory.provide());
      keys.put(SuppliersViewModel.class, SuppliersViewModel_HiltModules_KeyModule_ProvideFactory.provide());
      keys.put(TreasuryViewModel.class, TreasuryViewModel_HiltModules_KeyModule_ProvideFactory.provide());
      keys.put(UpdatesViewModel.class, UpdatesViewModel_HiltModules_KeyModule_ProvideFactory.provide());
      return keys;
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // SavedStateHandle and ViewModelLifecycle are null-checked and then dropped, so no view
      // model here can receive either; each factory in getHiltViewModelMap is fed only singleton
      // providers.
      return new ViewModelComponentBuilder() {
        @Override
        public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
          Preconditions.checkNotNull(handle);
          return this;
        }

        @Override
        public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
          Preconditions.checkNotNull(lifecycle);
          return this;
        }

        @Override
        public StoreManagerApp_HiltComponents.ViewModelC build() {
          // A new ViewModelCImpl per build(); it holds no state except the singleton reference.
          return new ViewModelCImpl(singletonC);
        }
      };
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // The fragment is ignored; the FragmentC built adds only delegation of the view model
      // factory to this activity component and an empty view builder.
      return new FragmentComponentBuilder() {
        @Override
        public FragmentComponentBuilder fragment(Fragment fragment) {
          return this;
        }

        @Override
        public StoreManagerApp_HiltComponents.FragmentC build() {
          return new StoreManagerApp_HiltComponents.FragmentC() {
            @Override
            public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
              // ActivityCImpl.this, not the fragment, supplies the keys and builder, so fragment
              // and activity view models come from the same bindings.
              return ActivityCImpl.this.getHiltInternalFactoryFactory();
            }

            @Override
            public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
              return new ViewWithFragmentComponentBuilder() {
                @Override
                public ViewWithFragmentComponentBuilder view(View view) {
                  return this;
                }

                @Override
                public StoreManagerApp_HiltComponents.ViewWithFragmentC build() {
                  return new StoreManagerApp_HiltComponents.ViewWithFragmentC() {
                  };
                }
              };
            }
          };
        }
      };
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // Views get an empty ViewC, so nothing is injected into them.
      return new ViewComponentBuilder() {
        @Override
        public ViewComponentBuilder view(View view) {
          return this;
        }

        @Override
        public StoreManagerApp_HiltComponents.ViewC build() {
          return new StoreManagerApp_HiltComponents.ViewC() {
          };
        }
      };
    }
  }

  // Holds only the singleton; every provider it hands out draws on the singleton's shared
  // providers.
  private static final class ViewModelCImpl extends StoreManagerApp_HiltComponents.ViewModelC {
    final SingletonCImpl singletonC;

    ViewModelCImpl(SingletonCImpl singletonC) {
      this.singletonC = singletonC;
    }

    /** The BindsModule entries: each view model through its factory, a new instance per get(). */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
      // Each entry is a fresh factory over providers rather than instances, so no DAO or
      // repository is created until a view model that needs it is; the raw Provider cast widens
      // each factory's concrete view model type to Provider<ViewModel>.
      Map<Class<?>, Provider<ViewModel>> map = new LinkedHashMap<>();
      // Example: AssistantViewModel_Factory gets five providers, the sale, stock, money and
      // product DAOs plus the session repository; the SessionRepository it receives is the
      // singleton's one cached instance.
      map.put(AssistantViewModel.class, (Provider) AssistantViewModel_Factory.create(singletonC.saleDaoProvider, singletonC.stockDaoProvider, singletonC.moneyDaoProvider, singletonC.productDaoProvider, singletonC.sessionRepositoryProvider));
      map.put(BranchesViewModel.class, (Provider) BranchesViewModel_Factory.create(singletonC.branchDaoProvider));
      map.put(CustomersViewModel.class, (Provider) CustomersViewModel_Factory.create(singletonC.partyDaoProvider, singletonC.moneyDaoProvider, singletonC.sessionRepositoryProvider));
      map.put(DashboardViewModel.class, (Provider) DashboardViewModel_Factory.create(singletonC.saleDaoProvider, singletonC.stockDaoProvider, singletonC.moneyDaoProvider, singletonC.businessDaoProvider, singletonC.sessionRepositoryProvider));
      map.put(ExpensesViewModel.class, (Provider) ExpensesViewModel_Factory.create(singletonC.moneyDaoProvider, singletonC.sessionRepositoryProvider));
      // InventoryViewModel, PosViewModel and PurchasesViewModel all take saleRepositoryProvider,
      // so all three work against one SaleRepository.
      map.put(InventoryViewModel.class, (Provider) InventoryViewModel_Factory.create(singletonC.stockDaoProvider, singletonC.saleRepositoryProvider, singletonC.sessionRepositoryProvider));
      map.put(OnboardingViewModel.class, (Provider) OnboardingViewModel_Factory.create(singletonC.businessDaoProvider, singletonC.branchDaoProvider, singletonC.userDaoProvider, singletonC.sessionRepositoryProvider));
      map.put(PosViewModel.class, (Provider) PosViewModel_Factory.create(singletonC.productDaoProvider, singletonC.partyDaoProvider, singletonC.businessDaoProvider, singletonC.saleRepositoryProvider, singletonC.sessionRepositoryProvider));
      map.put(ProductsViewModel.class, (Provider) ProductsViewModel_Factory.create(singletonC.productDaoProvider));
      map.put(PurchasesViewModel.class, (Provider) PurchasesViewModel_Factory.create(singletonC.moneyDaoProvider, singletonC.partyDaoProvider, singletonC.productDaoProvider, singletonC.saleRepositoryProvider, singletonC.sessionRepositoryProvider));
      map.put(ReportsViewModel.class, (Provider) ReportsViewModel_Factory.create(singletonC.saleDaoProvider, singletonC.moneyDaoProvider, singletonC.sessionRepositoryProvider));
      map.put(SettingsViewModel.class, (Provider) SettingsViewModel_Factory.create(singletonC.businessDaoProvider));
      map.put(StaffViewModel.class, (Provider) StaffViewModel_Factory.create(singletonC.userDaoProvider));
      map.put(StartViewModel.class, (Provider) StartViewModel_Factory.create(singletonC.sessionRepositoryProvider));
      map.put(SuppliersViewModel.class, (Provider) SuppliersViewModel_Factory.create(singletonC.partyDaoProvider));
      map.put(TreasuryViewModel.class, (Provider) TreasuryViewModel_Factory.create(singletonC.moneyDaoProvider, singletonC.sessionRepositoryProvider));
      // The only user of updateManagerProvider in this graph.
      map.put(UpdatesViewModel.class, (Provider) UpdatesViewModel_Factory.create(singletonC.updateManagerProvider));
      return map;
    }

    /**
     * Empty, so no view model here is built through assisted injection; every one must appear in
     * getHiltViewModelMap.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return Collections.emptyMap();
    }
  }
}
