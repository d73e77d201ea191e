/*
 * Binds the views of the role preview layout into the fragment's fields and routes clicks on five
 * of them to the fragment's single onClick handler. The constructor does every lookup up front, so
 * a missing view id or a view of the wrong type fails at bind time rather than later. unbind then
 * reverses each assignment. The five View fields keep the clickable views only so unbind can still
 * detach their listeners. Construction must come before unbind, and unbind may run only once.
 */
package com.tordania.android.ui.create.fast.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.tordania.android.R;

public class FastCreateRolePreviewFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; a null here marks the bindings as already cleared.
   */
  private FastCreateRolePreviewFragment fragment;

  /**
   * The clickable views are kept here as well as in the fragment because previousView has no
   * fragment field, and unbind must reach every view that carries a listener.
   */
  private View nextView;

  private View recropView;

  private View greetingRandomView;

  private View descRandomView;

  private View previousView;

  public FastCreateRolePreviewFragment_ViewBinding(FastCreateRolePreviewFragment fragment,
      View source) {
    this.fragment = fragment;
    View view;
    // Each required lookup throws, with the quoted field description in its message, if the id is
    // absent from source or the view is not of the requested class.
    fragment.headView = Utils.findRequiredViewAsType(source, R.id.fragment_createrole_preview_headview, "field 'headView'", ImageView.class);
    fragment.infoLinear = Utils.findRequiredViewAsType(source, R.id.fragment_createrole_preview_infoLinear, "field 'infoLinear'", LinearLayout.class);
    fragment.nameText = Utils.findRequiredViewAsType(source, R.id.fragment_createrole_preview_name, "field 'nameText'", EditText.class);
    fragment.nameLimit = Utils.findRequiredViewAsType(source, R.id.fragment_createrole_preview_nameLimit, "field 'nameLimit'", TextView.class);
    fragment.greetingText = Utils.findRequiredViewAsType(source, R.id.fragment_createrole_preview_greeting, "field 'greetingText'", EditText.class);
    fragment.greetingLimit = Utils.findRequiredViewAsType(source, R.id.fragment_createrole_preview_greetingLimit, "field 'greetingLimit'", TextView.class);
    fragment.descText = Utils.findRequiredViewAsType(source, R.id.fragment_createrole_preview_desc, "field 'descText'", EditText.class);
    fragment.descLimit = Utils.findRequiredViewAsType(source, R.id.fragment_createrole_preview_descLimit, "field 'descLimit'", TextView.class);
    // Clickable views are found once as a plain View, cast for the field, then given a listener.
    // The shared view variable is reused for each of them in turn.
    view = Utils.findRequiredView(source, R.id.fragment_createrole_preview_next, "field 'nextBtn' and method 'onClick'");
    fragment.nextBtn = Utils.castView(view, R.id.fragment_createrole_preview_next, "field 'nextBtn'", Button.class);
    nextView = view;
    // The debouncing listener ignores a click that arrives while an earlier debounced click is
    // still awaiting its reset, so a double tap does not fire onClick twice. All five listeners
    // forward the clicked view, so the fragment tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_createrole_preview_recrop, "field 'recropImage' and method 'onClick'");
    fragment.recropImage = Utils.castView(view, R.id.fragment_createrole_preview_recrop, "field 'recropImage'", ImageView.class);
    recropView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    fragment.descLottie = Utils.findRequiredViewAsType(source, R.id.fragment_createrole_preview_descLottie, "field 'descLottie'", LottieAnimationView.class);
    fragment.greetingLottie = Utils.findRequiredViewAsType(source, R.id.fragment_createrole_preview_greetingLottie, "field 'greetingLottie'", LottieAnimationView.class);
    view = Utils.findRequiredView(source, R.id.fragment_createrole_preview_greetingRandom, "field 'greetingRandom' and method 'onClick'");
    fragment.greetingRandom = Utils.castView(view, R.id.fragment_createrole_preview_greetingRandom, "field 'greetingRandom'", ImageView.class);
    greetingRandomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_createrole_preview_descRandom, "field 'descRandom' and method 'onClick'");
    fragment.descRandom = Utils.castView(view, R.id.fragment_createrole_preview_descRandom, "field 'descRandom'", ImageView.class);
    descRandomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    // The previous button gets only a click listener; no fragment field refers to it.
    view = Utils.findRequiredView(source, R.id.fragment_createrole_preview_previous, "method 'onClick'");
    previousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local and then nulling the field makes a second unbind throw instead of
    // clearing twice.
    FastCreateRolePreviewFragment fragment = this.fragment;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;

    fragment.headView = null;
    fragment.infoLinear = null;
    fragment.nameText = null;
    fragment.nameLimit = null;
    fragment.greetingText = null;
    fragment.greetingLimit = null;
    fragment.descText = null;
    fragment.descLimit = null;
    fragment.nextBtn = null;
    fragment.recropImage = null;
    fragment.descLottie = null;
    fragment.greetingLottie = null;
    fragment.greetingRandom = null;
    fragment.descRandom = null;

    // Listeners are removed so the views no longer reference the fragment after unbinding.
    nextView.setOnClickListener(null);
    nextView = null;
    recropView.setOnClickListener(null);
    recropView = null;
    greetingRandomView.setOnClickListener(null);
    greetingRandomView = null;
    descRandomView.setOnClickListener(null);
    descRandomView = null;
    previousView.setOnClickListener(null);
    previousView = null;
  }
}
