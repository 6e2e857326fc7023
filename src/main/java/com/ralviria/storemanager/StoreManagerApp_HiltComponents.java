/*
 * Declares the app's dependency-injection tree as nested Dagger components and subcomponents, with
 * SingletonC at the root. Each builder module names one child subcomponent and binds that child's
 * Builder to the matching Hilt builder interface, so a parent component can create the child on
 * demand. The chain is SingletonC to ActivityRetainedC and ServiceC, ActivityRetainedC to
 * ActivityC and ViewModelC, ActivityC to FragmentC and ViewC, and FragmentC to ViewWithFragmentC.
 * Each component implements entry-point interfaces, which is how Hilt's component managers reach
 * its builders and injectors without knowing these concrete types.
 */
package com.ralviria.storemanager;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import com.ralviria.storemanager.di.AppModule;
import com.ralviria.storemanager.ui.screens.AssistantViewModel_HiltModules;
import com.ralviria.storemanager.ui.screens.BranchesViewModel_HiltModules;
import com.ralviria.storemanager.ui.screens.CustomersViewModel_HiltModules;
import com.ralviria.storemanager.ui.screens.DashboardViewModel_HiltModules;
import com.ralviria.storemanager.ui.screens.ExpensesViewModel_HiltModules;
import com.ralviria.storemanager.ui.screens.InventoryViewModel_HiltModules;
import com.ralviria.storemanager.ui.screens.OnboardingViewModel_HiltModules;
import com.ralviria.storemanager.ui.screens.PosViewModel_HiltModules;
import com.ralviria.storemanager.ui.screens.ProductsViewModel_HiltModules;
import com.ralviria.storemanager.ui.screens.PurchasesViewModel_HiltModules;
import com.ralviria.storemanager.ui.screens.ReportsViewModel_HiltModules;
import com.ralviria.storemanager.ui.screens.SettingsViewModel_HiltModules;
import com.ralviria.storemanager.ui.screens.StaffViewModel_HiltModules;
import com.ralviria.storemanager.ui.screens.StartViewModel_HiltModules;
import com.ralviria.storemanager.ui.screens.SuppliersViewModel_HiltModules;
import com.ralviria.storemanager.ui.screens.TreasuryViewModel_HiltModules;
import com.ralviria.storemanager.ui.screens.UpdatesViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class StoreManagerApp_HiltComponents {
  /**
   * Private so the holder cannot be instantiated; it serves only as a namespace for the nested
   * components and modules.
   */
  private StoreManagerApp_HiltComponents() {
  }

  /**
   * Listing ServiceC under subcomponents makes its Builder injectable wherever this module is
   * installed, here in SingletonC; the method below exposes it under the ServiceComponentBuilder
   * type that ServiceComponentManager asks for.
   */
  @Module(
      subcomponents = ServiceC.class
  )
  abstract static interface ServiceCBuilderModule {
    /**
     * Binds is an alias rather than a provider: no new object is made, and the ServiceC.Builder is
     * returned whenever ServiceComponentBuilder is requested.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Installed in SingletonC, so activity-retained components are children of the singleton graph
   * and can use its bindings, including those from AppModule.
   */
  @Module(
      subcomponents = ActivityRetainedC.class
  )
  abstract static interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so each ActivityC is created beneath the retained component
   * that outlives configuration changes.
   */
  @Module(
      subcomponents = ActivityC.class
  )
  abstract static interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Also installed in ActivityRetainedC, so view model components share that parent with ActivityC
   * instead of hanging under a single activity instance.
   */
  @Module(
      subcomponents = ViewModelC.class
  )
  abstract static interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityC; views built through this builder see activity-level bindings but not
   * fragment ones.
   */
  @Module(
      subcomponents = ViewC.class
  )
  abstract static interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityC, so fragments get the activity bindings through their parent.
   */
  @Module(
      subcomponents = FragmentC.class
  )
  abstract static interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed in FragmentC, so views created with a fragment get both fragment and activity
   * bindings.
   */
  @Module(
      subcomponents = ViewWithFragmentC.class
  )
  abstract static interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Leaf of the tree: it installs no modules and no builder module names a child of it, so nothing
   * can be created beneath it.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Declares no methods of its own; all of them come from Hilt's
     * ViewWithFragmentComponentBuilder.
     */
    @Subcomponent.Builder
    abstract interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Implementing ViewWithFragmentComponentBuilderEntryPoint lets ViewComponentManager fetch the
   * child builder from a fragment's component; that builder exists only because
   * ViewWithFragmentCBuilderModule is listed in the modules.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Another leaf with no modules; the bindings it can see come only from ActivityC and the
   * components above it.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * One BindsModule per screen view model is installed here beside the factory module, so each
   * view model is built inside this short-lived component with access to the retained and
   * singleton graphs. Implementing ViewModelFactoriesEntryPoint lets HiltViewModelFactory read the
   * view model providers from a built component.
   */
  @Subcomponent(
      modules = {
          AssistantViewModel_HiltModules.BindsModule.class,
          BranchesViewModel_HiltModules.BindsModule.class,
          CustomersViewModel_HiltModules.BindsModule.class,
          DashboardViewModel_HiltModules.BindsModule.class,
          ExpensesViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          InventoryViewModel_HiltModules.BindsModule.class,
          OnboardingViewModel_HiltModules.BindsModule.class,
          PosViewModel_HiltModules.BindsModule.class,
          ProductsViewModel_HiltModules.BindsModule.class,
          PurchasesViewModel_HiltModules.BindsModule.class,
          ReportsViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          StaffViewModel_HiltModules.BindsModule.class,
          StartViewModel_HiltModules.BindsModule.class,
          SuppliersViewModel_HiltModules.BindsModule.class,
          TreasuryViewModel_HiltModules.BindsModule.class,
          UpdatesViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // Inherits its setter and build methods from ViewModelComponentBuilder, which is the type the
    // builder module binds it to.
    @Subcomponent.Builder
    abstract interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Implementing MainActivity_GeneratedInjector gives this component the injectMainActivity method
   * the activity uses to receive its fields. The four modules supply activity-level bindings, the
   * default view model factories, and the builders for the FragmentC and ViewC children.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Holds the KeyModule half of each screen view model, while the BindsModule half sits in
   * ViewModelC; a new view model needs an entry in both lists. The lifecycle and saved-state
   * modules are installed at this retained level, so their bindings are visible to ActivityC and
   * ViewModelC below it.
   */
  @Subcomponent(
      modules = {
          AssistantViewModel_HiltModules.KeyModule.class,
          BranchesViewModel_HiltModules.KeyModule.class,
          CustomersViewModel_HiltModules.KeyModule.class,
          DashboardViewModel_HiltModules.KeyModule.class,
          ExpensesViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          InventoryViewModel_HiltModules.KeyModule.class,
          OnboardingViewModel_HiltModules.KeyModule.class,
          PosViewModel_HiltModules.KeyModule.class,
          ProductsViewModel_HiltModules.KeyModule.class,
          PurchasesViewModel_HiltModules.KeyModule.class,
          ReportsViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          StaffViewModel_HiltModules.KeyModule.class,
          StartViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          SuppliersViewModel_HiltModules.KeyModule.class,
          TreasuryViewModel_HiltModules.KeyModule.class,
          UpdatesViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Leaf component for services; it installs no modules, so services see only the singleton
   * bindings above it.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * The only Component here, so it is the root, and every other class is reached through its
   * builder modules. Singleton scope means singleton-scoped bindings from AppModule are created
   * once for the component's lifetime. HiltWrapper_WorkerFactoryModule makes HiltWorkerFactory
   * available to StoreManagerApp_MembersInjector, and implementing
   * StoreManagerApp_GeneratedInjector gives this component the injectStoreManagerApp method.
   */
  @Component(
      modules = {
          AppModule.class,
          ApplicationContextModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HiltWrapper_WorkerFactoryModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements StoreManagerApp_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent,
      GeneratedComponent {
  }
}
