/*
 * Connects ImageSettingFragment to its inflated layout. The constructor looks up each required
 * view under source by id, stores it in the matching fragment field, and attaches click listeners
 * that all forward to the fragment's single onClick(View). Nine views get listeners: four of them
 * are also kept as fields, and five are wired for clicks only. The binding holds its own
 * references to those nine clickable views and to the target, so that unbind() can null every
 * fragment field and detach every listener. Construct it once after inflation and call unbind()
 * exactly once, because a second call throws.
 */
package com.tordania.android.ui.create.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tordania.android.R;
import com.tordania.android.ui.create.view.ImgStyleView;
import com.tordania.android.ui.view.GradientTextView;
import com.tordania.android.ui.view.RoundButton;

public class ImageSettingFragment_ViewBinding implements Unbinder {

  /**
   * Fragment whose fields are filled in. unbind() sets this to null, which is how a repeated
   * unbind is detected.
   */
  private ImageSettingFragment target;

  /**
   * Views that carry a click listener. They are held only so unbind() can remove those listeners,
   * and nothing else here reads them.
   */
  private View textCreatRelView, lastButtonView, nextButtonView, clearImgTextView, addImgLinearView,
      imgCreatRelView, customCreatRelView, onekeyTextView, recropButtonView;

  public ImageSettingFragment_ViewBinding(
      final ImageSettingFragment target, View source) {
    this.target = target;

    // Scratch reference reused for every view that needs both a cast field and a listener, or a
    // listener alone.
    View view;
    // Each required lookup throws if the id is not found under source or the view is not of the
    // given class. The quoted text only names the member in that error message.
    target.titleLinear = Utils.findRequiredViewAsType(source, R.id.fragment_imagesetting_titleLinear, "field 'titleLinear'", LinearLayout.class);
    target.textCreatText = Utils.findRequiredViewAsType(source, R.id.fragment_imagesetting_textCreatText, "field 'textCreatText'", TextView.class);
    target.textCreatLeftImg = Utils.findRequiredViewAsType(source, R.id.fragment_imagesetting_textCreatLeftImg, "field 'textCreatLeftImg'", ImageView.class);
    target.textCreatRightImg = Utils.findRequiredViewAsType(source, R.id.fragment_imagesetting_textCreatRightImg, "field 'textCreatRightImg'", ImageView.class);
    target.imgCreatText = Utils.findRequiredViewAsType(source, R.id.fragment_imagesetting_imgCreatText, "field 'imgCreatText'", TextView.class);
    target.imgCreatImg = Utils.findRequiredViewAsType(source, R.id.fragment_imagesetting_imgCreatImg, "field 'imgCreatImg'", ImageView.class);
    target.imgCreatLeftImg = Utils.findRequiredViewAsType(source, R.id.fragment_imagesetting_imgCreatLeftImg, "field 'imgCreatLeftImg'", ImageView.class);
    target.imgCreatRightImg = Utils.findRequiredViewAsType(source, R.id.fragment_imagesetting_imgCreatRightImg, "field 'imgCreatRightImg'", ImageView.class);
    target.customCreatText = Utils.findRequiredViewAsType(source, R.id.fragment_imagesetting_customCreatText, "field 'customCreatText'", TextView.class);
    target.customCreatImg = Utils.findRequiredViewAsType(source, R.id.fragment_imagesetting_customCreatImg, "field 'customCreatImg'", ImageView.class);
    target.customCreatLeftImg = Utils.findRequiredViewAsType(source, R.id.fragment_imagesetting_customCreatLeftImg, "field 'customCreatLeftImg'", ImageView.class);
    target.customCreatRightImg = Utils.findRequiredViewAsType(source, R.id.fragment_imagesetting_customCreatRightImg, "field 'customCreatRightImg'", ImageView.class);
    target.promptRel = Utils.findRequiredViewAsType(source, R.id.fragment_imagesetting_promptRel, "field 'promptRel'", RelativeLayout.class);
    target.promptEdit = Utils.findRequiredViewAsType(source, R.id.fragment_imagesetting_promptEdit, "field 'promptEdit'", EditText.class);
    // Bound as a plain View with no cast, so any view type with this id is accepted.
    target.imageRel = Utils.findRequiredView(source, R.id.fragment_imagesetting_imageRel, "field 'imageRel'");
    target.pictureReferenceText = Utils.findRequiredViewAsType(source, R.id.fragment_imagesetting_pictureReferenceText, "field 'pictureReferenceText'", TextView.class);
    // Found once and then cast, so one lookup serves both the field and the click listener. The
    // description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.fragment_imagesetting_addImgLinear, "field 'addImgLinear' and method 'onClick'");
    target.addImgLinear = Utils.castView(view, R.id.fragment_imagesetting_addImgLinear, "field 'addImgLinear'", LinearLayout.class);
    addImgLinearView = view;
    // The debouncing listener filters out rapid repeat clicks before doClick runs. Every listener
    // here calls the same target.onClick, so the fragment tells click sources apart by the view
    // passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.addTipText = Utils.findRequiredViewAsType(source, R.id.fragment_imagesetting_addTipText, "field 'addTipText'", TextView.class);
    target.originimage = Utils.findRequiredViewAsType(source, R.id.fragment_imagesetting_originimage, "field 'originimage'", ImageView.class);
    target.imageResultRel = Utils.findRequiredView(source, R.id.fragment_imagesetting_imageResultRel, "field 'imageResultRel'");
    // Ids with the include_ prefix are still searched from the same source root, so the included
    // layout must already be inflated inside it.
    target.imageResultImg = Utils.findRequiredViewAsType(source, R.id.include_imagesetting_img, "field 'imageResultImg'", ImageView.class);
    target.imageResultAvatarImg = Utils.findRequiredViewAsType(source, R.id.include_imagesetting_avatarImg, "field 'imageResultAvatarImg'", ImageView.class);
    target.fromLinear = Utils.findRequiredView(source, R.id.include_imagesetting_fromLinear, "field 'fromLinear'");
    target.fromModelText = Utils.findRequiredViewAsType(source, R.id.include_imagesetting_fromModelText, "field 'fromModelText'", GradientTextView.class);
    target.fromText = Utils.findRequiredViewAsType(source, R.id.include_imagesetting_fromText, "field 'fromText'", TextView.class);
    // The previous and next buttons are cast to RoundButton, so a view of another class under
    // these ids fails binding.
    view = Utils.findRequiredView(source, R.id.fragment_imagesetting_lastButton, "field 'lastButton' and method 'onClick'");
    target.lastButton = Utils.castView(view, R.id.fragment_imagesetting_lastButton, "field 'lastButton'", RoundButton.class);
    lastButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_imagesetting_nextButton, "field 'nextButton' and method 'onClick'");
    target.nextButton = Utils.castView(view, R.id.fragment_imagesetting_nextButton, "field 'nextButton'", RoundButton.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // clearImgText is both a TextView field and a click target, like the three views bound before
    // it.
    view = Utils.findRequiredView(source, R.id.fragment_imagesetting_clearImgText, "field 'clearImgText' and method 'onClick'");
    target.clearImgText = Utils.castView(view, R.id.fragment_imagesetting_clearImgText, "field 'clearImgText'", TextView.class);
    clearImgTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // imgStyleView is bound as a field only, with no listener.
    target.imgStyleView = Utils.findRequiredViewAsType(source, R.id.fragment_imagesetting_imgStyleView, "field 'imgStyleView'", ImgStyleView.class);
    // Clickable row with no fragment field. Only the listener is attached, and the view is kept
    // here for unbind().
    view = Utils.findRequiredView(source, R.id.fragment_imagesetting_textCreatRel, "method 'onClick'");
    textCreatRelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_imagesetting_imgCreatRel, "method 'onClick'");
    imgCreatRelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_imagesetting_customCreatRel, "method 'onClick'");
    customCreatRelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_imagesetting_onekeyText, "method 'onClick'");
    onekeyTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Last click-only view. After this, all nine listeners forward to target.onClick.
    view = Utils.findRequiredView(source, R.id.include_imagesetting_recropButton, "method 'onClick'");
    recropButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared before any other work. A second
    // unbind() then hits the null check and throws instead of clearing twice.
    ImageSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every fragment field releases the view hierarchy from the fragment. Fragment code
    // that reads these fields after unbind() sees null.
    target.titleLinear = null;
    target.textCreatText = null;
    target.textCreatLeftImg = null;
    target.textCreatRightImg = null;
    target.imgCreatText = null;
    target.imgCreatImg = null;
    target.imgCreatLeftImg = null;
    target.imgCreatRightImg = null;
    target.customCreatText = null;
    target.customCreatImg = null;
    target.customCreatLeftImg = null;
    target.customCreatRightImg = null;
    target.promptRel = null;
    target.promptEdit = null;
    target.imageRel = null;
    target.pictureReferenceText = null;
    target.addImgLinear = null;
    target.addTipText = null;
    target.originimage = null;
    target.imageResultRel = null;
    target.imageResultImg = null;
    target.imageResultAvatarImg = null;
    target.fromLinear = null;
    target.fromModelText = null;
    target.fromText = null;
    target.lastButton = null;
    target.nextButton = null;
    target.clearImgText = null;
    target.imgStyleView = null;

    // Listeners are removed as well as references dropped, because each anonymous listener holds
    // the fragment and would keep it reachable through the view.
    addImgLinearView.setOnClickListener(null);
    addImgLinearView = null;
    lastButtonView.setOnClickListener(null);
    lastButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    clearImgTextView.setOnClickListener(null);
    clearImgTextView = null;
    textCreatRelView.setOnClickListener(null);
    textCreatRelView = null;
    imgCreatRelView.setOnClickListener(null);
    imgCreatRelView = null;
    customCreatRelView.setOnClickListener(null);
    customCreatRelView = null;
    onekeyTextView.setOnClickListener(null);
    onekeyTextView = null;
    recropButtonView.setOnClickListener(null);
    recropButtonView = null;
  }
}
