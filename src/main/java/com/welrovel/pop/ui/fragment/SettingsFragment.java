/*
 * Settings screen for the logged-in user, with an avatar over a blurred backdrop, an editable
 * name, a notification toggle, terms, privacy, support and feedback pages, and logout. Views are
 * wired only when the model reports a login; otherwise the bare layout is returned. A chosen photo
 * comes back through ImageChooserProxy, which points at this fragment from onCreateView until
 * onDestroyView; the photo is scaled, uploaded and shown at once. Package-private view fields let
 * the helper listeners and callbacks update the screen.
 */
package com.welrovel.pop.ui.fragment;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welrovel.pop.AppNavigator;
import com.welrovel.pop.Fonts;
import com.welrovel.pop.R;
import com.welrovel.pop.model.Model;
import com.welrovel.pop.model.entity.EntityManager;
import com.welrovel.pop.model.web.common.helper.CHBlurTransformation;
import com.welrovel.pop.model.web.common.helper.CHCircleTransformation;
import com.welrovel.pop.model.web.common.helper.CHPicassoHelper;
import com.welrovel.pop.model.web.common.helper.CHUploadAvatarTask;
import com.welrovel.pop.ui.activity.ActivityStack;
import com.welrovel.pop.ui.dialog.ActionSheet;
import com.welrovel.pop.ui.fragment.common.ImageChooserFragment;
import com.welrovel.pop.ui.fragment.common.ImageChooserProxy;
import com.welrovel.pop.ui.fragment.common.WebFragment;
import com.welrovel.pop.ui.helper.KeyboardHelper;
import com.welrovel.pop.ui.helper.image.BitmapHelper;
import com.welrovel.pop.ui.widget.ProgressWheel;
import com.squareup.picasso.Target;

public class SettingsFragment extends ImageChooserFragment implements View.OnClickListener {

