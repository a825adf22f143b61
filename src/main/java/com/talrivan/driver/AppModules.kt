/*
 * Builds the dependency-injection modules for the app. Each public module value wraps a private
 * object whose lambda adds bean definitions directly to the given ModuleDefinition. The database
 * module makes one AppDatabase and its PushMessageDao, and the network module makes one LxApi. The
 * repository and view-model modules build a new object on each request and pull those shared
 * instances from the instance registry. Each lookup sits inside a creation lambda, so it runs only
 * when that bean is built and not when the module is loaded.
 */
package com.talrivan.driver

import androidx.lifecycle.ViewModel
import com.fenrano.api.ApiInterceptor
import com.fenrano.api.HttpDnsResolver
import com.fenrano.api.InstanceRequest
import com.fenrano.api.MessageRepository
import com.fenrano.api.ModuleDefinition
import com.fenrano.api.ParameterList
import com.fenrano.api.androidContext
import com.fenrano.api.emptyParameterDefinition
import com.fenrano.api.module
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.db.AppDatabase
import com.torsavio.module.basecommon.db.PushMessageDao
import com.torsavio.module.business.viewmodel.HandleWorkViewModel
import com.torsavio.module.login.model.LoginModel
import com.torsavio.module.login.model.RegisterViewModel
import com.dorrenor.demo.personmodule.model.BindAliPayModel
import com.bralevex.library.http.base.VenusHttpClientHelper
import com.bralevex.library.util.json.MoshiFactory
import org.koin.dsl.definition.BeanDefinition
import org.koin.dsl.definition.Kind

object AppModules {


    val viewModelModule = module {
        ViewModelModule.instance.invoke(this)
    }

    val repositoryModule = module {
        RepositoryModule.instance.invoke(this)

    }

    val networkModule = module {
        NetworkModule.instance.invoke(this)

    }

    val databaseModule = module {
        DatabaseModule.instance.invoke(this)
    }

    // Declared after the module values so the list is built from initialized entries
    val modules: MutableList<() -> ModuleDefinition> =
        arrayListOf(
            viewModelModule,
            repositoryModule,
            networkModule,
            databaseModule
        )

    /**
     * allModules is filled once from modules when the object is initialized, so later additions to
     * modules never show up here, while a later call to copyModules does include them.
     */
    val allModules: List<() -> ModuleDefinition> = copyModules()


    // Returns a new mutable copy of [modules]
    fun copyModules(): List<() -> ModuleDefinition> {
        // The local list shadows the property of the same name, so the source must be written as
        // AppModules.modules; copying means callers who change the result leave modules untouched.
        val modules = arrayListOf<() -> ModuleDefinition>()
        modules.addAll(AppModules.modules)
        return modules
    }


    private object DatabaseModule {
        val instance = { mod: ModuleDefinition ->
            with(mod) {
                // Kind.Single keeps one AppDatabase per container, and building it needs the
                // Android context registered on the module.
                mod.definitions.add(BeanDefinition("", AppDatabase::class, null, null, Kind.Single, false, false, null,
                    {
                        AppDatabase.getInstance(mod.androidContext())
                    }))

                // The DAO is resolved from the AppDatabase single with no parameters and cast
                // back, so it is also a single instance tied to that one database.
                mod.definitions.add(BeanDefinition("", PushMessageDao::class, null, null, Kind.Single, false, false, null, {  (mod.koinContext.instanceRegistry.resolve(InstanceRequest("",
                    AppDatabase::class, null, emptyParameterDefinition())) as AppDatabase).pushMessageDao();}))
            }
        }
    }

    private object NetworkModule {
        val instance = { mod: ModuleDefinition ->
            with(mod) {

                // Registered as Single, so the HTTP client below is built once and shared by every
                // bean that resolves LxApi.
                mod.definitions
                    .add(BeanDefinition("", LxApi::class, null, null, Kind.Single, false, false, null, LxApiFactory.instance))

            }
        }

        private object LxApiFactory {
            /**
             * The ParameterList argument is ignored; the service comes from the shared base
             * builder, with the interceptor, DNS resolver and Moshi converter set before build.
             */
            val instance: (ParameterList) -> LxApi = {
                VenusHttpClientHelper.getInstance().baseBuilder
                    .addInterceptor(ApiInterceptor())
                    .setDispatcherRequests(64, 32)
                    .setHttpTimeout(10, 10, 10)
                    .setDns(HttpDnsResolver.obtain())
                    .setMoshi(MoshiFactory.build()).build().create(LxApi::class.java)

            }
        }
    }

    private object RepositoryModule {


        val instance = { mod: ModuleDefinition ->
            with(mod) {
                // Factory gives a new MessageRepository on each request, but its DAO and LxApi
                // both come from the single definitions above.
                mod.definitions.add(BeanDefinition("", MessageRepository::class, null, null, Kind.Factory, false, false, null,
                    {MessageRepository(mod.koinContext.instanceRegistry.resolve(InstanceRequest("",PushMessageDao::class,null, emptyParameterDefinition())) as PushMessageDao,mod.koinContext.instanceRegistry.resolve(InstanceRequest("",LxApi::class,null, emptyParameterDefinition())) as LxApi)
                        }))

                // Likewise a new LoginModel per request, wrapping the shared LxApi.
                mod.definitions.add(BeanDefinition("", LoginModel::class, null, null, Kind.Factory, false, false, null,
                {  LoginModel(mod.koinContext.instanceRegistry.resolve(InstanceRequest("",LxApi::class,null, emptyParameterDefinition())) as LxApi)}))
            }
        }
    }

    private object ViewModelModule {


        val instance = { mod: ModuleDefinition ->
            with(mod) {
                // RegisterViewModel resolves LoginModel, which is a factory, so every
                // RegisterViewModel gets its own LoginModel.
                BeanDefinition("", RegisterViewModel::class, null, null, Kind.Factory, false, false, null,
                    {
                        RegisterViewModel(mod.koinContext.instanceRegistry.resolve(InstanceRequest("",LoginModel::class,null, emptyParameterDefinition())) as LoginModel)
                    }).also {
                    mod.definitions.add(it)

                    // bind adds ViewModel as an extra type on the definition already added to the
                    // list, so the same bean can also be found under ViewModel.
                    it.bind(ViewModel::class)
                }


                // Built like the other view models: a new instance per request over the shared
                // LxApi, also bound to ViewModel.
                BeanDefinition("", BindAliPayModel::class, null, null, Kind.Factory, false, false, null,
                    {
                        BindAliPayModel(mod.koinContext.instanceRegistry.resolve(InstanceRequest("",LxApi::class,null, emptyParameterDefinition())) as LxApi)
                    }).also {
                    mod.definitions.add(it)

                    it.bind(ViewModel::class)
                }


                BeanDefinition("", HandleWorkViewModel::class, null, null, Kind.Factory, false, false, null, {
                    // The cast after resolve assumes the registry hands back an LxApi for this
                    // request.
                    HandleWorkViewModel(mod.koinContext.instanceRegistry.resolve(InstanceRequest("",LxApi::class,null, emptyParameterDefinition())) as LxApi)
                })
                    .also {
                    mod.definitions.add(it)

                    it.bind(ViewModel::class)
                }

            }
        }
    }


}
