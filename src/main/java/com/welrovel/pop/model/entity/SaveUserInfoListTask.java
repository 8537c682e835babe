/*
 * Runs inside the transaction opened by EntityManager.saveUserInfoList and upserts by uid: a known
 * uid only gets its name updated, while an unknown uid gets a new row.
 */
package com.welrovel.pop.model.entity;

import com.welrovel.pop.data.dao.CHUserInfo;
import com.welrovel.pop.model.UserInfo;

class SaveUserInfoListTask implements Runnable {
    final EntityManager manager;
    final UserInfo[] infos;

    SaveUserInfoListTask(EntityManager manager, UserInfo[] infos) {
        this.manager = manager;
        this.infos = infos;
    }

    @Override
    public void run() {
        for (UserInfo info : infos) {
            // Writes made earlier in the same transaction are visible here, so with a repeated uid
            // the first entry inserts, later ones update that row, and the last name wins.
            CHUserInfo userInfo = manager.getUserInfoByUID(info.uid);
            if (userInfo != null) {
                userInfo.setName(info.name);
                manager.userInfoDao.update(userInfo);
            } else {
                userInfo = new CHUserInfo();
                userInfo.setName(info.name);
                userInfo.setUid(info.uid);
                manager.userInfoDao.insert(userInfo);
            }
        }
    }
}
