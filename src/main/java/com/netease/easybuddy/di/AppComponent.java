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

    /**
     * For EasyBuddyApp (Kotlin, compiled before Dagger runs in javac). DaggerAppComponent is looked up by
     * name so that this file compiles in a javac run in which an error elsewhere keeps Dagger from generating it.
     */
    static AppComponent create(Application application) {
        try {
            Builder builder = (Builder) Class.forName(AppComponent.class.getPackage().getName() + ".DaggerAppComponent")
                    .getMethod("builder").invoke(null);
            return builder.application(application).build();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
