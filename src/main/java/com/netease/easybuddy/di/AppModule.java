package com.netease.easybuddy.di;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import com.netease.easybuddy.api.ApiClient;
import com.netease.easybuddy.api.ApiService;
import com.netease.easybuddy.api.QQService;
import com.netease.easybuddy.api.WechatService;
import com.netease.easybuddy.test.TestHelper;
import dagger.Module;
import dagger.Provides;
import javax.inject.Singleton;

@Module
public class AppModule {
    @Singleton
    @Provides
    Context provideContext(Application application) {
        return application;
    }

    @Singleton
    @Provides
    ApiService provideApiService() {
        return ApiClient.INSTANCE.create(ApiService.class, TestHelper.INSTANCE.getBaseUrl());
    }

    @Singleton
    @Provides
    QQService provideUserApi(Application application) {
        return ApiClient.INSTANCE.create(QQService.class, "https://graph.qq.com/");
    }

    @Singleton
    @Provides
    WechatService provideOrderApi(Application application) {
        return ApiClient.INSTANCE.create(WechatService.class, "https://api.weixin.qq.com/");
    }

    @Singleton
    @Provides
    LocationManager provideLocationManager(Application application) {
        return (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
    }
}
