/*
 * Supplies a MusicRepository wrapping the AppDatabase from the injected provider. The database is
 * fetched from the provider on each get() call, not at construction, and a new repository is built
 * every time.
 */
package com.netease.easybuddy.repository;

import com.netease.easybuddy.db.AppDatabase;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class DatabaseFactory implements Factory<MusicRepository> {
  private final Provider<AppDatabase> databaseProvider;

  public DatabaseFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public MusicRepository get() {
    return new MusicRepository(databaseProvider.get());
  }

  public static DatabaseFactory create(Provider<AppDatabase> databaseProvider) {
    return new DatabaseFactory(databaseProvider);
  }
}
