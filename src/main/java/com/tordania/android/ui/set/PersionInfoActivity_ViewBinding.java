/*
 * Ties an activity's avatar and three value texts to its view tree and sends clicks on four rows
 * to its single onClick. The constructor looks each view up by id and stores it in the activity's
 * fields. It keeps the four row views so that unbind can take their listeners off again. unbind
 * clears the activity's fields and the listeners, and it may run only once.
 */
package com.tordania.android.ui.set;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;
import com.tordania.android.ui.view.AvatarView;

/**
 * Binds the avatar and the three value texts, and wires the four rows to onClick.
 */
public class PersionInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a later unbind sees the null and throws.
   */
  private PersionInfoActivity target;

  /**
   * The row views are held only so unbind can remove their click listeners.
   */
  private View avatarRelView;

  private View nameRelView;

  private View sexRelView;

  private View birthdayRelView;

  public PersionInfoActivity_ViewBinding(final PersionInfoActivity target, View source) {
    this.target = target;

    View view;
    // These lookups come from ButterKnife's "required" helpers, which throw when an id is missing
    // or the view has the wrong type, so a layout mismatch fails here at bind time.
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.activity_persioninfo_avatar, "field 'avatarView'", AvatarView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.activity_persioninfo_nameText, "field 'nameText'", TextView.class);
    target.sexText = Utils.findRequiredViewAsType(source, R.id.activity_persioninfo_sexText, "field 'sexText'", TextView.class);
    target.birthdayText = Utils.findRequiredViewAsType(source, R.id.activity_persioninfo_birthdayText, "field 'birthdayText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_persioninfo_avatarRel, "method 'onClick'");
    avatarRelView = view;
    // All four rows share target.onClick, which has to tell them apart by the id of the view
    // passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_persioninfo_nameRel, "method 'onClick'");
    nameRelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_persioninfo_sexRel, "method 'onClick'");
    sexRelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_persioninfo_birthdayRel, "method 'onClick'");
    birthdayRelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersionInfoActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the check above holds even if a later step throws.
    this.target = null;

    target.avatarView = null;
    target.nameText = null;
    target.sexText = null;
    target.birthdayText = null;

    // The anonymous listeners capture target, so taking them off the views stops the views from
    // still reaching the activity after unbind.
    avatarRelView.setOnClickListener(null);
    avatarRelView = null;
    nameRelView.setOnClickListener(null);
    nameRelView = null;
    sexRelView.setOnClickListener(null);
    sexRelView = null;
    birthdayRelView.setOnClickListener(null);
    birthdayRelView = null;
  }
}
