/*
 * Declares an AndroidInjector for AptitudeApplyActivity and the nested factory interface that
 * creates such injectors for an activity.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.apply.AptitudeApplyActivity;

import dagger.android.AndroidInjector;

public abstract class AptitudeApplyBindingModule {

    public interface AptitudeApplySubcomponent extends AndroidInjector<AptitudeApplyActivity> {

        interface Builder extends AndroidInjector.Factory<AptitudeApplyActivity> {
        }
    }
}
