/*
 * Feeds a RecyclerView with character cards, optionally preceded by a profile header and followed
 * by a bottom loading footer. pageType picks the layout: with 0 the list holds cards only, with 1
 * the header shows the logged-in user's profile, stats and shortcuts, and with 2 it shows another
 * user's profile taken from roleUserBean. Cards arrive through setData (replace) or addData
 * (append), and each call also sets whether the footer appears; every change refreshes the whole
 * list. Binding turns adapter positions into list indexes by skipping the header, registers each
 * index with the exposure tracker, and wires each card so a click opens a chat room and logs the
 * click.
 */
package com.tordania.android.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.pro.chatroom.RoleUserBean;
import com.tordania.android.data.pro.login.UserBean;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.data.util.TraceEventUtil;
import com.tordania.android.data.util.UserInfo;
import com.tordania.android.listener.OnItemClickListener;
import com.tordania.android.ui.LoginActivity;
import com.tordania.android.ui.base.BaseRecyclerAdapter;
import com.tordania.android.ui.chatroom.ChatRoomActivity;
import com.tordania.android.ui.moment.MomentActivity;
import com.tordania.android.ui.set.AvatarBigActivity;
import com.tordania.android.ui.set.FollowListActivity;
import com.tordania.android.ui.view.AvatarView;
import com.tordania.android.ui.view.RoleView;
import com.tordania.android.ui.view.image.ShowImageActivity;
import com.tordania.android.util.ChannelUtil;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.ExposureTracker;
import com.tordania.android.util.GenderIconUtil;
import com.tordania.android.util.GlideImageUtils;
import com.tordania.android.util.PreferenceUtil;
import com.tordania.android.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Row types are chosen per position: a header exists only when pageType is 1 or 2, and a footer
 * only while mIsShowFooter is set and at least one other row exists.
 */
public class RoleAdapter extends BaseRecyclerAdapter {
    private Context mContext;
    /**
     * The value 0 also serves as the header's adapter position, because getItemViewType compares
     * the position itself against this constant.
     */
    public static final int TYPE_HEADER = 0;    /**第一条数据 */
    public static final int TYPE_NORMAL = 1;    /**中间数据 */
    public static final int TYPE_FOOTER = 2;    /**最后的底部加载数据 */

    /**
     * setData swaps in a fresh list object, so code still holding the old reference stops seeing
     * this adapter's changes.
     */
    public List<RoleItemBean> data;
    /**
     * Used only when pageType is 2; if it is null, the header shows an empty name, an empty avatar
     * and gender 0.
     */
    public RoleUserBean roleUserBean;
    /**
     * Controls whether one extra trailing footer row is counted; it is overwritten by every
     * setData and addData call.
     */
    private boolean mIsShowFooter;

    private int pageType;// 0-Search 1-My, 2-His
    private int roundingRadius;
    private int nameMarginRight;
    public boolean isDialogFragment;
    private OnItemClickListener viewClickListener;
    private ExposureTracker expoBuryPointUtil;
    /**
     * Source name passed on to ChatRoomActivity.jump and to click tracking whenever a card is
     * clicked.
     */
    private String className;

    public RoleAdapter(String className, Context mContext, int pageType, ExposureTracker expoBuryPointUtil) {
        this.mContext = mContext;
        this.pageType = pageType;
        this.className = className;
        this.expoBuryPointUtil = expoBuryPointUtil;
        // Dimension resources come back as float pixels and are truncated to int here.
        roundingRadius = (int) mContext.getResources().getDimension(R.dimen.back_radius);
        nameMarginRight = (int) mContext.getResources().getDimension(R.dimen.role_name_marginRight);
    }

    public void setData(List<RoleItemBean> data) {
        setData(data,false);
    }

