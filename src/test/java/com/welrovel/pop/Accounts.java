package com.welrovel.pop;

import static org.junit.Assert.assertEquals;

import com.welrovel.pop.model.Connectivity;
import com.welrovel.pop.model.Device;
import com.welrovel.pop.model.User;
import com.welrovel.pop.model.api.CHRubyAPI;
import com.welrovel.pop.model.api.RubyAPIManager;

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
}
