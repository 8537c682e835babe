/*
 * Loads user avatars and call photos through one static Picasso instance, with URLs built by
 * AWSHelper. init must run before any load, because every loader uses the instance it stores.
 * Avatar requests decode as RGB_565 and show a default circle picture while loading and on error.
 * Round avatars go through a circle transformation and blurred ones through a blur transformation.
 */
package com.welrovel.pop.model.web.common.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.welrovel.pop.R;
import com.welrovel.pop.model.Model;
import com.welrovel.pop.model.PicassoCallback;
import com.welrovel.pop.model.web.amazon.helper.AWSHelper;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

public class CHPicassoHelper {
	private static Picasso picasso;
	public static int ROUND_RADIUS = 15;

	public static void init(Context context) {
		picasso = Picasso.with(context);
	}

	public static Picasso getPicasso() {
		return picasso;
	}

	public static void loadUserAvatar(String uid, ImageView imageView,
			int requestHeightAndWidth) {
		String url = AWSHelper.getInstance().calculateURLToFriendAvatar(uid);

		RequestCreator request = picasso.load(url);
		// A value of zero or less skips resizing. A positive value is a dimension resource id,
		// used for both width and height.
		if (requestHeightAndWidth > 0) {
			request.resizeDimen(requestHeightAndWidth, requestHeightAndWidth);
		}

		request.config(Bitmap.Config.RGB_565).placeholder(R.drawable.img_default_userpic_circle)
				.error(R.drawable.img_default_userpic_circle)
				.transform(new CHCircleTransformation()).into(imageView);
	}

	/**
	 * Works like loadUserAvatar without resizing, and hands the circled bitmap to a Target instead
	 * of a view.
	 */
	public static void loadUserAvatarWithTarget(String uid, Target target) {
		String url = AWSHelper.getInstance().calculateURLToFriendAvatar(uid);

		RequestCreator request = picasso.load(url);

		request.config(Bitmap.Config.RGB_565).placeholder(R.drawable.img_default_userpic_circle)
				.error(R.drawable.img_default_userpic_circle)
				.transform(new CHCircleTransformation()).into(target);
	}

	public static void loadUserBlurAvatar(String uid, ImageView imageView) {
		String url = AWSHelper.getInstance().calculateURLToFriendAvatar(uid);

		RequestCreator request = picasso.load(url);

		// The default CHBlurTransformation recycles the decoded bitmap once the blurred copy
		// exists.
		request.config(Bitmap.Config.RGB_565).transform(new CHBlurTransformation()).into(imageView);
	}

	/**
	 * Drops every cached copy of the avatar and loads it again past the caches, so later loads show
	 * the new picture. The result goes to a target that does nothing with it.
	 */
	public static void forceRefreshUserAvatar(String uid) {
		EmptyPicassoTarget emptyTarget = new EmptyPicassoTarget();
		String url = AWSHelper.getInstance().calculateURLToFriendAvatar(uid);
		// The memory-cache entry for this URL is cleared first. The NO_CACHE policies then make
		// the reload skip both the memory cache and the HTTP cache.
		picasso.invalidate(url);
		RequestCreator request = picasso.load(url);
		request.config(Bitmap.Config.RGB_565).placeholder(R.drawable.img_default_userpic_circle)
				.error(R.drawable.img_default_userpic_circle).memoryPolicy(MemoryPolicy.NO_CACHE)
				.networkPolicy(NetworkPolicy.NO_CACHE).into(emptyTarget);
	}

	public static void loadCallPhoto(String imageUId, long callHash,
			PicassoCallback callback) {
		AWSHelper helper = AWSHelper.getInstance();
		// The path combines the image id, the current user's uid from the shared model and the
		// call hash, and generateURL turns it into a URL that can be loaded.
		String fullpath = helper.createCallPhotoPath(imageUId,
				Model.sharedModel().user.uid, callHash);
		String url = helper.generateURL(fullpath);
		RequestCreator request = picasso.load(url);
		// The callback is passed as the target, so it receives the bitmap directly.
		request.config(Bitmap.Config.RGB_565).into(callback);
	}

}
