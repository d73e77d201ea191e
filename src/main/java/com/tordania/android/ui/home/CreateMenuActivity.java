/*
 * Shows a creation menu that opens with a circular reveal expanding from the bottom centre of its
 * container and closes with the reverse animation before finishing. The close button runs that
 * collapse. Each of the other three buttons starts a different creation or drafts screen, records
 * a named tracking event and finishes this menu. The container field is filled by the companion
 * binding class, and the posted animation code checks it for null because unbinding clears it.
 */
package com.tordania.android.ui.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewAnimationUtils;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.ui.base.BaseActivity;
import com.tordania.android.ui.create.CreateRoleActivity;
import com.tordania.android.ui.create.drafts.DraftsActivity;
import com.tordania.android.ui.create.fast.FastCreateRoleActivity;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.StatusBarUtil;

public class CreateMenuActivity extends BaseActivity {
    @BindView(R.id.activity_createmenu_view)
    CoordinatorLayout view;

    public CreateMenuActivity() {
        super(2);
    }

    public static void jump(Context context) {
        context.startActivity(new Intent(context, CreateMenuActivity.class));
    }

    @Override
    protected void initContentView() {
        StatusBarUtil.setStatusBarColorAndMode(this, true, R.color.empty);

        // Posting defers the reveal until after layout, so getWidth and getHeight return measured
        // sizes rather than zero; the null check covers the container being cleared by unbinding
        // before the runnable runs.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    int x = view.getWidth() / 2;
                    int y = view.getHeight();

                    // The reveal is centred at the bottom middle and its radius grows from 0 to
                    // the container height, e.g. a 1080x1920 container gives centre (540, 1920)
                    // and radius 0 to 1920.
                    Animator animator = ViewAnimationUtils.createCircularReveal(view,
                            x, y, 0, y);
                    animator.setDuration(500);
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (view != null) {
                                // The container is explicitly made visible once the reveal
                                // completes, so it stays shown after the animator is released.
                                view.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    animator.start();
                }
            }
        });
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_createmenu;
    }

    /**
     * Runs the open animation in reverse over 300 ms, shrinking the radius from the height to 0
     * around the same bottom-centre point, and finishes the activity only when it ends.
     */
    public void hide() {
        view.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    int x = view.getWidth() / 2;
                    int y = view.getHeight();
                    Animator animator = ViewAnimationUtils.createCircularReveal(view,
                            x, y, y, 0);
                    animator.setDuration(300);
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (view != null) {
                                view.setVisibility(View.GONE);
                            }
                            // Finishing in onAnimationEnd lets the collapse play out before the
                            // screen closes.
                            finish();
                        }
                    });
                    animator.start();
                } else {
                    // With no container left to animate, the activity still finishes immediately
                    // so the close button always closes it.
                    finish();
                }
            }
        });
    }

    @OnClick({R.id.activity_createmenu_close, R.id.activity_createmenu_draft, R.id.activity_createmenu_fastcreate, R.id.activity_createmenu_freecreate})
    public void onClick(View view) {
        // Reports the click to the analytics agent before the handler acts on it.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.activity_createmenu_close:
                hide();
                break;
            case R.id.activity_createmenu_draft:
                DraftsActivity.jump(this);
                CharacterTracker.trackEvent("ClickDraftBox");
                // Finishing right after starting the next screen removes the menu from the back
                // stack, so back from that screen does not return here.
                finish();
                break;
            case R.id.activity_createmenu_fastcreate:
                FastCreateRoleActivity.jump(this);
                CharacterTracker.trackEvent("ClickQuickCreate");
                finish();
                break;
            case R.id.activity_createmenu_freecreate:
                CreateRoleActivity.jump(this);
                CharacterTracker.trackEvent("ClickFreeCreate");
                finish();
                break;
        }
    }
}
