/*
 * Application-scope Dagger bindings, each marked @Singleton, so AppComponent builds each object
 * once and shares it. Both API services and the file-picker client take their host from
 * TestHelper's base URL, read when the provider first runs, while the QQ and WeChat services use
 * fixed hosts. YunxinService is assembled from seven injected dependencies.
 */
package com.netease.easybuddy.di;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.net.Uri;
import com.android.example.github.AppExecutors;
import androidx.room.Room;
import com.netease.easybuddy.api.ApiClient;
import com.netease.easybuddy.api.ApiService;
import com.netease.easybuddy.api.ApiService2;
import com.netease.easybuddy.api.QQService;
import com.netease.easybuddy.api.UrsService;
import com.netease.easybuddy.api.UrsServiceImpl;
import com.netease.easybuddy.api.WechatService;
import com.netease.easybuddy.db.AppDatabase;
import com.netease.easybuddy.db.ConfigDao;
import com.netease.easybuddy.im.AudioChatManager;
import com.netease.easybuddy.im.YunxinService;
import com.netease.easybuddy.repository.UserRepository;
import com.netease.easybuddy.test.TestHelper;
import com.netease.easybuddy.util.CommonUtilsKt;
import com.netease.filepicker.FilePickerClient;
import dagger.Module;
import dagger.Provides;
import javax.inject.Singleton;

@Module
public class AppModule {
    @Singleton
    @Provides
    Context provideContext(Application application) {
        // The Application doubles as the Context binding, so an injected Context outlives any
        // activity.
        return application;
    }

    /** Main-thread queries are allowed: logout clears the tables on the main thread (SettingsViewModel). */
    @Singleton
    @Provides
    AppDatabase provideAppDatabase(Application application) {
        // As a singleton, one Room instance serves every DAO and every clearAllTables call.
        return Room.databaseBuilder(application, AppDatabase.class, "easybuddy.db").allowMainThreadQueries().build();
    }

    @Singleton
    @Provides
    ConfigDao provideDao(AppDatabase database) {
        // Only ConfigDao is bound here, so the other DAOs are reached through the AppDatabase
        // binding.
        return database.configDao();
    }

    @Singleton
    @Provides
    ApiService provideApiService() {
        // ApiService and ApiService2 are separate interfaces created against the same base URL.
        return ApiClient.INSTANCE.create(ApiService.class, TestHelper.INSTANCE.getBaseUrl());
    }

    @Singleton
    @Provides
    ApiService2 provideApiService2() {
        return ApiClient.INSTANCE.create(ApiService2.class, TestHelper.INSTANCE.getBaseUrl());
    }

    @Singleton
    @Provides
    UrsService provideUrsService(Application application) {
        return new UrsServiceImpl(application);
    }

    @Singleton
    @Provides
    YunxinService provideYunxinService(Context context, ApiService2 api, AppExecutors appExecutors, AppDatabase database,
            Application application, AudioChatManager avChatManager, UserRepository userRepository) {
        return new YunxinService(context, api, appExecutors, database, application, avChatManager, userRepository);
    }

    @Singleton
    @Provides
    QQService provideQQService(Application application) {
        // The host is fixed and not switched by TestHelper, unlike the app's own APIs.
        return ApiClient.INSTANCE.create(QQService.class, "https://graph.qq.com/");
    }

    @Singleton
    @Provides
    WechatService provideWechatService(Application application) {
        return ApiClient.INSTANCE.create(WechatService.class, "https://api.weixin.qq.com/");
    }

    /**
     * Uploads go to the file server's sandbox unless the app talks to the production host; the
     * sandbox is on the host of the chosen test environment.
     */
    @Singleton
    @Provides
    FilePickerClient provideFilePickerClient() {
        Uri host = Uri.parse(TestHelper.INSTANCE.getBaseUrl());
        // Only the scheme and authority survive, so the path and query of the base URL are dropped
        // and getEncodedAuthority keeps any port and user info in encoded form. The sandbox flag
        // is true on every non-production host.
        return new FilePickerClient("easybuddy", !CommonUtilsKt.isProductionHost(), host.getScheme() + "://" + host.getEncodedAuthority());
    }

    @Singleton
    @Provides
    LocationManager provideLocationManager(Application application) {
        // getSystemService returns Object, hence the cast, and the one manager is shared by every
        // injection site.
        return (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
    }
}
