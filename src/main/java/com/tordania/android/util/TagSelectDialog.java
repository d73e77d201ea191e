/*
 * Shows a bottom-sheet dialog where the user picks a tag from a wrapped list or types one and
 * presses confirm. Both paths dismiss the dialog and pass a string to
 * TagSelectListener.dialogCRClick, while cancel only dismisses. VdsAgent calls forward each click
 * and the dialog show.
 */
package com.tordania.android.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.ui.create.adapter.RoleTagsAdapter;

import java.util.List;

public class TagSelectDialog {

    public static void showTagSelectDialog(Context context, List<String> tags, List<String> selectTags, TagSelectListener listener){
        //初始化actionsheet
        final BottomSheetDialog dialog = new  BottomSheetDialog(context,R.style.BottomSheetDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.bottomdialog_tagselect, null);
        dialog.setContentView(view);
        //配置actionsheet
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from((View) view.getParent());
        behavior.setSkipCollapsed(true);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // Found through the dialog, while the edit text and list are found in the inflated view;
        // both search the same content.
        Button btnsure = dialog.findViewById(R.id.bottomdialog_tagselect_sure);
        EditText edittext = view.findViewById(R.id.bottomdialog_edit_edit);
        // Rows wrap and start at the left, so tags of different widths flow onto new lines.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context,FlexDirection.ROW,FlexWrap.WRAP);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        RecyclerView recyclerView = view.findViewById(R.id.bottomdialog_tagselect_tagrecycler);
        recyclerView.setLayoutManager(flexboxLayoutManager);
        // Tapping a tag closes the dialog first, then reports it; a null listener is skipped.
        RoleTagsAdapter adapter = new RoleTagsAdapter(context, new RoleTagsAdapter.TagSelectListener() {
            @Override
            public void onTagSelected(String tagContent) {
                dialog.dismiss();
                if(listener!=null){
                    listener.dialogCRClick(tagContent);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setData(tags);
        adapter.setSelectTags(selectTags);
        btnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if(listener!=null){
                    // Sends the field's text as it is, which can be empty; nothing is trimmed or
                    // checked here.
                    String content = edittext.getText().toString();
                    listener.dialogCRClick(content);
                }
            }
        });
        dialog.findViewById(R.id.bottomdialog_tagselect_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
        // ADJUST_RESIZE shrinks the sheet when the keyboard opens, so the text field stays in
        // view.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Receives either the tapped tag or the typed text.
     */
    public interface TagSelectListener {
        public void dialogCRClick(String tag);
    }
}