    /**
     * Replaces the cards with a new list, which is handed to the exposure tracker before the items
     * are copied into it; a null list leaves it empty, and the whole view is refreshed.
     */
    public void setData(List<RoleItemBean> data,boolean isShowFooter) {
        this.mIsShowFooter = isShowFooter;
        this.data = new ArrayList<>();
        expoBuryPointUtil.setRoleItems((ArrayList) this.data);
        if(data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();

    }

    public void addData(List<RoleItemBean> data) {
        addData(data,false);
    }

    /**
     * Appends to the current list, creating one if none exists; with null input nothing is added,
     * but the footer flag is still updated and the view refreshed.
     */
    public void addData(List<RoleItemBean> data, boolean isShowFooter) {
        this.mIsShowFooter = isShowFooter;
        if(data != null) {
            if (this.data == null) this.data = new ArrayList<>();
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the existing list in place rather than replacing it, and skips the refresh when
     * there is no list yet.
     */
    public void clearData() {
        if(null != data) {
            data.clear();
            notifyDataSetChanged();
        }
    }

    public void setRoleUserBean(RoleUserBean roleUserBean) {
        this.roleUserBean = roleUserBean;
        notifyDataSetChanged();
    }


    /**
     * Example: pageType 1 with three cards and the footer on gives five rows; position 0 is the
     * header, position 4 the footer and positions 1 to 3 are cards.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == TYPE_HEADER) {
            if(isShowHeaderView()){
                return TYPE_HEADER;
            }
        } else if(position == getItemCount() - 1 ){
            if(isShowFooterView()){
                return TYPE_FOOTER;
            }
        }
        return TYPE_NORMAL;
    }

    private boolean isShowHeaderView() {
        return pageType == 1 || pageType ==2;//My,His
    }

    private boolean isShowFooterView() {
        return mIsShowFooter;
    }

    @Override
    public int getItemCount() {
        // Starts at 1 for the header row, so pages 1 and 2 still show the header when data is
        // null; a search page with no data gets 0 rows and, because of the count > 0 check, no
        // footer either.
        int count = 1;
        if(pageType == 1 || pageType == 2) {
            if(data != null) {
                count = 1 + data.size();
            }
        } else {
            count = (data == null) ? 0 : data.size();
        }
        return (count > 0 && isShowFooterView()) ? count + 1 : count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_HEADER){
            View view = LayoutInflater.from(mContext).inflate(R.layout.header_mine, parent, false);
            return new HeaderHolder(view);
        } else if(viewType == TYPE_FOOTER){
            View view = LayoutInflater.from(mContext).inflate(R.layout.footer_homebottom, parent, false);
            return new FooterHolder(view);
        } else {

            // Card rows are built in code as a RoleView rather than inflated from a layout.
            RoleView roleView = new RoleView(mContext);
            return new MyViewHolder(roleView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // getItemViewType is evaluated again here; footer rows match neither branch and get no
        // binding.
        if(getItemViewType(position) == TYPE_HEADER){
            HeaderHolder headerHolder = (HeaderHolder) viewHolder;
            if (pageType == 1) {
                myUserInfo(headerHolder);
            } else if (pageType == 2) {
                otherUserInfo(headerHolder);
            }
        } else if(getItemViewType(position) == TYPE_NORMAL){
            MyViewHolder holder = (MyViewHolder) viewHolder;

            // Subtracts the header row to get the list index: with pageType 2, position 3 reads
            // data.get(2), while on the search page position 3 reads data.get(3).
            int actualPos = isShowHeaderView() ? position - 1 : position;
            // Each bind registers the index with the exposure tracker, so a card registers again
            // whenever it is rebound.
            expoBuryPointUtil.registerPosition(actualPos);

            RoleItemBean roleItem = data.get(actualPos);
            holder.roleView.setData(roleItem);
            // Copied into a final local so the click listener below can use it.
            final int finalActualPos = actualPos;
            holder.roleView.setOnItemClickListener(new RoleView.RoleItemClickListener() {
                @Override
                public void onItemClick() {
                    // A click opens the chat room for this card, tracks the click with its list
                    // index and records a "bot_click" event under the page id from getPageId.
                    ChatRoomActivity.jump(className, mContext, roleItem);
                    CharacterTracker.trackCharacterCardClick(className, finalActualPos, roleItem);
                    TraceEventUtil.saveUpdateItem(getPageId(), "bot_click", roleItem);
                }
            });
        }

    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private RoleView roleView;

        public MyViewHolder(RoleView roleView) {
            super(roleView);
            this.roleView = roleView;
        }
    }

    /**
     * Looks up every header_mine view once at creation; myUserInfo and otherUserInfo then fill
     * them in on each bind.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        RelativeLayout headerRel;
        ImageView copyImg;
        AvatarView avatar;
        TextView nameText;
        ImageView sexImg;
        TextView roleTitle;
        TextView idText;
        TextView chattedNum;
        TextView followNum;
        TextView momentNum;
        RelativeLayout chattedRel;
        RelativeLayout followRel;
        RelativeLayout momentRel;
        LinearLayout dataLinear;
        TextView momentTip;

        public HeaderHolder(View view) {
            super(view);
            headerRel = (RelativeLayout) view.findViewById(R.id.header_mine_headerRel);
            copyImg = (ImageView) view.findViewById(R.id.header_mine_copyImg);
            avatar = (AvatarView) view.findViewById(R.id.header_mine_avatar);
            nameText = (TextView) view.findViewById(R.id.header_mine_nameText);
            sexImg = (ImageView) view.findViewById(R.id.header_mine_sexImg);
            roleTitle = (TextView) view.findViewById(R.id.header_mine_roleTitle);
            idText = (TextView) view.findViewById(R.id.header_mine_idText);
            chattedNum = (TextView) view.findViewById(R.id.header_mine_chatted_num);
            followNum = (TextView) view.findViewById(R.id.header_mine_follow_num);
            momentNum = (TextView) view.findViewById(R.id.header_mine_moment_num);
            chattedRel = (RelativeLayout) view.findViewById(R.id.header_mine_chattedRel);
            followRel = (RelativeLayout) view.findViewById(R.id.header_mine_followRel);
            momentRel = (RelativeLayout) view.findViewById(R.id.header_mine_momentRel);
            dataLinear = (LinearLayout) view.findViewById(R.id.header_mine_dataLinear);
            momentTip = (TextView) view.findViewById(R.id.header_mine_momentTip);
        }
    }

    class FooterHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rootRel;

        public FooterHolder(View view) {
            super(view);
            rootRel = (RelativeLayout) view.findViewById(R.id.footer_homebottom_rootRel);
        }
    }

    /**
     * Fills the header for another user from roleUserBean, falling back to empty strings and zeros
     * when it is null, and hides the parts that only apply to the user's own profile.
     */
    public void otherUserInfo(HeaderHolder headerHolder) {
        String name = "";
        String avatar = "";

        int gender = 0;

        int avatar_border = 0;
        if(roleUserBean != null) {
            name = roleUserBean.name;


            // The avatar shown is chosen by GlideImageUtils.nonEmptyOrDefault from the large and
            // regular avatar URLs.
            avatar = GlideImageUtils.nonEmptyOrDefault(roleUserBean.avatarBig,roleUserBean.avatarUrl);
            gender = roleUserBean.gender;

            avatar_border = roleUserBean.avatarBorder;
        }

        headerHolder.nameText.setText(name);
        headerHolder.avatar.setAvatar(avatar,avatar_border);
        headerHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // roleUserBean is read at click time, so a later setRoleUserBean changes what
                // opens; the viewer opens only when avatarBig is non-empty.
                if (roleUserBean != null && !TextUtils.isEmpty(roleUserBean.avatarBig)) {
                    ShowImageActivity.jump(mContext, roleUserBean.avatarBig,roleUserBean.avatarUrl);
                }
            }
        });
        // The copy icon, the ID line and the stats row are hidden for another user's profile.
        headerHolder.copyImg.setVisibility(View.GONE);
        GenderIconUtil.setGenderIcon(gender,headerHolder.sexImg);
        headerHolder.idText.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(headerHolder.idText, View.GONE);
        headerHolder.roleTitle.setText(getStringByResId(R.string.His_role));

        headerHolder.dataLinear.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(headerHolder.dataLinear, View.GONE);
    }


