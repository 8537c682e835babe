package com.welrovel.pop.model.entity;

import com.welrovel.pop.data.dao.UserInfo2;

/**
 * Settings live in a single row: all rows are cleared, then this one is inserted, so only it
 * remains.
 */
class SaveSettingsTask implements Runnable {
    final EntityManager manager;
    final UserInfo2 settings;

    SaveSettingsTask(EntityManager manager, UserInfo2 settings) {
        this.manager = manager;
        this.settings = settings;
    }

    @Override
    public void run() {
        manager.settingsDao.deleteAll();
        manager.settingsDao.insert(settings);
    }
}
