/*
 * Connects PictureSelectFragment to its layout. Four views are stored in fragment fields, and the
 * cancel icon and album-name row get debouncing listeners that forward to the fragment's
 * onClick(View). unbind() clears the target first, so a second call throws, then nulls the fields
 * and removes both listeners.
 */
package com.tordania.android.ui.create.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;

public class PictureSelectFragment_ViewBinding implements Unbinder {

  private PictureSelectFragment target;

  /**
   * Kept only so unbind() can detach their listeners; neither view is stored on the fragment.
   */
  private View cancelImgView, albumNameLinearView;

  public PictureSelectFragment_ViewBinding(final PictureSelectFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing under source or the view has the wrong class, and
    // the quoted text names the field in that message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_pictureselect_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.view_space_line = Utils.findRequiredView(source, R.id.fragment_pictureselect_space_line, "field 'view_space_line'");
    target.albumNameText = Utils.findRequiredViewAsType(source, R.id.fragment_pictureselect_albumNameText, "field 'albumNameText'", TextView.class);
    target.progressRel = Utils.findRequiredViewAsType(source, R.id.fragment_pictureselect_progressRel, "field 'progressRel'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.fragment_pictureselect_cancelImg, "method 'onClick'");
    cancelImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_pictureselect_albumNameLinear, "method 'onClick'");
    albumNameLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PictureSelectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.view_space_line = null;
    target.albumNameText = null;
    target.progressRel = null;

    // Removing the listeners drops each view's hold on the fragment through the anonymous listener
    // classes.
    cancelImgView.setOnClickListener(null);
    cancelImgView = null;
    albumNameLinearView.setOnClickListener(null);
    albumNameLinearView = null;
  }
}