    /**
     * Text, avatar and stats are filled only when a user is logged in, but every click listener
     * below is attached either way.
     */
    public void myUserInfo(HeaderHolder headerHolder) {
        if (UserInfo.getInstance().isLogin()) {
            UserBean userBean = UserInfo.getInstance().userBean;
            String id = userBean.id;
            String name = userBean.name;

            // A null id or name becomes an empty string, so the header then reads "ID：" followed
            // by nothing.
            if (userBean.id == null) {
                id = "";
            }
            if (userBean.name == null) {
                name = "";
            }

            headerHolder.nameText.setText(name);
            headerHolder.idText.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(headerHolder.idText, View.VISIBLE);
            headerHolder.idText.setText("ID：" + id);
            headerHolder.roleTitle.setText(getStringByResId(R.string.My_role));
            headerHolder.avatar.setAvatar(GlideImageUtils.nonEmptyOrDefault(userBean.avatarBig,userBean.avatarUrl),UserInfo.getInstance().userBean.avatarBorder);
            GenderIconUtil.setGenderIcon(userBean.gender,headerHolder.sexImg);
            // Concatenating with "" turns each count into the text set on the view.
            headerHolder.chattedNum.setText("" + userBean.stat.botCount);
            headerHolder.followNum.setText("" + userBean.stat.botFollowCount);
            headerHolder.momentNum.setText("" + userBean.stat.shareInnerCount);
            // The moment tip appears only when the user has no moments and the
            // "key_first_no_moment" flag, which defaults to true, has not yet been cleared;
            // tapping the tip clears it.
            if (userBean.stat.shareInnerCount == 0 && PreferenceUtil.getInstance().getBooleanOrDefault("key_first_no_moment", true)) {
                headerHolder.momentTip.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(headerHolder.momentTip, View.VISIBLE);
            }
        }
        headerHolder.momentTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                PreferenceUtil.getInstance().putBoolean("key_first_no_moment", false);
                MomentActivity.jump(mContext);
            }
        });
        headerHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Login is checked at click time: a guest is sent to the login screen and a
                // logged-in user to the large-avatar screen.
                if (!UserInfo.getInstance().isLogin()) {
                    LoginActivity.jump(RoleAdapter.this.getClass().getName(), mContext);
                } else {
                    AvatarBigActivity.jump(mContext);
                }
            }
        });
        headerHolder.headerRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (viewClickListener != null) {
                    // -2 is the value reported to the listener for a header tap; nothing is sent
                    // when no listener is set.
                    viewClickListener.clickItem(-2);
                }
            }
        });
        headerHolder.copyImg.setVisibility(View.VISIBLE);
        headerHolder.copyImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The ID is read at click time from the current user and shown in the toast after
                // it is copied.
                ChannelUtil.copyText(UserInfo.getInstance().userBean.id);
                ToastUtil.showCustomToast("已复制ID：" + UserInfo.getInstance().userBean.id);
            }
        });
        headerHolder.chattedRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // FollowListActivity opens with 0 from the chat-history entry and with 1 from the
                // follow entry below, each logging its own event name.
                FollowListActivity.jump(mContext, 0);
                CharacterTracker.trackEvent("ClickChatHistory");
            }
        });
        headerHolder.followRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                FollowListActivity.jump(mContext, 1);
                CharacterTracker.trackEvent("ClickMyfollow");
            }
        });
        headerHolder.momentRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                MomentActivity.jump(mContext);
                CharacterTracker.trackEvent("ClickMyMoment");
            }
        });

    }

    public void setViewClickListener(OnItemClickListener listener) {
        viewClickListener = listener;
    }

    /**
     * Page 0 reports "search"; any other pageType reports "user".
     */
    private String getPageId() {
        if(pageType == 0) {
            return "search";
        } else {
            return "user";
        }
    }
}
