package com.welrovel.pop;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.welrovel.pop.model.Connectivity;
import com.welrovel.pop.model.Device;
import com.welrovel.pop.model.Model;
import com.welrovel.pop.model.User;
import com.welrovel.pop.model.api.CHRubyAPI;
import com.welrovel.pop.model.api.RubyAPIManager;
import com.welrovel.pop.model.entity.EntityManager;
import com.welrovel.pop.model.web.amazon.helper.AWSHelper;

import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Other phones: users made through the stand-in server's API, as their own apps would. */
public class Accounts {

    /** Holds a Retrofit answer. */
    public static class Result<T> implements Callback<T> {
        T value;

        @Override
        public void success(T t, Response response) {
            value = t;
        }

        @Override
        public void failure(RetrofitError error) {
            throw error;
        }
    }

    public static <T> T call(Result<T> result) throws Exception {
        Phone.await(() -> result.value != null);
        return result.value;
    }

    /** A new device's session. */
    public static CHRubyAPI.InitSessionResponse newDevice() throws Exception {
        Result<CHRubyAPI.InitSessionResponse> init = new Result<>();
        RubyAPIManager.sharedManager().initSession("1.0", new Device(), new Connectivity(), init);
        return call(init);
    }

    /** Signs a user in on the session with the code from the server's log and names it. */
    public static User signIn(String sid, String phone, String name) throws Exception {
        RubyAPIManager api = RubyAPIManager.sharedManager();
        Result<CHRubyAPI.EnterPhoneResponse> enter = new Result<>();
        api.enterPhone(sid, phone, enter);
        assertEquals(0, call(enter).status);
        Result<CHRubyAPI.VerifyPhoneOrEmailResponse> verify = new Result<>();
        api.verifyPhoneOrEmail(sid, Phone.server().lastCode(phone), verify);
        User user = call(verify).user;
        Result<CHRubyAPI.EditUserResponse> edit = new Result<>();
        api.editUser(sid, name, edit);
        assertEquals(0, call(edit).status);
        user.name = name;
        return user;
    }

    /** Another phone's user: its session and who it is. */
    public static class Other {
        public final String sid;
        public final User user;

        Other(String sid, User user) {
            this.sid = sid;
            this.user = user;
        }
    }

    public static Other other(String phone, String name) throws Exception {
        String sid = newDevice().session.sid;
        return new Other(sid, signIn(sid, phone, name));
    }

    /** Asserts the call succeeded on the server. */
    public static <T extends CHRubyAPI.BaseResponse> T ok(Result<T> result) throws Exception {
        T answer = call(result);
        assertEquals(answer.arg, 0, answer.status);
        return answer;
    }

    /** This phone's app, signed in before (stored user and did), about to be launched. */
    public static Other appUser(String phone, String name) throws Exception {
        CHRubyAPI.InitSessionResponse device = newDevice();
        User user = signIn(device.session.sid, phone, name);
        EntityManager.sharedManager().resetDid(device.did, device.aws_uid, device.aws_key);
        EntityManager.sharedManager().saveUser(user, true);
        Model.sharedModel().reloadSettings();
        RuntimeEnvironment.getApplication().getSharedPreferences((String) null, 0).edit()
                .putBoolean("on_boarding", true).commit();
        return new Other(device.session.sid, user);
    }

    /** a asks b to be friends and b accepts. */
    public static void befriend(Other a, Other b) throws Exception {
        RubyAPIManager api = RubyAPIManager.sharedManager();
        Result<CHRubyAPI.BaseResponse> add = new Result<>();
        api.addUser(a.sid, b.user.pop_id, add);
        ok(add);
        Result<CHRubyAPI.BaseResponse> accept = new Result<>();
        api.acceptRequest(b.sid, a.user.uid, accept);
        ok(accept);
    }

    /** from buzzes to with a photo at the time and gives up: a missed call for to. */
    public static void missedCall(Other from, Other to, long time) throws Exception {
        uploadCallPhoto(from, to, time);
        RubyAPIManager api = RubyAPIManager.sharedManager();
        Result<CHRubyAPI.SendBuzzResponse> buzz = new Result<>();
        api.sendBuzz(from.sid, 0, 0, to.user.uid, time, buzz);
        ok(buzz);
        Result<CHRubyAPI.HaveMissedBuzzResponse> missed = new Result<>();
        api.haveMissedBuzz(from.sid, 0, 4, to.user.uid, "", missed);
        ok(missed);
    }

    /** The photo of a buzz from one user to another, as the caller's app uploads it. */
    public static void uploadCallPhoto(Other from, Other to, long time) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 80, 40));
        store(AWSHelper.getInstance().createCallPhotoPath(from.user.uid, to.user.uid, time), bitmap);
    }

    /** Puts a picture into the S3 stand-in at the path, as the app's uploads do. */
    public static void store(String path, Bitmap bitmap) throws Exception {
        HttpURLConnection put = (HttpURLConnection) new URL(AWSHelper.getInstance().generateURL(path)).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, put.getOutputStream());
        assertEquals(200, put.getResponseCode());
    }
}
