/*
 * Connects SexSelectFragment's seven annotated view fields to its inflated layout and sends taps
 * on five of them to the fragment's single onClick, which tells them apart by view id. unbind
 * nulls the fields and removes the listeners so the fragment keeps no views after its layout is
 * gone.
 */
package com.tordania.android.ui.login.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;
import com.tordania.android.ui.view.RoundTextView;

public class SexSelectFragment_ViewBinding implements Unbinder {
  private SexSelectFragment target;

  /**
   * Each of these five references holds a clickable view so unbind can detach its listener; they
   * are separate from the fragment's fields, which unbind nulls first.
   */
  private View viewBirthdayContent;

  private View viewCompleteBtn;

  private View viewOtherSex;

  private View viewMaleSex;

  private View viewFemaleSex;

  public SexSelectFragment_ViewBinding(final SexSelectFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the layout lacks the id or the view has a different type,
    // so a constructor that returns has filled every field.
    target.nikeEditText = Utils.findRequiredViewAsType(source, R.id.fragment_sexselect_nikeEditText, "field 'nikeEditText'", EditText.class);
    target.numText = Utils.findRequiredViewAsType(source, R.id.fragment_sexselect_numText, "field 'numText'", TextView.class);
    // The birthday box is an EditText yet gets a click listener; its taps reach onClick, which
    // opens the date picker.
    view = Utils.findRequiredView(source, R.id.fragment_sexselect_birthdayContentText, "field 'birthdayContentText' and method 'onClick'");
    target.birthdayContentText = Utils.castView(view, R.id.fragment_sexselect_birthdayContentText, "field 'birthdayContentText'", EditText.class);
    viewBirthdayContent = view;
    // Every listener here is debounced, so a burst of taps across any of the bound views triggers
    // one onClick until the main thread resets it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_sexselect_completeBtn, "field 'completeBtn' and method 'onClick'");
    target.completeBtn = Utils.castView(view, R.id.fragment_sexselect_completeBtn, "field 'completeBtn'", ImageView.class);
    viewCompleteBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_sexselect_sex_other, "field 'otherSex' and method 'onClick'");
    target.otherSex = Utils.castView(view, R.id.fragment_sexselect_sex_other, "field 'otherSex'", RoundTextView.class);
    viewOtherSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_sexselect_sex_male, "field 'maleSex' and method 'onClick'");
    target.maleSex = Utils.castView(view, R.id.fragment_sexselect_sex_male, "field 'maleSex'", ImageView.class);
    viewMaleSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_sexselect_sex_female, "field 'femaleSex' and method 'onClick'");
    target.femaleSex = Utils.castView(view, R.id.fragment_sexselect_sex_female, "field 'femaleSex'", ImageView.class);
    viewFemaleSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SexSelectFragment target = this.target;
    // Calling unbind twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nikeEditText = null;
    target.numText = null;
    target.birthdayContentText = null;
    target.completeBtn = null;
    target.otherSex = null;
    target.maleSex = null;
    target.femaleSex = null;

    // Removing each listener drops the anonymous listener, which holds target, from the view.
    viewBirthdayContent.setOnClickListener(null);
    viewBirthdayContent = null;
    viewCompleteBtn.setOnClickListener(null);
    viewCompleteBtn = null;
    viewOtherSex.setOnClickListener(null);
    viewOtherSex = null;
    viewMaleSex.setOnClickListener(null);
    viewMaleSex = null;
    viewFemaleSex.setOnClickListener(null);
    viewFemaleSex = null;
  }
}
