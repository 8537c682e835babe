package com.welrovel.pop.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.welrovel.pop.R;
import com.welrovel.pop.model.call.CallManager;
import com.welrovel.pop.util.EmulatorDetector;

/**
 * Shows the remote video view from CallManager. On an emulator a new empty TextureView is used
 * instead.
 */
public class RemoteVideoFragment extends BaseFragment {
    private TextureView videoView;
    private float scale = 0;

    /**
     * Only Y is scaled. Example: 640x480 gives 16/9 × 4/3 ≈ 2.37. If called before the view
     * exists, the value is stored and applied in onCreateView. A height of 0 gives Infinity.
     */
    public void updateScale(int videoWidth, int videoHeight) {
        float containerScale = (float) 16 / 9;
        float v = (float) videoWidth / videoHeight;
        scale = containerScale * v;
        if (videoView != null)
            videoView.setScaleY(scale);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View container_view = inflater.inflate(R.layout.ch_video_container, container, false);
        if (!EmulatorDetector.isNotEmulator()) {
            videoView = new TextureView(getActivity().getApplicationContext());
        } else {
            videoView = CallManager.sharedManager().getRemoteView();
        }
        // The shared view may still be attached to an earlier container. A View can have only one
        // parent, so addView would throw IllegalStateException.
        ViewGroup parent = (ViewGroup) videoView.getParent();
        if (!(null == parent)) {
            parent.removeView(videoView);
        }
        videoView.setScaleX(1);
        // Skips the initial 0 so the view is not collapsed before updateScale has run.
        if (scale > 0.1f) {
            videoView.setScaleY(scale);
        }
        ((RelativeLayout) container_view).addView(videoView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return container_view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the shared view so the next onCreateView can attach it again. The cast assumes
        // its parent is a RelativeLayout.
        RelativeLayout parent = (RelativeLayout) videoView.getParent();
        if (parent != null) {
            parent.removeView(videoView);
        }
    }
}
