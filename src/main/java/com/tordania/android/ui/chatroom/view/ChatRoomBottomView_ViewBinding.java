/*
 * Connects ChatRoomBottomView to its inflated layout in ButterKnife's binding style: the
 * constructor finds each view by id under source, casts it and stores it in the target's fields.
 * It also gives each of the six clickable views a listener that calls target.onClick, which tells
 * them apart by id. unbind reverses this: it nulls the target's fields, detaches the listeners and
 * forgets the target, so a second unbind throws. These assignments need the target's fields to be
 * non-private, which matches how the view declares them.
 */
package com.tordania.android.ui.chatroom.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;
import com.tordania.android.ui.view.RoundRelativeLayout;

public class ChatRoomBottomView_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which then uses it as the marker that the bindings are gone.
     */
    private ChatRoomBottomView target;

    /**
     * The clickable views are kept so unbind can detach their listeners; the refresh button has no
     * field in the target, so this is its only reference.
     */
    private View viewCommentText, viewInspDialogImg, viewRightAddImg, viewVoiceImg, viewInspDialogChangeImg, viewInspDialogRefreshBtn;

    public ChatRoomBottomView_ViewBinding(ChatRoomBottomView target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing under source, so a layout lacking any of
        // these ids fails at bind time, not on first use.
        target.bottomEmptyView = Utils.findRequiredView(source, R.id.view_chatroombottom_bottomEmptyView, "field 'bottomEmptyView'");
        target.editRel = Utils.findRequiredViewAsType(source, R.id.view_chatroombottom_editRel, "field 'editRel'", RoundRelativeLayout.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.view_chatroombottom_editText, "field 'editText'", EditText.class);
        // The description names both the field and the method, for the error message thrown when
        // the view is missing or of the wrong type.
        view = Utils.findRequiredView(source, R.id.view_chatroombottom_rightAddImg, "field 'rightAddImg' and method 'onClick'");
        target.rightAddImg = Utils.castView(view, R.id.view_chatroombottom_rightAddImg, "field 'rightAddImg'", ImageView.class);
        viewRightAddImg = view;
        // The debouncing listener ignores further clicks until a runnable it posts re-enables
        // clicking, then hands the view to onClick, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.inspDialogRel = Utils.findRequiredViewAsType(source, R.id.view_chatroombottom_inspDialogRel, "field 'inspDialogRel'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.view_chatroombottom_inspDialogChangeImg, "field 'inspDialogChangeImg' and method 'onClick'");
        target.inspDialogChangeImg = Utils.castView(view, R.id.view_chatroombottom_inspDialogChangeImg, "field 'inspDialogChangeImg'", ImageView.class);
        viewInspDialogChangeImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.inspDialogRecycler = Utils.findRequiredViewAsType(source, R.id.view_chatroombottom_inspDialogRecycler, "field 'inspDialogRecycler'", RecyclerView.class);
        target.inspDialogText = Utils.findRequiredViewAsType(source, R.id.view_chatroombottom_inspDialogText, "field 'inspDialogText'", TextView.class);
        target.inspDialogEmptyLinear = Utils.findRequiredViewAsType(source, R.id.view_chatroombottom_inspDialogEmptyLinear, "field 'inspDialogEmptyLinear'", LinearLayout.class);
        target.otherRel = Utils.findRequiredViewAsType(source, R.id.view_chatroombottom_otherRel, "field 'otherRel'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.view_chatroombottom_inspDialogImg, "field 'inspDialogImg' and method 'onClick'");
        target.inspDialogImg = Utils.castView(view, R.id.view_chatroombottom_inspDialogImg, "field 'inspDialogImg'", ImageView.class);
        viewInspDialogImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_chatroombottom_voiceImg, "field 'voiceImg' and method 'onClick'");
        target.voiceImg = Utils.castView(view, R.id.view_chatroombottom_voiceImg, "field 'voiceImg'", ImageView.class);
        viewVoiceImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.voiceText = Utils.findRequiredViewAsType(source, R.id.view_chatroombottom_voiceText, "field 'voiceText'", TextView.class);
        target.otherRecycler = Utils.findRequiredViewAsType(source, R.id.view_chatroombottom_otherRecycler, "field 'otherRecycler'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.view_chatroombottom_commentText, "field 'commentText' and method 'onClick'");
        target.commentText = Utils.castView(view, R.id.view_chatroombottom_commentText, "field 'commentText'", TextView.class);
        viewCommentText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Bound for its click only; onClick recognises it by its id.
        view = Utils.findRequiredView(source, R.id.view_chatroombottom_inspDialogRefreshBtn, "method 'onClick'");
        viewInspDialogRefreshBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ChatRoomBottomView target = this.target;
        // A second unbind fails fast instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so the check above catches any later call.
        this.target = null;

        // Nulls every bound field; view code that runs after this, such as a late request
        // callback, sees null views, which setInspData checks for.
        target.bottomEmptyView = null;
        target.editRel = null;
        target.editText = null;
        target.rightAddImg = null;
        target.inspDialogRel = null;
        target.inspDialogChangeImg = null;
        target.inspDialogRecycler = null;
        target.inspDialogText = null;
        target.inspDialogEmptyLinear = null;
        target.otherRel = null;
        target.inspDialogImg = null;
        target.voiceImg = null;
        target.voiceText = null;
        target.otherRecycler = null;
        target.commentText = null;

        // Listeners are detached so the views no longer hold a reference back to the target.
        viewRightAddImg.setOnClickListener(null);
        viewRightAddImg = null;
        viewInspDialogChangeImg.setOnClickListener(null);
        viewInspDialogChangeImg = null;
        viewInspDialogImg.setOnClickListener(null);
        viewInspDialogImg = null;
        viewVoiceImg.setOnClickListener(null);
        viewVoiceImg = null;
        viewCommentText.setOnClickListener(null);
        viewCommentText = null;
        viewInspDialogRefreshBtn.setOnClickListener(null);
        viewInspDialogRefreshBtn = null;

    }
}
