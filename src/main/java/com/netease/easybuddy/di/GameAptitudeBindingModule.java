/*
 * Declares an injector type for GameAptitudeFragment, an AndroidInjector of it, with a nested
 * Builder that is an AndroidInjector.Factory for that fragment.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.apply.GameAptitudeFragment;

import dagger.android.AndroidInjector;

public abstract class GameAptitudeBindingModule {

    public interface GameAptitudeSubcomponent extends AndroidInjector<GameAptitudeFragment> {

        interface Builder extends AndroidInjector.Factory<GameAptitudeFragment> {
        }
    }
}
