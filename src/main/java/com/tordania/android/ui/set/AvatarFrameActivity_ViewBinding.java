/*
 * Fills AvatarFrameActivity's view fields by finding each id in the given root view and casting it
 * to the field's type, and unbind releases them again. Every lookup is required, so the
 * constructor must run on an inflated layout that contains all ten ids. unbind clears target
 * before anything else, so a second call throws IllegalStateException, then nulls each field so
 * the activity no longer holds its views.
 */
package com.tordania.android.ui.set;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class AvatarFrameActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; this doubles as the flag that detects a repeated unbind.
     */
    private AvatarFrameActivity target;

    public AvatarFrameActivity_ViewBinding(AvatarFrameActivity target, View source) {
        this.target = target;
        target.avatar = Utils.findRequiredViewAsType(source, R.id.activity_avatarframe_avatar, "field 'avatar'", ImageView.class);
        target.frame = Utils.findRequiredViewAsType(source, R.id.activity_avatarframe_frame, "field 'frame'", ImageView.class);
        target.linearLayout = Utils.findRequiredViewAsType(source,R.id.activity_avatarframe_LinearLayout,"field 'linearLayout'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_avatarframe_recycler, "field 'recyclerView'", RecyclerView.class);
        target.button = Utils.findRequiredViewAsType(source, R.id.activity_avatarframe_button, "field 'button'", Button.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.activity_avatarframe_name, "field 'name'", TextView.class);
        target.source = Utils.findRequiredViewAsType(source, R.id.activity_avatarframe_source, "field 'source'", TextView.class);
        // emptyImg is declared as a plain View, so it is found without a type cast.
        target.emptyImg = Utils.findRequiredView(source, R.id.activity_avatarframe_emptyImg, "field 'emptyImg'");
        target.titleText = Utils.findRequiredViewAsType(source, R.id.empty_page_1_titleText, "field 'titleText'", TextView.class);
        target.createBtn = Utils.findRequiredViewAsType(source, R.id.empty_page_1_createBtn, "field 'createBtn'", TextView.class);
    }

    @Override
    public void unbind() {
        AvatarFrameActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avatar = null;
        target.frame = null;
        target.linearLayout = null;
        target.recyclerView = null;
        target.button = null;
        target.name = null;
        target.source = null;
        target.emptyImg = null;
        target.titleText = null;
        target.createBtn = null;
    }
}
