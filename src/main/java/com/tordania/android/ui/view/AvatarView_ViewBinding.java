/*
 * Connects AvatarView's avatar and frame fields to the matching child views of source, and clears
 * them again on unbind. unbind may run only once, because a second call throws.
 */
package com.tordania.android.ui.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class AvatarView_ViewBinding implements Unbinder {
    private AvatarView target;

    public AvatarView_ViewBinding(AvatarView target, View source) {
        this.target = target;

        target.avatar = Utils.findRequiredViewAsType(source, R.id.item_avatar_avatar, "field 'avatar'", ImageView.class);
        target.frame = Utils.findRequiredViewAsType(source, R.id.item_avatar_frame, "field 'frame'", ImageView.class);
    }

    @Override
    public void unbind() {
        AvatarView target = this.target;
        // target doubles as the bound flag: it is null once unbind has run, so a repeated call
        // fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avatar = null;
        target.frame = null;
    }
}
