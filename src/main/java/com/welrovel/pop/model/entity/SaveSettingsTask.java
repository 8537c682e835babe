/*
 * Runs inside the transaction opened by EntityManager.saveSettings and keeps the table at one row
 * by deleting all rows before inserting the given settings.
 */
package com.welrovel.pop.model.entity;

import com.welrovel.pop.data.dao.CHSettings;

class SaveSettingsTask implements Runnable {
    final EntityManager manager;
    final CHSettings settings;

    SaveSettingsTask(EntityManager manager, CHSettings settings) {
        this.manager = manager;
        this.settings = settings;
    }

    @Override
    public void run() {
        manager.settingsDao.deleteAll();
        manager.settingsDao.insert(settings);
    }
}
