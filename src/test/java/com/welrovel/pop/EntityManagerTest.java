/*
 * Checks that the EntityManager settings row holds the app user and device identity after init is
 * run again, and that a new device id clears the user fields. The test needs this call order:
 * init, resetDid, saveUser, init again, then getSettings.
 */
package com.welrovel.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import com.welrovel.pop.data.dao.CHSettings;
import com.welrovel.pop.model.User;
import com.welrovel.pop.model.entity.EntityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EntityManagerTest {

    @Test
    public void savedUserAndDeviceSurviveANewManagerInTheColumnsReloadSettingsReads() {
        EntityManager.init(RuntimeEnvironment.getApplication());
        EntityManager em = EntityManager.sharedManager();
        em.resetDid("did-1", "aws-uid", "aws-key");
        User user = new User();
        user.uid = "abcd1234";
        user.name = "Ann";
        user.pop_id = "ann";
        user.email = "ann@example.com";
        user.phone = "+15550002222";
        em.saveUser(user, true);

        // Running init again before reading means the values are checked after another
        // initialisation, not only straight after the calls that wrote them.
        EntityManager.init(RuntimeEnvironment.getApplication());
        CHSettings row = EntityManager.sharedManager().getSettings();
        // Each value sits under an unrelated column accessor: uid in address, name in company,
        // pop_id in signature, did in name, the two device strings in email and phone, the user's
        // phone in website and the email in title.
        assertEquals("abcd1234", row.getAddress());
        assertEquals("Ann", row.getCompany());
        assertEquals("ann", row.getSignature());
        assertEquals("did-1", row.getName());
        assertEquals("aws-uid", row.getEmail());
        assertEquals("aws-key", row.getPhone());
        assertEquals("+15550002222", row.getWebsite());
        assertEquals("ann@example.com", row.getTitle());
        assertEquals(Boolean.TRUE, row.getEnabled());

        // a new did keeps nothing of the user
        EntityManager.sharedManager().resetDid("did-2", "u2", "k2");
        // The second resetDid leaves "did-2" in the name column while address and company, which
        // held the user's uid and name, come back null.
        row = EntityManager.sharedManager().getSettings();
        assertEquals("did-2", row.getName());
        assertNull(row.getAddress());
        assertNull(row.getCompany());
    }
}
