/*
 * Profile setup screen opened for a new user after code verification. It takes a display name and
 * an optional avatar, then restarts the main activity. onCreateView wires the views, starts the
 * avatar load through AvatarTarget and registers itself as the ImageChooserProxy delegate. A
 * picked image comes back through onImageSelected and is uploaded with AvatarUploadCallback, while
 * the name goes through submitUserName and UserNameCallback. These helper classes share the
 * fragment's package-visible fields, and onDestroyView removes the delegate and cancels the
 * pending image load.
 */
package com.welrovel.pop.ui.fragment.login;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.method.MovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrovel.pop.AppNavigator;
import com.welrovel.pop.Fonts;
import com.welrovel.pop.R;
import com.welrovel.pop.model.Model;
import com.welrovel.pop.model.web.common.helper.CHCircleTransformation;
import com.welrovel.pop.model.web.common.helper.CHPicassoHelper;
import com.welrovel.pop.model.web.common.helper.CHUploadAvatarTask;
import com.welrovel.pop.ui.dialog.ActionSheet;
import com.welrovel.pop.ui.fragment.common.ImageChooserFragment;
import com.welrovel.pop.ui.fragment.common.ImageChooserProxy;
import com.welrovel.pop.ui.fragment.common.WebFragment;
import com.welrovel.pop.ui.helper.KeyboardHelper;
import com.welrovel.pop.ui.helper.image.BitmapHelper;
import com.welrovel.pop.ui.widget.LinkClickListener;
import com.welrovel.pop.ui.widget.LinkEnableTextView;
import com.welrovel.pop.ui.widget.LinkTouchMovementMethod;
import com.welrovel.pop.ui.widget.ProgressWheel;
import com.welrovel.pop.util.StringUtils;
import com.squareup.picasso.Target;

public class ProfileSetupFragment extends ImageChooserFragment implements View.OnClickListener, LinkClickListener {

