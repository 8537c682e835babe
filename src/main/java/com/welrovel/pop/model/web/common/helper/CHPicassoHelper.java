package com.welrovel.pop.model.web.common.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.welrovel.pop.R;
import com.welrovel.pop.model.Model;
import com.welrovel.pop.model.PicassoCallback;
import com.welrovel.pop.model.web.amazon.helper.AWSHelper;
import com.squareup.a.af;
import com.squareup.a.at;
import com.squareup.a.bb;

/**
 * Static helper around one shared picasso instance.
 */
public class CHPicassoHelper {
	private static af picasso;
	public static int ROUND_RADIUS = 15;

	/**
	 * Must run before any load method, since they all dereference picasso without a null check.
	 */
	public static void init(Context context) {
		picasso = af.a(context);
	}

	public static af getPicasso() {
		return picasso;
	}

	public static void loadUserAvatar(String uid, ImageView imageView,
			int requestHeightAndWidth) {
		String url = AWSHelper.getInstance().calculateURLToFriendAvatar(uid);

		at request = picasso.a(url);
		// Zero or a negative size skips the sizing call, so the request is made without a square
		// size.
		if (requestHeightAndWidth > 0) {
			request.a(requestHeightAndWidth, requestHeightAndWidth);
		}

		request.a(Bitmap.Config.RGB_565).a(R.drawable.img_default_userpic_circle)
				.b(R.drawable.img_default_userpic_circle)
				.a(new CHCircleTransformation()).a(imageView);
	}

	public static void loadUserAvatarWithTarget(String uid, bb target) {
		String url = AWSHelper.getInstance().calculateURLToFriendAvatar(uid);

		at request = picasso.a(url);

		request.a(Bitmap.Config.RGB_565).a(R.drawable.img_default_userpic_circle)
				.b(R.drawable.img_default_userpic_circle)
				.a(new CHCircleTransformation()).a(target);
	}

	public static void loadUserBlurAvatar(String uid, ImageView imageView) {
		String url = AWSHelper.getInstance().calculateURLToFriendAvatar(uid);

		at request = picasso.a(url);

		request.a(Bitmap.Config.RGB_565).a(new CHBlurTransformation()).a(imageView);
	}

	/**
	 * Appending the suffix makes this URL differ from the one the load methods build. The result
	 * goes to a target that does nothing with it.
	 */
	public static void forceRefreshUserAvatar(String uid) {
		EmptyPicassoTarget emptyTarget = new EmptyPicassoTarget();
		String url = AWSHelper.getInstance().calculateURLToFriendAvatar(uid);
		url += "reload_cached";
		at request = picasso.a(url);
		request.a(Bitmap.Config.RGB_565).a(R.drawable.img_default_userpic_circle)
				.b(R.drawable.img_default_userpic_circle).a(emptyTarget, true);
	}

	/**
	 * The photo path is built from the signed-in user's uid, so Model.sharedModel().user must be
	 * set first.
	 */
	public static void loadCallPhoto(String imageUId, long callHash,
			PicassoCallback callback) {
		AWSHelper helper = AWSHelper.getInstance();
		String fullpath = helper.createCallPhotoPath(imageUId,
				Model.sharedModel().user.uid, callHash);
		String url = helper.generateURL(fullpath);
		at request = picasso.a(url);
		request.a(Bitmap.Config.RGB_565).a(callback, false);
	}

}
