/*
 * Lets the user pick chat records and then either delete or share them, with the mode set by the
 * type passed to show. initContentView must run before show, because show fills the adapter that
 * initContentView creates. Row taps toggle each record's isSelect, and notifyButton puts the new
 * selection count on the confirm button. Confirming either deletes through a confirm dialog and a
 * POST, or builds a share image and offers share channels. Server replies come back through
 * requestSuccessData, matched by request URL, and closing is handed to ChatRoomActivity.
 */
package com.tordania.android.ui.chatroom.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.blurview.MyShapeBlurView;
import com.tordania.android.data.db.bean.ChatRoomBean;
import com.tordania.android.data.pro.chatroom.ChatShareBean;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.data.util.TraceEventUtil;
import com.tordania.android.listener.OnItemClickListener;
import com.tordania.android.net.ApiUrls;
import com.tordania.android.net.JsonUtil;
import com.tordania.android.net.ResponseHandler;
import com.tordania.android.ui.base.BaseFragment;
import com.tordania.android.ui.chatroom.ChatRoomActivity;
import com.tordania.android.ui.chatroom.adapter.ChatSelectAdapter;
import com.tordania.android.ui.chatroom.option.ShareHelper;
import com.tordania.android.ui.view.SharePictureUtil;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.DialogUtils;
import com.tordania.android.util.GlideImageUtils;
import com.tordania.android.util.ThirdPartyShareUtil;
import com.tordania.android.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/*
 * 选择聊天记录（删除或分享）
 */
public class ChatSeleteFragment extends BaseFragment {
    @BindView(R.id.fragment_chatselect_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.fragment_chatselect_backImg)
    ImageView backImg;
    @BindView(R.id.fragment_chatselect_sureBtn)
    Button sureBtn;
    @BindView(R.id.fragment_chatselect_sharePic)
    ImageView shareImg;
    @BindView(R.id.fragment_chatselect_blurview)
    MyShapeBlurView blurView;
    @BindView(R.id.fragment_chatselect_titleText)
    TextView titleText;