    EditText nameEdit;
    private LinkEnableTextView tosText;
    ImageView avatarView;
    /**
     * Picasso holds targets weakly, so this field keeps the AvatarTarget alive while a load runs
     * and lets onDestroyView cancel it.
     */
    private Target avatarTarget;
    private ProgressWheel uploadSpinner;
    ImageView overlayView;
    ProgressBar loadingSpinner;
    private ImageButton nextButton;
    private View bottomBar;
    /**
     * True from the start of a name save until UserNameCallback reports failure. On success it
     * stays set while the main activity restarts.
     */
    boolean saving;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ch_fragment_setup, container, false);

        // Bottom bar
        nextButton = (ImageButton) view.findViewById(R.id.next_btn);
        nextButton.setOnClickListener(this);
        bottomBar = view.findViewById(R.id.bottom_bar);
        bottomBar.setOnClickListener(this);
        TextView bottomTitle = (TextView) view.findViewById(R.id.bottom_title_tv);
        bottomTitle.setText(R.string.label_start);
        bottomTitle.setTypeface(Fonts.fontRegular);

        // Avatar views
        loadingSpinner = (ProgressBar) view.findViewById(R.id.loading_spinner);
        uploadSpinner = (ProgressWheel) view.findViewById(R.id.upload_spinner);
        overlayView = (ImageView) view.findViewById(R.id.overlay);
        avatarView = (ImageView) view.findViewById(R.id.avatar_iv);
        avatarView.setOnClickListener(this);
        // This must come after the avatar view lookups, because Picasso calls onPrepareLoad on the
        // target as soon as the load is requested.
        loadAvatar();

        // Text views
        String savedName = Model.sharedModel().user.name;
        nameEdit = (EditText) view.findViewById(R.id.user_name_edit);
        nameEdit.setText(savedName);
        nameEdit.setTypeface(Fonts.fontLight);
        // Passes SetupNameChecker to the watcher along with the 24-character name limit.
        KeyboardHelper.attachLengthWatcher(nameEdit, MAX_USER_NAME_LENGTH, new SetupNameChecker(this));
        view.findViewById(R.id.scrollview).setOnTouchListener(new HideKeyboardOnTouch(this));
        // Submit starts enabled only when the stored name has non-whitespace text, as for a
        // returning user's saved name.
        setActionsEnabled(!StringUtils.isBlank(savedName));

        // Terms of Use and Privacy Policy
        tosText = (LinkEnableTextView) view.findViewById(R.id.tos_tv);
        tosText.setTypeface(Fonts.fontRegular);
        String tos = getResources().getString(R.string.text_accept_terms_of_use);
        // A blank string or the literal NA leaves the terms text as laid out, with no links and no
        // click listener.
        if (StringUtils.isBlank(tos) || tos.equals("NA")) {
            // Do nothing
        } else {
            String tosWebsite = "\b" + tos + "\b";
            String ppWebsite = "\b" + getResources().getString(R.string.text_accept_privacy_policy) + "\b";
            // Each label is wrapped in \b characters and then substituted into the two
            // placeholders of the combined sentence.
            String tosContent = String.format(getResources().getString(R.string.text_accept_tos_and_privacy_policy), tosWebsite, ppWebsite);
            try {
                tosText.setTextWithLinks(tosContent);
                tosText.setOnTextLinkClickListener(this);
                final MovementMethod movementMethod = tosText.getMovementMethod();
                // Installs LinkTouchMovementMethod unless it is already in place, and only when
                // the view allows link clicks.
                if ((movementMethod == null || !(movementMethod instanceof LinkTouchMovementMethod)) && tosText.getLinksClickable()) {
                    tosText.setMovementMethod(LinkTouchMovementMethod.getInstance());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        com.growmobile.GrowMobileSDK.a_2.a("LOGIN_SETUP", "1");
        // Registers for picked images; onDestroyView clears this again.
        ImageChooserProxy.getInstance().setDelegate(this);
        return view;
    }

    @Override
    public void onTextLinkClick(View view, String url) {
        KeyboardHelper.hideKeyboard(getActivity());
        String tosUrl = "http://vendor.example/tos.mobile.html";
        // A clicked link whose text lacks the terms-of-use label opens the privacy page; only the
        // terms link keeps the first page.
        if (!url.contains(getResources().getString(R.string.text_accept_terms_of_use)))
            tosUrl = "http://vendor.example/privacy.mobile.html";
        AppNavigator.addFragmentWithSlide(WebFragment.newInstance(tosUrl));
    }

    @Override
    public void onTextLinkLongClick(View view, String phoneNumber) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_bar:
            case R.id.next_btn:
                submitUserName();
                break;
            case R.id.avatar_iv:
                ActionSheet.showPhotoActionSheet(this, 1, null);
                break;
        }
    }

    void setActionsEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
        bottomBar.setEnabled(enabled);
    }

    private void submitUserName() {
        // Taps are ignored while a save is pending, so only one name request runs at a time.
        if (saving)
            return;
        String newUserName = nameEdit.getText().toString().trim();
        // Whitespace-only input trims to empty and gets the invalid-name alert, even though
        // SetupNameChecker enabled the button for it.
        if (newUserName.length() == 0) {
            AppNavigator.showTimedAlert(getActivity(), 0, R.string.text_invalid_user_name_dialog);
            return;
        }
        Model model = Model.sharedModel();
        // An unchanged name skips the request. With a stored name of Ann, typing "  Ann " trims to
        // an equal string, so the main activity restarts directly.
        if (!StringUtils.isBlank(model.user.name) && newUserName.equals(model.user.name)) {
            AppNavigator.restartMainActivity(getActivity());
        } else {
            // The flag and the disabled actions stay until UserNameCallback reports failure; on
            // success the activity restarts instead.
            saving = true;
            setActionsEnabled(false);
            model.editUserName(newUserName, new UserNameCallback(this, getActivity()));
        }
    }

    @Override
    public void onDestroyView() {
        ImageChooserProxy.getInstance().setDelegate(null);
        // Stops a pending avatar load so that AvatarTarget does not update the views of this
        // destroyed layout.
        CHPicassoHelper.getPicasso().cancelRequest(avatarTarget);
        super.onDestroyView();
    }

    private static final int MAX_USER_NAME_LENGTH = 24;

    private void loadAvatar() {
        // The first call builds the target with the avatar size in pixels. Later calls cancel the
        // old request and reuse the same target.
        if (avatarTarget == null) {
            int avatarSize = getResources().getDimensionPixelSize(R.dimen.setup_avatar_size);
            avatarTarget = new AvatarTarget(this, avatarSize);
        } else {
            CHPicassoHelper.getPicasso().cancelRequest(avatarTarget);
        }
        CHPicassoHelper.loadUserAvatarWithTarget(Model.sharedModel().user.uid, avatarTarget);
    }

    private void uploadAvatar(Bitmap bitmap) {
        // Hides the overlay and blocks taps until AvatarUploadCallback restores them.
        overlayView.setVisibility(View.GONE);
        avatarView.setEnabled(false);
        int avatarSize = getResources().getDimensionPixelSize(R.dimen.setup_avatar_size);
        new CHUploadAvatarTask(Model.sharedModel().user.uid, bitmap, uploadSpinner, new AvatarUploadCallback(this, getActivity(), avatarSize)).execute();
        CHCircleTransformation circleTransformation = new CHCircleTransformation(false);
        // Shows the picked bitmap right away through CHCircleTransformation while the upload task
        // runs with uploadSpinner.
        Bitmap temp = circleTransformation.transform(bitmap);
        avatarView.setImageBitmap(temp);
    }

    @Override
    public void onImageSelected(String imagePath) {
        // Loads the picked image through BitmapHelper with 256 by 256 as the requested size before
        // the upload.
        Bitmap bitmap = BitmapHelper.loadScaledBitmap(imagePath, 256, 256);
        uploadAvatar(bitmap);
    }
}
