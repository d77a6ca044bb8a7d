package com.netease.easybuddy.di;

import android.app.Application;
import com.netease.easybuddy.EasyBuddyApp;
import dagger.BindsInstance;
import dagger.Component;
import dagger.android.AndroidInjectionModule;
import javax.inject.Singleton;

@Singleton
@Component(modules = {
    AndroidInjectionModule.class,
    AppModule.class,
    ActivityBuildersModule.class,
    FragmentBuildersModule.class,
    ServiceBuildersModule.class,
    ViewModelModule.class,
})
public interface AppComponent {
    void inject(EasyBuddyApp app);

    @Component.Builder
    interface Builder {
        @BindsInstance Builder application(Application application);
        AppComponent build();
    }

    /** For Kotlin callers: kotlinc reads only this signature, javac compiles the body after Dagger made DaggerAppComponent. */
    static AppComponent create(Application application) {
        return DaggerAppComponent.builder().application(application).build();
    }
}
