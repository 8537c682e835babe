/*
 * Runs inside the transaction opened by EntityManager.saveSentList: it deletes every row the sent
 * list query currently returns, then inserts the given list.
 */
package com.welrovel.pop.model.entity;

import com.welrovel.pop.data.dao.CHIsSent;

import java.util.List;

class SaveSentListTask implements Runnable {
    final EntityManager manager;
    final List sentList;

    SaveSentListTask(EntityManager manager, List sentList) {
        this.manager = manager;
        this.sentList = sentList;
    }

    @Override
    public void run() {
        List<CHIsSent> list = manager.getIsSentList();
        manager.isSentListDao.deleteInTx(list);
        manager.isSentListDao.insertInTx(sentList);
    }
}