    private ToggleButton notificationToggle;
    /**
     * Shown or hidden by NameFocusChangeListener.
     */
    ImageView editIndicator;
    EditText nameEdit;
    ImageView blurAvatarView;
    ImageView avatarView;
    ImageView overlayView;
    ProgressBar loadingSpinner;
    private ProgressWheel uploadSpinner;
    /**
     * Side of the square avatar in pixels, set in onCreateView; width and height hold the same
     * value and size the caption overlays.
     */
    int avatarWidth;
    int avatarHeight;
    /**
     * Photo action sheet opened from the avatar, kept so onPause can close it.
     */
    private Dialog dialog;
    /**
     * Created once and reused so loadAvatar can cancel its earlier request. Picasso holds targets
     * weakly, so this field is also what keeps the target alive until it is called.
     */
    private Target avatarTarget;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.ch_fragment_settings, container, false);
        // When not logged in, none of the fields below are set and no listeners are attached.
        if (Model.sharedModel().isLoggedIn()) {
            contentView.findViewById(R.id.toolbar).setOnClickListener(this);

            TextView title_tv = (TextView) contentView.findViewById(R.id.title_tv);
            title_tv.setText(R.string.text_title_settings);
            title_tv.setTypeface(Fonts.fontRegular);

            ImageButton left_btn = (ImageButton) contentView.findViewById(R.id.left_btn);
            left_btn.setImageResource(R.drawable.icon_toolbar_cancel);
            left_btn.setOnClickListener(this);

            // calculate view heights
            Resources res = getActivity().getResources();
            DisplayMetrics metrics = res.getDisplayMetrics();

            RelativeLayout avatarContainer = (RelativeLayout) contentView.findViewById(R.id.avatar_layout);
            final ViewGroup.LayoutParams avatarLayoutParams = avatarContainer.getLayoutParams();
            // The avatar area is two thirds of the screen width tall; for example, a 1080 px wide
            // screen gives 720 px.
            avatarLayoutParams.height = metrics.widthPixels * 2 / 3;
            avatarContainer.setLayoutParams(avatarLayoutParams);

            loadingSpinner = (ProgressBar) contentView.findViewById(R.id.loading_spinner);
            uploadSpinner = (ProgressWheel) contentView.findViewById(R.id.upload_spinner);

            avatarView = (ImageView) contentView.findViewById(R.id.avatar_iv);
            ViewGroup.LayoutParams rlp = avatarView.getLayoutParams();
            // The avatar is a square that fits in that area: its side is the area height minus the
            // top and bottom margins, for example 720 − 40 − 40 = 640 px with 40 px margins.
            rlp.width = avatarLayoutParams.height
                    - getResources().getDimensionPixelSize(R.dimen.avatar_top_margin)
                    - getResources().getDimensionPixelSize(R.dimen.avatar_bottom_margin);
            rlp.height = rlp.width;
            avatarView.setLayoutParams(rlp);
            avatarView.setOnClickListener(this);
            overlayView = (ImageView) contentView.findViewById(R.id.overlay);
            // Kept for the overlay bitmaps that AvatarLoadTarget and UploadAvatarCallback draw
            // later.
            avatarWidth = rlp.width;
            avatarHeight = rlp.width;

            // Must come after loadingSpinner, avatarView and overlayView are found, because the
            // target updates them as soon as the load starts.
            loadAvatar();
            blurAvatarView = (ImageView) contentView.findViewById(R.id.blur_iv);
            CHPicassoHelper.loadUserBlurAvatar(Model.sharedModel().user.uid, blurAvatarView);

            nameEdit = (EditText) contentView.findViewById(R.id.edit_name);
            nameEdit.setText(Model.sharedModel().user.name);
            nameEdit.setTypeface(Fonts.fontLight);
            editIndicator = (ImageView) contentView.findViewById(R.id.edit_indicator);
            editIndicator.setOnClickListener(this);

            notificationToggle = (ToggleButton) contentView.findViewById(R.id.notification_btn);
            // Comparing with Boolean.TRUE treats a null setting as off.
            notificationToggle.setChecked(Boolean.TRUE.equals(EntityManager.sharedManager().getSettings().getEnabled()));
            notificationToggle.setOnClickListener(this);

            TextView notification_tv = (TextView) contentView.findViewById(R.id.notification_tv);
            notification_tv.setTypeface(Fonts.fontRegular);

            TextView term_tv = (TextView) contentView.findViewById(R.id.term_tv);
            term_tv.setTypeface(Fonts.fontRegular);
            term_tv.setOnClickListener(this);

            TextView privacy_tv = (TextView) contentView.findViewById(R.id.privacy_tv);
            privacy_tv.setTypeface(Fonts.fontRegular);
            privacy_tv.setOnClickListener(this);

            TextView support_tv = (TextView) contentView.findViewById(R.id.support_tv);
            support_tv.setTypeface(Fonts.fontRegular);
            support_tv.setOnClickListener(this);

            TextView feedback_tv = (TextView) contentView.findViewById(R.id.feedback_tv);
            feedback_tv.setTypeface(Fonts.fontRegular);
            feedback_tv.setOnClickListener(this);

            Button logout_btn = (Button) contentView.findViewById(R.id.logout_btn);
            logout_btn.setOnClickListener(this);
            logout_btn.setTypeface(Fonts.fontRegular);

            nameEdit.setOnFocusChangeListener(new NameFocusChangeListener(this));
            nameEdit.setOnEditorActionListener(new NameEditorActionListener(this));
            KeyboardHelper.attachLengthWatcher(nameEdit, 24, null);

            // Points the shared chooser at this fragment so onImageSelected receives picked
            // photos.
            ImageChooserProxy.getInstance().setDelegate(this);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // The cast picks the ImageChooserFragment overload of setDelegate for the null argument.
        ImageChooserProxy.getInstance().setDelegate((ImageChooserFragment) null);
        // Cancels any pending avatar load so the target isn't called after the views are torn
        // down.
        CHPicassoHelper.getPicasso().cancelRequest(avatarTarget);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes an open action sheet on pause and drops the reference so a later pause doesn't
        // touch it again.
        if (dialog != null) {
            dialog.dismiss();
            dialog.setOnDismissListener(null);
            dialog = null;
        }
    }

    /**
     * Starts a load of the user's avatar into avatarTarget. A repeat call first cancels that
     * target's earlier request, so two loads can't both update the same views.
     */
    private void loadAvatar() {
        if (avatarTarget == null) {
            avatarTarget = new AvatarLoadTarget(this);
        } else {
            CHPicassoHelper.getPicasso().cancelRequest(avatarTarget);
        }
        CHPicassoHelper.loadUserAvatarWithTarget(Model.sharedModel().user.uid, avatarTarget);
    }

    /**
     * Disables the avatar and hides the overlay until UploadAvatarCallback restores them, then
     * starts the upload with the upload spinner. The picked bitmap is shown at once as the circle
     * and blur images, without waiting for the upload; on failure the callback resets them.
     */
    private void uploadAvatar(Bitmap bitmap) {
        avatarView.setEnabled(false);
        overlayView.setVisibility(View.GONE);

        new CHUploadAvatarTask(Model.sharedModel().user.uid, bitmap, uploadSpinner, new UploadAvatarCallback(this, getActivity())).execute();

        CHCircleTransformation circleTrans = new CHCircleTransformation(false);
        avatarView.setImageBitmap(circleTrans.transform(bitmap));
        CHBlurTransformation blurTrans = new CHBlurTransformation(false);
        blurAvatarView.setImageBitmap(blurTrans.transform(bitmap));
    }

    @Override
    public void onClick(View view) {
        // Runs for every click before the id dispatch, so the keyboard is dismissed whichever
        // control was tapped.
        KeyboardHelper.hideKeyboard(getActivity());
        final int id = view.getId();
        if (id == R.id.left_btn) {
            // Moves the main activity's pager to item 1 before this screen is popped.
            ActivityStack.findMainActivity().pager.setCurrentItem(1);
            getFragmentManager().popBackStack();
        } else if (id == R.id.term_tv) {
            AppNavigator.addFragmentWithSlide(WebFragment.newInstance("http://app.example/tos.mobile.html"));
        } else if (id == R.id.privacy_tv) {
            AppNavigator.addFragmentWithSlide(WebFragment.newInstance("http://app.example/privacy.mobile.html"));
        } else if (id == R.id.support_tv) {
            AppNavigator.addFragmentWithSlide(WebFragment.newInstance("http://app.example/support.mobile.html"));
        } else if (id == R.id.feedback_tv) {
            AppNavigator.addFragmentWithSlide(new FeedbackFragment());
        } else if (id == R.id.logout_btn) {
            AppNavigator.showAlert(getActivity(), 0, R.string.text_log_out_dialog, R.string.label_alerts_ok, R.string.label_alerts_cancel, new LogoutRunnable(this));
        } else if (id == R.id.avatar_iv) {
            // Stored so onPause can dismiss it.
            dialog = ActionSheet.showPhotoActionSheet(this, 1, null);
        } else if (id == R.id.edit_indicator) {
            KeyboardHelper.showKeyboard(getActivity());
            nameEdit.requestFocus();
            // Puts the cursor after the name in the field, which may differ from the stored one.
            nameEdit.setSelection(nameEdit.getText().length());
        } else if (id == R.id.notification_btn) {
            // The toggle flips before its click listener runs, so isChecked is already the new
            // state; no callback is passed.
            Model.sharedModel().changeSettingsNotification(notificationToggle.isChecked(), null);
        }
    }

    @Override
    public void onImageSelected(String path) {
        // Decodes the picked file with 256 by 256 as the size arguments before uploading it.
        Bitmap dstBm = BitmapHelper.loadScaledBitmap(path, 256, 256);
        uploadAvatar(dstBm);
    }

}
