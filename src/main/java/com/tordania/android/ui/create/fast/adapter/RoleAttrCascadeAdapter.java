/*
 * Lets the user pick up to two role attribute names, where the second must be a cascade partner of
 * the first. Beans are collapsed to unique names in first-seen order for display. Each bind checks
 * the current picks to draw a tag as selected, selectable, or greyed and disabled. Each tap
 * updates selectedList, redraws every tag and hands the listener a copy of the picks.
 */
package com.tordania.android.ui.create.fast.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.app.BaseApplication;
import com.tordania.android.data.pro.create.RoleAttrBean;
import com.tordania.android.ui.base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RoleAttrCascadeAdapter extends BaseRecyclerAdapter {

    // 当前选中的角色属性列表
    private List<String> selectedList = new ArrayList<>();

    // 存储所有角色属性的数据集
    private List<RoleAttrBean> data;

    // 唯一名称的列表，用于显示在UI上
    private List<String> nameList;

    // 最多可以选择的项数，这里设置为2
    private int maxSelections = 2;

    private Context mContext;
    private RoleAttrCascadeSelectListener roleAttrSelectListener;

    // 构造函数，初始化适配器并设置监听器
    public RoleAttrCascadeAdapter(Context context, RoleAttrCascadeSelectListener listener) {
        this.mContext = context;
        this.roleAttrSelectListener = listener;
        data = new ArrayList<>();
    }

    // 设置适配器的数据集
    public void setData(List<RoleAttrBean> roles) {
        data.clear();
        if (roles != null && roles.size() > 0) {
            data.addAll(roles);
            // The displayed rows come from nameList, not from data, so the item count is the
            // number of distinct names.
            nameList = getNameList(this.data);
        }
        notifyDataSetChanged();
    }

    // 根据名称获取对应的角色属性列表
    private List<RoleAttrBean> getRoleAttr(String key) {
        List<RoleAttrBean> list = new ArrayList<>();
        for (RoleAttrBean bean : data) {
            if (bean.name.equals(key)) {
                list.add(bean);
            }
        }
        return list;
    }

    // 获取列表项的数量
    public int getItemCount() {
        if (nameList == null || nameList.size() == 0) {
            return 0;
        }
        return nameList.size();
    }

    // 清除所有选中的项
    public void clearSelection() {
        selectedList.clear();
        notifyDataSetChanged();
    }

    // 创建并返回一个新的ViewHolder
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_roletags3, viewGroup, false);
        return new MyViewHolder(view);
    }

    // 绑定ViewHolder到特定位置的数据
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        final String name = nameList.get(position);

        // 设置文本内容
        myViewHolder.nameText.setText(name);

        // 检查该项是否被选中，如果是，则高亮显示
        if (selectedList.contains(name)) {
            myViewHolder.nameText.setSelected(true);
            myViewHolder.nameText.setTextColor(BaseApplication.getColorById(R.color.colorStyle_purple));
            myViewHolder.nameText.setEnabled(true);
        } else if (shouldShowItem(name)) {
            myViewHolder.nameText.setSelected(false);
            myViewHolder.nameText.setTextColor(BaseApplication.getColorById(R.color.text_color_title));
            myViewHolder.nameText.setEnabled(true);
        } else {
            myViewHolder.nameText.setSelected(false);
            myViewHolder.nameText.setTextColor(BaseApplication.getColorById(R.color.text_color_grey));
            myViewHolder.nameText.setEnabled(false);
        }

        myViewHolder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // 当点击一个项时，如果它已经被选中，则将其移除
                if (selectedList.contains(name)) {
                    selectedList.remove(name);
                    // 如果选中项的数量为空，清除所有选中
                    if (selectedList.isEmpty()) {
                        clearSelection();
                    }
                }
                // 如果别选中的项数量小于最大选择数量，则增加该项
                else if (selectedList.size() < maxSelections) {
                    selectedList.add(name);
                }
                notifyDataSetChanged();
                if (roleAttrSelectListener != null) {
                    // 创建当前所选项的副本
                    List<String> currentSelection = new ArrayList<>();
                    for (String item : selectedList) {
                        currentSelection.add(item);
                    }
                    roleAttrSelectListener.onCascadeSelectionChanged(currentSelection);
                }
            }
        });
    }

    // 判断某个项是否可选
    private boolean shouldShowItem(String name) {
        // 如果没有选中的项，则所有项可选
        if (selectedList.isEmpty()) {
            return true;
        }
        // 如果只选中了一个项，只有与其关联的项可选
        else if (selectedList.size() == 1) {
            List<RoleAttrBean> beans = getRoleAttr(selectedList.get(0));
            for (RoleAttrBean bean : beans) {
                // Compares each bean's cascade to the candidate name, so every cascade value on a
                // matching bean must be non-null.
                if (bean.cascade.equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    // 根据提供的角色属性数据集生成唯一名称的列表
    private List<String> getNameList(List<RoleAttrBean> stuList) {
        // The HashSet removes duplicates while the list keeps first-seen order; for example, names
        // A, A, B give [A, B].
        Set<String> nameSet = new HashSet<>();
        List<String> nameList = new ArrayList<>();
        for (RoleAttrBean bean : stuList) {
            if (nameSet.add(bean.name)) {
                nameList.add(bean.name);
            }
        }
        return nameList;
    }

    // 定义一个动画方法来动态地改变视图的可见性
    private void animateVisibility(final View view, final int visibility) {
        if (view.getVisibility() == visibility) {
            return;
        }
        Animation animation = null;
        if (visibility == View.VISIBLE) {
            animation = new AlphaAnimation(0, 1);
            animation.setDuration(500);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(view, View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

        } else {
            animation = new AlphaAnimation(1, 0);
            animation.setDuration(500);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(view, View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        view.startAnimation(animation);
    }

    // ViewHolder 类，用于保存和重用列表项视图
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;

        public MyViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.item_roletags3_name);
        }
    }

    // 定义监听器接口，用于处理选择事件
    public interface RoleAttrCascadeSelectListener {
        public void onCascadeSelectionChanged(List<String> roleNames);
    }
}
