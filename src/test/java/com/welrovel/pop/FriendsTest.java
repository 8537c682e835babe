/*
 * Robolectric end-to-end tests of the friends features, each driving CHMainActivity against the
 * server object from Phone.server(). Accounts helpers create users, friendships, requests and
 * missed calls before Phone.launch starts the app. The api field then acts as other users straight
 * on the server, while the test clicks and touches views. Phone.await waits for asynchronous
 * syncs, and results are checked both on screen and on the server, through the api or the server's
 * request log. Static helpers find pager pages, list rows and action-sheet entries and send
 * synthetic touches. The Texts shadow records SMS destinations in a static list that the SMS test
 * clears first.
 */
package com.welrovel.pop;

import static com.welrovel.pop.Phone.alert;
import static com.welrovel.pop.Phone.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.support.v4.app.Fragment;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welrovel.pop.Accounts.Other;
import com.welrovel.pop.Accounts.Result;
import com.welrovel.pop.model.Friend;
import com.welrovel.pop.model.Model;
import com.welrovel.pop.model.entity.EntityManager;
import com.welrovel.pop.model.api.CHRubyAPI;
import com.welrovel.pop.model.api.RubyAPIManager;
import com.welrovel.pop.ui.activity.CHMainActivity;
import com.welrovel.pop.ui.dialog.SearchUserDialog;
import com.welrovel.pop.ui.fragment.AddFriendsFragment;
import com.welrovel.pop.ui.contact.item.ListItem;
import com.welrovel.pop.ui.fragment.MissedCallFragment;
import com.welrovel.pop.ui.fragment.SelectFriendFragment;
import com.welrovel.pop.ui.helper.TimeFormatter;
import com.welrovel.pop.ui.widget.IndexSideBar;
import com.welrovel.pop.ui.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    /**
     * Read for verification codes (lastCode) and for the log of requests the app made, which tests
     * filter by prefix.
     */
    final StandInServer server = Phone.server();
    /**
     * Calls made here act for other users, or for Amy outside the UI, so that only a later sync or
     * refresh can show the change on screen.
     */
    final RubyAPIManager api = RubyAPIManager.sharedManager();

    /**
     * Seconds, not milliseconds, since the epoch: the unit these tests pass to missedCall and
     * TimeFormatter, so now() - 60 means one minute ago.
     */
    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Casts whatever the id finds to TextView, so it fails at once if the id is missing from root
     * or names another kind of view.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int visibility(CHMainActivity main, int id) {
        return main.findViewById(id).getVisibility();
    }

    @Test
    public void mainScreenPagesAndTheListsSyncedOnResume() throws Exception {
        Other me = Accounts.appUser("+12015550201", "Amy");
        Other bob = Accounts.other("+12015550202", "Bob");
        Accounts.befriend(bob, me);
        // One missed call a minute old, so the badge should read "1" once the app has synced.
        Accounts.missedCall(bob, me, now() - 60);

        CHMainActivity main = (CHMainActivity) Phone.launch();
        // The main pager starts on page 1, the call page; page 0 is add friends and page 2 the
        // missed calls, as the later asserts show.
        assertEquals(1, main.pager.getCurrentItem());
        TextView badge = (TextView) main.findViewById(R.id.missed_call_count_tv);
        // The badge is filled after a server sync, so the test polls instead of asserting at once.
        Phone.await(() -> "1".equals(badge.getText().toString()));
        assertEquals(View.VISIBLE, visibility(main, R.id.select_button));
        assertEquals(View.VISIBLE, visibility(main, R.id.plus_button));

        // the add-friends page and its tabs
        click(main.findViewById(R.id.menu_btn));
        // menu_btn moves the pager to page 0, where the invite tab is selected first.
        assertEquals(0, main.pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.invite_btn).isSelected());
        click(main.findViewById(R.id.add_btn));
        assertEquals(View.VISIBLE, visibility(main, R.id.add_view));
        assertEquals(View.GONE, visibility(main, R.id.invite_view));
        click(main.findViewById(R.id.request_btn));
        assertEquals(View.VISIBLE, visibility(main, R.id.request_view));
        main.onBackPressed();
        // Idling lets the pager's page change finish before its current item is read.
        Phone.idle(500);
        assertEquals(1, main.pager.getCurrentItem());

        // the missed page, while there are missed calls
        click(main.findViewById(R.id.missed_call_count_hit_area));
        assertEquals(2, main.pager.getCurrentItem());
        MissedCallFragment missed = (MissedCallFragment) page(main, 2);
        assertEquals("Bob", text(missed.pager.getChildAt(0), R.id.name_tv));
        main.onBackPressed();
        Phone.idle(500);
        assertEquals(1, main.pager.getCurrentItem());

        // elsewhere Amy makes Bob a favourite and Bob misses her again: resume shows both
        Result<CHRubyAPI.BaseResponse> fav = new Result<>();
        // The favourite is added through the api and not the UI, so only the sync on resume can
        // bring it to the screen.
        api.addRecent(me.sid, bob.user.uid, fav);
        Accounts.ok(fav);
        Accounts.missedCall(bob, me, now() - 30);
        Phone.pauseAndResume(main);
        // After resume the badge counts both missed calls and the recent list is shown; with a
        // favourite present the plus button is hidden.
        Phone.await(() -> "2".equals(badge.getText().toString()) && visibility(main, R.id.recent_list_view) == View.VISIBLE);
        assertEquals(View.GONE, visibility(main, R.id.plus_button));

        // Bob ends the friendship: no friend to pick, no favourite
        Result<CHRubyAPI.BaseResponse> unfriend = new Result<>();
        // Bob deletes the friendship from his side, with his own session.
        api.deleteMutual(bob.sid, me.user.uid, unfriend);
        Accounts.ok(unfriend);
        Phone.pauseAndResume(main);
        Phone.await(() -> visibility(main, R.id.select_button) == View.GONE);
        assertEquals(View.VISIBLE, visibility(main, R.id.plus_button));
        // After the next resume Amy's model holds no mutual friends, so the pick-friend button is
        // gone and the plus button is back.
        assertTrue(Model.sharedModel().mutualHash.isEmpty());
    }

    /** Opens a tab of the add-friends page. */
    static AddFriendsFragment tab(CHMainActivity main, int tab) throws Exception {
        click(main.findViewById(R.id.menu_btn));
        AddFriendsFragment page = (AddFriendsFragment) page(main, 0);
        // The tab argument is a button id (callers pass R.id.add_btn or R.id.request_btn), and the
        // idle gives the tab switch time to settle.
        page.selectTab(tab);
        Phone.idle(1000);
        return page;
    }

    /** A page of the main pager, by the tag its adapter gives it. */
    static Fragment page(CHMainActivity main, int position) {
        // The tag has the form "android:switcher:<pager id>:<position>"; findFragmentByTag returns
        // null for a page that has not been created.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
    }

    /** Picks an entry of the action sheet on top, then OK on the confirm alert. */
    static void choose(String entry) {
        choose(entry, true);
    }

    /**
     * Clicks every TextView child of the latest dialog's sheet_container whose text equals entry;
     * other children are skipped. Pass confirm false for entries that act without an alert, such
     * as fav, un-fav or choosing an email address.
     */
    static void choose(String entry, boolean confirm) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        LinearLayout items = (LinearLayout) sheet.findViewById(R.id.sheet_container);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (items.getChildAt(i) instanceof TextView && entry.equals(((TextView) items.getChildAt(i)).getText().toString())) {
                click(items.getChildAt(i));
            }
        }
        if (confirm) {
            click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        }
        Phone.idle(1000);
    }

    static String string(int id) {
        // Resource strings resolved through the application, so expected texts follow the
        // resources rather than copies in the test.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void addAFriendByPopIdAndManageTheSentRequests() throws Exception {
        Other me = Accounts.appUser("+12015550211", "Amy");
        Other cat = Accounts.other("+12015550212", "Cat");
        Other dan = Accounts.other("+12015550213", "Dan");
        Other eve = Accounts.other("+12015550214", "Eve");
        Result<CHRubyAPI.BaseResponse> ask = new Result<>();
        // Amy asks Dan before launch, so the sent list starts with one request.
        api.addUser(me.sid, dan.user.pop_id, ask);
        Accounts.ok(ask);

        CHMainActivity main = (CHMainActivity) Phone.launch();
        tab(main, R.id.add_btn);
        ListView sent = (ListView) main.findViewById(R.id.pending_list);
        // One is taken off the adapter count for row 0, the id field row, leaving Dan's request.
        assertEquals(1, sent.getAdapter().getCount() - 1);

        EditText popId = (EditText) main.findViewById(R.id.edit_pop_id);
        // the user's own id is refused at once, without asking the server
        popId.setText(me.user.pop_id);
        popId.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(string(R.string.text_invalid_pop_id_dialog), alert());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // An unknown id must go to the server, so the same alert arrives asynchronously and is
        // awaited.
        popId.setText("nobody-here");
        popId.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Phone.await(() -> string(R.string.text_invalid_pop_id_dialog).equals(alert()));

        popId.setText(cat.user.pop_id);
        popId.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A found id opens a SearchUserDialog titled with the user's name; its positive button
        // sends the request.
        Phone.await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof SearchUserDialog);
        SearchUserDialog found = (SearchUserDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Cat", String.valueOf(shadowOf(found).getTitle()));
        click(found.getButton(AlertDialog.BUTTON_POSITIVE));
        // Three rows now: the id field, then Cat and Dan, with Cat at row 1.
        Phone.await(() -> sent.getAdapter().getCount() == 3);
        assertEquals("Cat", ((Friend) sent.getAdapter().getItem(1)).name);

        // delete one sent request, then all
        popId.setText(eve.user.pop_id);
        popId.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The earlier dialog for Cat is still the latest until Eve's appears, so the wait also
        // requires a different dialog.
        Phone.await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof SearchUserDialog
                && ShadowAlertDialog.getLatestAlertDialog() != found);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // Four rows: the id field plus requests to Dan, Cat and Eve.
        Phone.await(() -> sent.getAdapter().getCount() == 4);
        // the row of the id field above the requests is no request
        shadowOf(sent).performItemClick(0);
        // Row 1 is the first request; its action sheet offers delete and delete all.
        shadowOf(sent).performItemClick(1);
        choose(string(R.string.text_action_delete));
        Phone.await(() -> sent.getAdapter().getCount() == 3);
        // The server now holds two of Amy's three sent requests.
        assertEquals(2, pending(me).length);
        shadowOf(sent).performItemClick(1);
        choose(string(R.string.text_action_delete_all));
        // Delete all leaves only the id field row, and the server list is empty.
        Phone.await(() -> sent.getAdapter().getCount() == 1);
        assertEquals(0, pending(me).length);
    }

    Friend[] pending(Other who) throws Exception {
        // Reads who's pending list straight from the server, bypassing anything the app has
        // cached.
        Result<CHRubyAPI.GetFriendListResponse> list = new Result<>();
        api.getPendingList(who.sid, list);
        return Accounts.ok(list).friend_list;
    }

    @Test
    public void incomingRequestsAreCountedAcceptedAndDeleted() throws Exception {
        Other me = Accounts.appUser("+12015550221", "Amy");
        Other fay = Accounts.other("+12015550222", "Fay");
        Other gus = Accounts.other("+12015550223", "Gus");
        Other hal = Accounts.other("+12015550224", "Hal");
        // Fay, Gus and Hal each ask Amy, giving her three incoming requests.
        for (Other o : new Other[]{fay, gus, hal}) {
            Result<CHRubyAPI.BaseResponse> ask = new Result<>();
            api.addUser(o.sid, me.user.pop_id, ask);
            Accounts.ok(ask);
        }

        CHMainActivity main = (CHMainActivity) Phone.launch();
        tab(main, R.id.request_btn);
        ListView requests = (ListView) main.findViewById(R.id.request_list);
        TextView count = (TextView) main.findViewById(R.id.request_label);
        // Four rows: the search row plus three requests, and the label counts only the requests.
        Phone.await(() -> requests.getAdapter().getCount() == 4);
        assertEquals("3", count.getText().toString());

        View fayRow = row(requests, "Fay");
        // Accepting Fay removes her row and makes her a friend, which is why the model then knows
        // her name.
        click(fayRow.findViewById(R.id.add_btn));
        Phone.await(() -> requests.getAdapter().getCount() == 3);
        assertEquals("2", count.getText().toString());
        assertEquals("Fay", Model.sharedModel().getUserNameByUid(fay.user.uid));
        // Fay's row, scrolled away and reused for Gus, offers Gus's accept afresh
        View gusRow = requests.getAdapter().getView(position(requests, "Gus"), fayRow, requests);
        assertFalse(gusRow.findViewById(R.id.add_btn).isSelected());
        // the search row above the requests is no request
        shadowOf(requests).performItemClick(0);

        // Deleting Gus leaves Hal: two rows with the search row, and a count of 1.
        shadowOf(requests).performItemClick(position(requests, "Gus"));
        choose(string(R.string.text_action_delete));
        Phone.await(() -> requests.getAdapter().getCount() == 2);
        assertEquals("1", count.getText().toString());
        shadowOf(requests).performItemClick(1);
        choose(string(R.string.text_action_delete_all));
        Phone.await(() -> requests.getAdapter().getCount() == 1);
        // With no request left the count label is hidden instead of showing 0.
        assertEquals(View.GONE, count.getVisibility());
    }

    static int position(ListView list, String name) {
        // Starts at 1 because position 0 is the header row, whose item is no Friend; a missing
        // name fails the test with an AssertionError.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((Friend) list.getAdapter().getItem(i)).name)) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    static View row(ListView list, String name) {
        // A null convertView makes the adapter inflate a fresh row.
        return list.getAdapter().getView(position(list, name), null, list);
    }

    @Test
    public void ownPopIdChangesThroughTheEditDialog() throws Exception {
        Accounts.appUser("+12015550231", "Amy");
        Other ivy = Accounts.other("+12015550232", "Ivy");
        CHMainActivity main = (CHMainActivity) Phone.launch();
        tab(main, R.id.add_btn);

        // Tries and alerts pair by index: a malformed id, an id Ivy already holds, and a new free
        // id. For example i = 1 sends Ivy's id and expects text_invalid_pop_id_dialog_2.
        String[] tries = {"bad id!", ivy.user.pop_id, "amy-2026"};
        String[] alerts = {string(R.string.text_invalid_pop_id_dialog_1), string(R.string.text_invalid_pop_id_dialog_2), string(R.string.text_saved)};
        for (int i = 0; i < tries.length; i++) {
            // The edit dialog is reopened for each try, since each alert follows a submission.
            click(main.findViewById(R.id.edit_indicator));
            AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) edit.findViewById(R.id.pop_id_input)).setText(tries[i]);
            click(edit.getButton(AlertDialog.BUTTON_POSITIVE));
            // Copied into a local that is effectively final so that the lambda can capture it; the
            // loop variable i changes and cannot be captured.
            String expected = alerts[i];
            Phone.await(() -> expected.equals(alert()));
        }
        assertEquals("amy-2026", Model.sharedModel().user.pop_id);
        // The signature column is where EntityManagerTest shows pop_id being stored, so the new id
        // reached the settings row as well as the model.
        assertEquals("amy-2026", EntityManager.sharedManager().getSettings().getSignature());
        // The label shows the title string, a space, then the id.
        assertEquals(string(R.string.text_title_my_pop_id) + " amy-2026", text(main.getWindow().getDecorView(), R.id.pop_id_tv));
    }

    /** The row of the list that shows the name, as laid out on screen. */
    static View shown(ListView list, String name) {
        // Only rows laid out as children are searched, so a row scrolled off screen fails; rows
        // without display_name_tv, such as headers, are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = (TextView) list.getChildAt(i).findViewById(R.id.display_name_tv);
            if (label != null && name.equals(label.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not shown");
    }

    /** Each row's section label and name in list order, from the first row after the headers. */
    static String sections(ListView list, int first) {
        // For each item it appends label, name and a space; for example, item amy under A then Ben
        // under B give "Aamy BBen ".
        String order = "";
        for (int i = first; i < list.getAdapter().getCount(); i++) {
            ListItem item = (ListItem) list.getAdapter().getItem(i);
            order += item.getLabel() + item.getName() + " ";
        }
        return order;
    }

    static void touch(View view, int action, float x, float y) {
        // The down time is 0 and meta state 0; the event is recycled after dispatch, and
        // dispatchTouchEvent runs the view's own touch handling.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void friendPickerSectionsSearchRefreshFavouritesAndDelete() throws Exception {
        Other me = Accounts.appUser("+12015550251", "Amy");
        // The names mix lower and upper case with a non-Latin name, so the expected section order
        // also covers case and script.
        String[] names = {"zed", "Bob", "amy", "Ben", "Cid", "Dee", "Eli", "李娜"};
        Other[] friends = new Other[names.length];
        for (int i = 0; i < names.length; i++) {
            // The numbers run from +12015550252 to +12015550259, since i = 0..7 gives the final
            // digit 2 + i.
            friends[i] = Accounts.other("+1201555025" + (2 + i), names[i]);
            Accounts.befriend(friends[i], me);
        }
        CHMainActivity main = (CHMainActivity) Phone.launch();
        // The picker is opened only after all eight friends have synced into the model.
        Phone.await(() -> Model.sharedModel().mutualHash.size() == 8);
        // The pick-friend button is driven by a bare ACTION_DOWN, with no matching up event.
        touch(main.findViewById(R.id.select_button), MotionEvent.ACTION_DOWN, 1, 1);
        Phone.idle(1000);
        SelectFriendFragment picker = Phone.fragment(main, SelectFriendFragment.class);
        ListView list = ((PullToRefreshListView) picker.getView().findViewById(R.id.friend_view)).getRefreshableView();
        // Two header rows come before the friends, which is why sections starts at 2.
        assertEquals(2, list.getHeaderViewsCount());
        assertEquals("Aamy BBen BBob CCid DDee EEli L李娜 Zzed ", sections(list, 2));

        // the index bar jumps to a letter's first row: B at the top, Z into view
        IndexSideBar bar = (IndexSideBar) picker.getView().findViewById(R.id.index_bar);
        // The last adapter position is zed's, the end of the Z section.
        int zed = list.getAdapter().getCount() - 1;
        assertTrue(list.getLastVisiblePosition() < zed);
        // With the bar split into 27 equal slots, y at 1.5/27 of the height is the middle of the
        // second slot, which the comment above ties to B; 25.5/27 is the middle of the 26th slot,
        // Z.
        touch(bar, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 1.5f / 27);
        Phone.idle(500);
        assertEquals("Ben", ((ListItem) list.getAdapter().getItem(list.getFirstVisiblePosition())).getName());
        // Returning to the top first makes the jump to Z a visible change.
        list.setSelection(0);
        touch(bar, MotionEvent.ACTION_MOVE, 5, bar.getHeight() * 25.5f / 27);
        Phone.idle(500);
        assertEquals(zed, list.getLastVisiblePosition());

        // searching
        EditText search = (EditText) list.findViewById(R.id.edit_search);
        search.setText("b");
        // "b" matches only Bob and Ben, and the filter applies without idling: two friends plus
        // the two headers.
        assertEquals(2 + 2, list.getAdapter().getCount());
        search.setText("");

        // pull to refresh brings a new friend
        Other kim = Accounts.other("+12015550269", "Kim");
        Accounts.befriend(kim, me);
        // The list must sit at its top for the downward drag to count as a pull.
        list.scrollListBy(-10000);
        Phone.idle(300);
        View pull = picker.getView().findViewById(R.id.friend_view);
        // Down, two downward moves of 100 and 200 px, then up: a pull long enough to start a
        // refresh.
        touch(pull, MotionEvent.ACTION_DOWN, 100, 100);
        touch(pull, MotionEvent.ACTION_MOVE, 100, 200);
        touch(pull, MotionEvent.ACTION_MOVE, 100, 400);
        touch(pull, MotionEvent.ACTION_UP, 100, 400);
        // Two headers plus nine friends once Kim has arrived.
        Phone.await(() -> list.getAdapter().getCount() == 2 + 9);

        // favourite and back
        click(shown(list, "Bob").findViewById(R.id.heart_btn));
        // The heart opens an action sheet; fav and un-fav act without a confirm alert.
        choose(string(R.string.text_action_fav), false);
        // friends[1] is Bob, because the index follows the order of names.
        Phone.await(() -> Model.sharedModel().isRecentList(friends[1].user.uid));
        assertTrue(shown(list, "Bob").findViewById(R.id.heart_btn).isSelected());
        click(shown(list, "Bob").findViewById(R.id.heart_btn));
        choose(string(R.string.text_action_un_fav), false);
        Phone.await(() -> !Model.sharedModel().isRecentList(friends[1].user.uid));

        // deleting a friend removes it everywhere
        click(shown(list, "Ben").findViewById(R.id.heart_btn));
        choose(string(R.string.text_action_delete));
        Phone.await(() -> list.getAdapter().getCount() == 2 + 8);
        assertEquals(null, Model.sharedModel().getUserNameByUid(friends[3].user.uid));
        Result<CHRubyAPI.GetFriendListResponse> mutual = new Result<>();
        api.getMutualList(friends[3].sid, mutual);
        // The friendship is also gone from Ben's own list on the server.
        assertEquals(0, Accounts.ok(mutual).friend_list.length);
    }

    /** Opens the invite tab for the first time and allows the address book. */
    static ListView openInvites(CHMainActivity main) throws Exception {
        // The first opening of the invite tab asks for contacts access, which the positive button
        // grants.
        click(main.findViewById(R.id.menu_btn));
        Phone.await(() -> string(R.string.text_access_contacts_dialog).equals(alert()));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        ListView contacts = (ListView) main.findViewById(R.id.contacts_list);
        // More than one row means at least one contact beyond the header row.
        Phone.await(() -> contacts.getAdapter() != null && contacts.getAdapter().getCount() > 1);
        return contacts;
    }

    @Test
    public void addressBookIsExportedUploadedInBatchesAndItsUsersBecomeFriends() throws Exception {
        Other me = Accounts.appUser("+12015550270", "Amy");
        Other lia = Accounts.other("+12015550271", "Lia");
        // Max's account is made from a bare device and verified by email, so it has no phone
        // number and can be matched only by email.
        String maxSid = Accounts.newDevice().session.sid;
        Result<CHRubyAPI.EnterEmailResponse> email = new Result<>();
        api.enterEmail(maxSid, "max@example.com", email);
        Accounts.ok(email);
        Result<CHRubyAPI.VerifyPhoneOrEmailResponse> verify = new Result<>();
        api.verifyPhoneOrEmail(maxSid, server.lastCode("max@example.com"), verify);
        String max = Accounts.ok(verify).user.uid;

        AddressBook.install();
        // Twenty-one contacts, named 'a' to 'u', get numbers +1 201 555 0310 to 0330.
        for (int i = 0; i < 21; i++) {
            AddressBook.add("Someone " + (char) ('a' + i), "+1 201 555 03" + (10 + i), null);
        }
        // Lia's number is written differently from the +12015550271 she signed up with, and Max's
        // email is padded and mixed in case; both are still expected to become friends.
        AddressBook.add("Lia", "(201) 555-0271", null);
        AddressBook.add("Maxi", null, " Max@Example.com ");

        CHMainActivity main = (CHMainActivity) Phone.launch();
        openInvites(main);
        Phone.await(() -> Model.sharedModel().mutualHash.containsKey(lia.user.uid)
                && Model.sharedModel().mutualHash.containsKey(max));
        // 23 contacts are stored: the 21 numbered ones plus Lia and Maxi.
        assertEquals(23, EntityManager.sharedManager().getContactsList().size());
        String uploads = "";
        for (String line : server.log()) {
            if (line.startsWith("upload_ab_hash " + me.user.uid)) {
                // Keeps the text after the last space found before the final ten characters. For
                // "... 10 contacts" the search starts on the 0 of 10 and finds the space before
                // it, giving "10 contacts"; for "3 contacts" it starts on the 3 and yields "3
                // contacts".
                uploads += line.substring(line.lastIndexOf(' ', line.length() - 10) + 1) + ",";
            }
        }
        // The 23 contacts go up in three requests: 10, 10 and 3.
        assertEquals("10 contacts,10 contacts,3 contacts,", uploads);
    }

    /** Taps the contact's row of the invite list as laid out. */
    static void tapContact(ListView contacts, String name) {
        View row = shown(contacts, name);
        // The row's own position is used, so the click carries the same position, header row
        // included, that the list assigns.
        int position = contacts.getPositionForView(row);
        contacts.performItemClick(row, position, contacts.getItemIdAtPosition(position));
        Phone.idle(500);
    }

    /** The phone's SMS service (robolectric.properties), keeping every destination that a message went to. */
    @Implements(SmsManager.class)
    public static class Texts extends ShadowSmsManager {
        /**
         * Static and so shared by every test in the run, which is why the SMS test clears it
         * first.
         */
        static final List<String> to = new ArrayList<>();

        @Implementation
        @Override
        protected void sendTextMessage(String destination, String center, String text, PendingIntent sent, PendingIntent delivered) {
            // Recording before delegating keeps the shadow's own bookkeeping, read later through
            // getLastSentTextMessageParams.
            to.add(destination);
            super.sendTextMessage(destination, center, text, sent, delivered);
        }
    }

    @Test
    public void invitesGoBySmsAndServerAndSentContactsStayMarked() throws Exception {
        Texts.to.clear();
        Other me = Accounts.appUser("+12015550280", "Amy");
        AddressBook.install();
        AddressBook.add("Zoe", "(201) 555-0281", null);
        // This contact has only an email, while 42 Pizza starts with a digit.
        AddressBook.add("王芳", null, "wang@example.com");
        AddressBook.add("Bea", "(201) 555-0283", "bea@example.com");
        AddressBook.add("42 Pizza", "(201) 555-0284", null);

        CHMainActivity main = (CHMainActivity) Phone.launch();
        ListView contacts = openInvites(main);
        Phone.idle(1000);
        assertEquals("W", text(shown(contacts, "王芳"), R.id.letter_tv));
        assertEquals("Z", text(shown(contacts, "Zoe"), R.id.letter_tv));
        // Digit-led names fall under "#", after the letter sections; the header row is skipped
        // from position 1.
        assertEquals("BBea W王芳 ZZoe #42 Pizza ", sections(contacts, 1));
        assertEquals("#", text(shown(contacts, "42 Pizza"), R.id.letter_tv));

        EditText search = (EditText) contacts.findViewById(R.id.edit_search);
        search.setText("zo");
        Phone.idle(300);
        // "zo" leaves only Zoe plus the header row.
        assertEquals(1 + 1, contacts.getAdapter().getCount());
        search.setText("");
        Phone.idle(300);

        tapContact(contacts, "Zoe");
        tapContact(contacts, "王芳");
        tapContact(contacts, "42 Pizza");
        tapContact(contacts, "Bea");
        // Bea has both a phone and an email, so tapping her asks which to use; the email is chosen
        // without a confirm alert.
        choose(string(R.string.text_email) + ": bea@example.com", false);
        Phone.idle(1000);
        View invitePage = (View) contacts.getParent();
        // With contacts ticked, the bottom bar offers to send invites.
        assertEquals(string(R.string.label_send_invites), text(invitePage, R.id.bottom_title_tv));
        click(invitePage.findViewById(R.id.bottom_bar));
        Phone.await(() -> string(R.string.label_has_sent).equals(text(shown(contacts, "Bea"), R.id.tag_view)));

        // Only the phone-only contacts get an SMS, to the numbers as written in the address book,
        // and the message text contains Amy's pop id.
        assertEquals("[(201) 555-0281, (201) 555-0284]", Texts.to.toString());
        assertTrue(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText().contains(me.user.pop_id));
        String sent = "";
        for (String line : server.log()) {
            // The last matching log line is kept; it must carry the phone numbers in +1 form and
            // both emails.
            if (line.startsWith("send_sms_or_email " + me.user.uid)) sent = line;
        }
        assertTrue(sent, sent.contains("+12015550281") && sent.contains("+12015550284") && sent.contains("wang@example.com") && sent.contains("bea@example.com"));
        // All four invited contacts are stored as sent.
        assertEquals(4, EntityManager.sharedManager().getIsSentList().size());

        // after a relaunch the sent contacts are still marked, and with none ticked the bar goes back
        main = (CHMainActivity) Phone.relaunch();
        click(main.findViewById(R.id.menu_btn));
        ListView again = (ListView) main.findViewById(R.id.contacts_list);
        // After the relaunch the list shows the header row plus the four contacts.
        Phone.await(() -> again.getAdapter() != null && again.getAdapter().getCount() == 5);
        Phone.idle(1000);
        for (String name : new String[]{"Zoe", "王芳", "Bea"}) {
            assertEquals(string(R.string.label_has_sent), text(shown(again, name), R.id.tag_view));
        }
        // With nothing ticked, the bottom bar takes the pager back to page 1.
        click(((View) again.getParent()).findViewById(R.id.bottom_bar));
        assertEquals(1, main.pager.getCurrentItem());
    }

    @Test
    public void missedCallsShowAsPagesCallBackAndViewedOnesAreDeleted() throws Exception {
        Other me = Accounts.appUser("+12015550290", "Amy");
        Other bob = Accounts.other("+12015550291", "Bob");
        Accounts.befriend(bob, me);
        // Two missed calls, two minutes and one minute old.
        long older = now() - 120;
        long newer = now() - 60;
        Accounts.missedCall(bob, me, older);
        Accounts.missedCall(bob, me, newer);

        CHMainActivity main = (CHMainActivity) Phone.launch();
        TextView badge = (TextView) main.findViewById(R.id.missed_call_count_tv);
        Phone.await(() -> "2".equals(badge.getText().toString()));
        click(main.findViewById(R.id.missed_call_count_hit_area));
        MissedCallFragment missed = (MissedCallFragment) page(main, 2);
        View page = null;
        // The page on screen is the pager child laid out at left 0.
        for (int i = 0; i < missed.pager.getChildCount(); i++) {
            if (missed.pager.getChildAt(i).getLeft() == 0) page = missed.pager.getChildAt(i);
        }
        // Copied into a local that is effectively final so that the lambda can capture it; page is
        // reassigned in the loop.
        View newest = page;
        assertEquals("Bob", text(newest, R.id.name_tv));
        assertEquals("1", text(newest, R.id.missed_call_count_tv));
        // The first page shown is the newer call, each counting one missed call, with its time
        // formatted as the app formats it.
        assertEquals(TimeFormatter.formatTimestamp(main, newer, false), text(newest, R.id.time_tv));
        // The call image loads asynchronously, so it is awaited.
        Phone.await(() -> ((ImageView) newest.findViewById(R.id.call_iv)).getDrawable() != null);

        // call back from the missed page
        click(newest.findViewById(R.id.call_button));
        assertEquals(1, main.pager.getCurrentItem());
        assertEquals("Bob", text(main.getMainFragment().getView(), R.id.incoming_name_tv));
        assertEquals(View.VISIBLE, main.findViewById(R.id.big_call_btn).getVisibility());
        main.onBackPressed();
        Phone.idle(500);

        // the user reads the newer entry and goes on to the older one: the newer one is deleted
        click(main.findViewById(R.id.missed_call_count_hit_area));
        // Moving on to the older entry makes the newer one viewed, so it is dropped from the model
        // and then from the server.
        missed.pager.setCurrentItem(1, true);
        Phone.await(() -> Model.sharedModel().missedList.size() == 1);
        assertEquals(older, Model.sharedModel().missedList.get(0).time);
        Phone.await(() -> missedOnServer(me) == 1);

        // dragging on past the last entry deletes it too and returns to the call page
        touch(missed.pager, MotionEvent.ACTION_DOWN, 300, 200);
        touch(missed.pager, MotionEvent.ACTION_MOVE, 200, 200);
        touch(missed.pager, MotionEvent.ACTION_MOVE, 100, 200);
        touch(missed.pager, MotionEvent.ACTION_UP, 100, 200);
        Phone.await(() -> main.pager.getCurrentItem() == 1 && Model.sharedModel().missedList.isEmpty());
        Phone.await(() -> badge.getVisibility() == View.GONE);
        Phone.await(() -> missedOnServer(me) == 0);
    }

    int missedOnServer(Other who) throws Exception {
        // Counts the missed list on the server, so the deletes are checked beyond the app's own
        // model.
        Result<CHRubyAPI.GetFriendListResponse> list = new Result<>();
        api.getMissedList(who.sid, list);
        return Accounts.ok(list).friend_list.length;
    }
}