    private ChatSelectAdapter chatSelectAdapter;
    private RoleItemBean roleItemBean;
    /**
     * type is 0 for delete and 1 for share. selectSize is the selection count last computed by
     * notifyButton and reported in getRoleInfoParams. selectPosotion is the position passed to
     * show and returned to the activity on cancel.
     */
    private int type, selectSize, selectPosotion;
    /**
     * The channel index chosen in the share dialog, kept so that the link response handled later
     * in requestSuccessData goes to that channel.
     */
    private int shareIndex;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_chatselect;
    }

    @Override
    protected void initContentView() {
        LinearLayoutManager mManager = new LinearLayoutManager(getContext());
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mManager);
        chatSelectAdapter = new ChatSelectAdapter(getContext(), new OnItemClickListener() {
            @Override
            public void clickItem(int position) {
                // While isShareMaxNum() is true, a tap on an unselected row returns here and no
                // row's selection changes.
                if (!chatSelectAdapter.data.get(position).isSelect && chatSelectAdapter.isShareMaxNum()) {
                    // 超过25则弹提示
                    ToastUtil.showCustomToast("\u6700\u591a\u5206\u4eab25\u6761\u804a\u5929\u8bb0\u5f55");
                    return;
                }
                chatSelectAdapter.data.get(position).isSelect = !chatSelectAdapter.data.get(position).isSelect;
                // A full refresh redraws the tapped row's selected state, and notifyButton then
                // updates the count on the confirm button.
                chatSelectAdapter.notifyDataSetChanged();
                notifyButton();
            }
        });
        recyclerView.setAdapter(chatSelectAdapter);
    }

    /*
     *  type - 0:删除，1：分享
     */
    public void show(RoleItemBean item, List<ChatRoomBean> list, int selectPosotion, int type) {
        // Must be called after initContentView, since it uses chatSelectAdapter. It records the
        // role, mode and position, then loads the background from bgUrl or, if that is empty, from
        // avatarBig.
        setTopBarViewHeight();
        this.roleItemBean = item;
        this.type = type;
        this.selectPosotion = selectPosotion;

        GlideImageUtils.loadImageSafe(GlideImageUtils.firstNonEmpty(item.bgUrl, item.avatarBig), backImg);
        chatSelectAdapter.setRoleName(item.name);

        chatSelectAdapter.setData(list, selectPosotion, type);

        // The scroll target is clamped to the last row, e.g. selectPosotion 15 with 10 rows
        // scrolls to row 9.
        int position = selectPosotion;
        if (position > chatSelectAdapter.data.size() - 1) {
            position = chatSelectAdapter.data.size() - 1;
        }
        recyclerView.scrollToPosition(position);
        // Any type other than 0 or 1 leaves the title and button as the layout set them, and
        // notifyButton then changes nothing either.
        if (type == 0) {
            titleText.setText(getStringByResId(R.string.Delete_message));
            sureBtn.setBackgroundResource(R.drawable.back_btn_red);
            sureBtn.setText(getStringByResId(R.string.Delete));
        } else if (type == 1) {
            titleText.setText(getStringByResId(R.string.Share_message));
            sureBtn.setBackgroundResource(R.drawable.back_3b83f7);
            sureBtn.setText(getStringByResId(R.string.Forward));
            TraceEventUtil.saveUpdateItemData("share_landing", "page_show", "chat_record");
        }
        // Runs last so the button reflects the selection that setData produced, replacing the text
        // set just above with a counted label.
        notifyButton();
    }

    private void notifyButton() {
        List<ChatRoomBean> list = chatSelectAdapter.getSelectList();
        // In delete mode an empty selection swaps in the disabled red background, while share mode
        // dims the button to 0.52 alpha. Either way the button is disabled at zero, so a confirm
        // tap cannot start a request with nothing selected.
        if (type == 0) {
            if (list == null || list.size() == 0) {
                selectSize = 0;
                sureBtn.setBackgroundResource(R.drawable.back_btn_red_n);
                sureBtn.setEnabled(false);
            } else {
                selectSize = list.size();
                sureBtn.setBackgroundResource(R.drawable.back_btn_red);
                sureBtn.setEnabled(true);
            }
            // The label is the action text followed by the count, e.g. three selections append
            // "(3)".
            sureBtn.setText(getStringByResId(R.string.Delete) + "(" + selectSize + ")");
        } else if (type == 1) {
            if (list == null || list.size() == 0) {
                selectSize = 0;
                sureBtn.setAlpha(0.52F);
                sureBtn.setEnabled(false);
            } else {
                selectSize = list.size();
                sureBtn.setAlpha(1F);
                sureBtn.setEnabled(true);
            }
            sureBtn.setText(getStringByResId(R.string.Forward) + "(" + selectSize + ")");
        }
    }

    @OnClick({R.id.fragment_chatselect_cancelBtn, R.id.fragment_chatselect_sureBtn, R.id.fragment_chatselect_cancelText, R.id.fragment_chatselect_close})
    public void onClick(View v) {
        // Each click is reported to VdsAgent before it is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.fragment_chatselect_cancelText:
            case R.id.fragment_chatselect_cancelBtn:
            case R.id.fragment_chatselect_close:
                cancel();
                break;
            case R.id.fragment_chatselect_sureBtn:
                if (type == 0) {// 删除
                    requestDeleteMsg();
                } else if (type == 1) {// 分享
                    // The same background image that show chose is fetched again as the base for
                    // the share picture.
                    String imgUrl = GlideImageUtils.firstNonEmpty(roleItemBean.bgUrl, roleItemBean.avatarBig);
                    // The progress dialog is closed inside the callback, whether the bitmap
                    // arrives or comes back null.
                    progressDialogShow();
                    ThirdPartyShareUtil.fetchBitmap(getActivity(), imgUrl, new ThirdPartyShareUtil.BitmapCallback() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap) {
                            progressDismiss();
                            if (bitmap == null) {
                                ToastUtil.showCustomToast("生成失败");
                                return;
                            }
                            List<ChatRoomBean> selectList = chatSelectAdapter.getSelectList();
                            // The selection is reversed before drawing, so the picture lists
                            // records in the opposite order to getSelectList.
                            Collections.reverse(selectList);
                            Bitmap shareBitmap = new SharePictureUtil(getContext(), roleItemBean, selectList, bitmap).createShareBitmap();

                            // The generated picture is shown over the blur view as a preview while
                            // the channel dialog is open.
                            shareImg.setImageBitmap(shareBitmap);
                            shareImg.setVisibility(View.VISIBLE);
                            blurView.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(blurView, View.VISIBLE);
                            ShareHelper.showShareIndexDialog(getContext(), 1, new ShareHelper.ShareTypeListener() {
                                @Override
                                public void onSelect(boolean isShow, int index, int index2) {
                                    // The preview and blur are hidden for every outcome, including
                                    // a dismissed dialog where isShow is false.
                                    shareImg.setVisibility(View.GONE);
                                    blurView.setVisibility(View.GONE);
                                    VdsAgent.onSetViewVisibility(blurView, View.GONE);
                                    if (!isShow) {
                                        return;
                                    }
                                    // Stored for requestSuccessData, which needs the chosen
                                    // channel once the share/save response returns.
                                    shareIndex = index2;
                                    if (index2 == 6) {// 站内分享
                                        ShareHelper.showMomentDialog(getContext(), new ShareHelper.MomentSendListener() {
                                            @Override
                                            public void onSend(String str) {
                                                requestMomentShare(str);

                                                Bundle data = CharacterTracker.buildCharacterBundle(roleItemBean);
                                                data.putString("lable_content", str);
                                                CharacterTracker.trackEventWithData("ClickReleaseChatLog", data);
                                            }
                                        });
                                    } else {
                                        // Link sharing first asks the server to save the
                                        // selection, and the channel opens only when that response
                                        // arrives. Every other index shares the generated bitmap
                                        // directly.
                                        if (index2 == 5) {// 分享链接
                                            requestShare();
                                        } else {
                                            ShareHelper.sharePicture(getActivity(), index2, shareBitmap, roleItemBean);
                                        }
                                    }
                                }
                            });
                        }
                    });
                    // These events fire as soon as the fetch starts, before the bitmap arrives or
                    // any channel is picked.
                    CharacterTracker.trackEventWithData("ClickChatShareOK", getRoleInfoParams());
                    TraceEventUtil.saveUpdateItem("share_landing", "chat_share_save", roleItemBean, "chat_record");
                }
                break;
        }
    }

    /**
     * Hands control back to the activity with false plus the saved position and mode; the cast
     * throws ClassCastException if the host is not a ChatRoomActivity.
     */
    public void cancel() {
        ((ChatRoomActivity) getActivity()).showChatSelectFragment(false, selectPosotion, type);
    }

    public void requestDeleteMsg() {
        // Nothing is sent unless the user confirms, and the request body is a JSON array of the
        // selected ids, e.g. ["a","b"].
        DialogUtils.showConfirmDeleteDialog(getActivity(), "删除对话", "确定要删除吗?\n删除后不影响后续对话", new DialogUtils.OnConfirmListener() {
            @Override
            public void onResult(boolean isSure) {
                if (isSure) {
                    CharacterTracker.trackEventWithData("ClickChatDeleteOK", getRoleInfoParams());
                    progressDialogShow();
                    List<ChatRoomBean> data = chatSelectAdapter.getSelectList();
                    List<String> ids = new ArrayList<>();
                    // Items are filtered by isSelect again, so only records still marked as
                    // selected add their ids.
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).isSelect) {
                            ids.add(data.get(i).id);
                        }
                    }
                    Gson gson = new Gson();
                    String json = gson.toJson(ids);
                    requestPostJsonUrl("chat/delete.do", json);
                }
            }
        });
    }

    public void requestShare() {
        // A null id string from the adapter means there is nothing to share, so no request is
        // made.
        String ids = chatSelectAdapter.getMsgIds();
        if (ids == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("botId", roleItemBean.id);
        map.put("msgIds", ids);
        // The reply is handled in requestSuccessData, which opens the channel stored in shareIndex
        // with the share id the server returns.
        requestPostJsonUrl("chat/share/save.do", map);
    }

    /*
     * 站内分享
     */
    public void requestMomentShare(String content) {
        // Sends the same payload as requestShare plus the user's text as title, posted to the
        // in-site endpoint.
        String ids = chatSelectAdapter.getMsgIds();
        if (ids == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("botId", roleItemBean.id);
        map.put("msgIds", ids);
        map.put("title", content);
        requestPostJsonUrl("chat/share/inner/save.do", map);
    }

    @Override
    protected void requestSuccessData(String url, String data, String clientId) {
        super.requestSuccessData(url, data, clientId);
        // Replies are matched by URL, so these strings must stay equal to those passed to
        // requestPostJsonUrl above. On a successful delete, the current selection is passed to the
        // activity to remove.
        if ("chat/delete.do".equals(url)) {
            ((ChatRoomActivity) getActivity()).deleteChat(chatSelectAdapter.getSelectList());
        } else if ("chat/share/save.do".equals(url)) {
            ChatShareBean bean = JsonUtil.fromJson2(data, ChatShareBean.class);
            // Only a result that passes checkResult leads to the share, and the hint text puts the
            // role name into a string resource.
            if (ResponseHandler.checkResult(bean)) {
                String hintTxt = String.format(getString(R.string.Share_chatlist_copywriting), roleItemBean.name);
                ShareHelper.shareToChannel(getActivity(), shareIndex, ApiUrls.buildShareUrl(bean.id), hintTxt, roleItemBean);
            }
        } else if ("chat/share/inner/save.do".equals(url)) {
            ChatShareBean bean = JsonUtil.fromJson2(data, ChatShareBean.class);
            // On success a toast is shown and the picker closes. On failure, codes 500 and 600
            // each show their own toast, and any other code shows nothing.
            if (ResponseHandler.checkResult(bean)) {
                ToastUtil.showCustomToast("\u5206\u4eab\u6210\u529f");
                cancel();
            } else if (bean.code == 500) {
                ToastUtil.showCustomToast("\u60a8\u8f93\u5165\u7684\u5185\u5bb9\u6709\u8fdd\u53cd\u56fd\u5bb6\u76f8\u5173\u6cd5\u5f8b\u89c4\u5b9a\u7684\u98ce\u9669\uff0c\u8bf7\u4fee\u6539");
            } else if (bean.code == 600) {
                ToastUtil.showCustomToast("\u60a8\u6b63\u5904\u4e8e\u7981\u8a00\u72b6\u6001");
            }
        }
    }

    public Bundle getRoleInfoParams() {
        Bundle data = new Bundle();
        // Without a role the bundle goes out empty. lable_num is selectSize as text, e.g. "3", as
        // last set by notifyButton.
        if (roleItemBean != null) {
            data.putString("characterid", roleItemBean.id);
            data.putString("createrid", roleItemBean.creatorId);
            data.putString("charactername", roleItemBean.name);
            data.putString("characteversion", roleItemBean.versionName);
            data.putString("lable_num", "" + selectSize);
        }
        return data;
    }
}
