/*
 * Shows a tip for a missing permission (storage, camera or audio recording), with an optional
 * button row. updateTipState makes the view visible and shows one of the three rows, hiding the
 * other two; a type it does not know hides the whole view instead. Pressing either button hides
 * the view. The settings button also opens the app's settings screen, so the view must sit in an
 * Activity context.
 */
package com.tordania.android.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.util.AppSettingsUtil;

public class PermissionView extends FrameLayout implements View.OnClickListener {

    private LinearLayout writeStorageLayout;
    private LinearLayout cameraLayout;
    private LinearLayout recordAudioLayout;
    private LinearLayout buttonLayout;

    public PermissionView(Context context) {
        super(context);
        initViews();
    }

    public PermissionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflates the tip layout into this FrameLayout, so the rows and buttons looked up next are
     * its children. Both constructors call it.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_permission_tip, this);

        writeStorageLayout = findViewById(R.id.view_permission_tip_writeStorageLinear);
        cameraLayout = findViewById(R.id.view_permission_tip_cameraLinear);
        recordAudioLayout = findViewById(R.id.view_permission_tip_recordAudioLinear);
        buttonLayout=findViewById(R.id.view_permission_tip_btnLinear);

        findViewById(R.id.view_permission_tip_setBtn).setOnClickListener(this);
        findViewById(R.id.bottomdialog_normal_cancelBtn).setOnClickListener(this);
    }

    /**
     * Expects permissionType 0 for storage, 1 for camera and 2 for audio recording. Example:
     * updateTipState(1, false) shows the camera row, makes the storage and audio rows invisible
     * and removes the button row.
     */
    public void updateTipState(int permissionType, boolean withButton) {
        // Made visible first so the default branch can still hide the view for an unknown type.
        setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(this, View.VISIBLE);
        switch (permissionType) {
            case 0:
                writeStorageLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(writeStorageLayout, View.VISIBLE);
                // INVISIBLE rather than GONE, so hidden rows keep their space and the layout does
                // not shift between types.
                cameraLayout.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(cameraLayout, View.INVISIBLE);
                recordAudioLayout.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(recordAudioLayout, View.INVISIBLE);
                // With withButton false the button row is GONE and takes no space.
                if(withButton) {
                    buttonLayout.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(buttonLayout, View.VISIBLE);
                }else{
                    buttonLayout.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(buttonLayout, View.GONE);
                }
                break;
            case 1:
                cameraLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(cameraLayout, View.VISIBLE);
                writeStorageLayout.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(writeStorageLayout, View.INVISIBLE);
                recordAudioLayout.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(recordAudioLayout, View.INVISIBLE);
                if(withButton) {
                    buttonLayout.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(buttonLayout, View.VISIBLE);
                }else{
                    buttonLayout.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(buttonLayout, View.GONE);
                }
                break;
            case 2:
                recordAudioLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(recordAudioLayout, View.VISIBLE);
                cameraLayout.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(cameraLayout, View.INVISIBLE);
                writeStorageLayout.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(writeStorageLayout, View.INVISIBLE);
                if (withButton) {
                    buttonLayout.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(buttonLayout, View.VISIBLE);
                } else {
                    buttonLayout.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(buttonLayout, View.GONE);
                }
                break;
            default:
                setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(this, View.GONE);
                break;
        }
    }

    /**
     * Serves both buttons: any click hides the tip first.
     */
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(this, View.GONE);
        if (v.getId() == R.id.view_permission_tip_setBtn) {
            // Casts the view's context to Activity, so a context that is not an Activity throws
            // ClassCastException here.
            AppSettingsUtil.openAppSettings((Activity) getContext());
        }
    }

}
