/*
 * Shows relationship names as selectable tags in one of two modes. In NORMAL the last item is a
 * custom entry with an edit icon that is never drawn as selected; in DIALOG that last entry is
 * dropped. The owner loads names and a preselected name with setData, can move the selection with
 * setRelation, and can rename the custom entry. A tap moves the single selected position, redraws,
 * and reports the name and position to the listener.
 */
package com.tordania.android.ui.create.fast.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.app.BaseApplication;
import com.tordania.android.ui.base.BaseRecyclerAdapter;
import com.tordania.android.ui.create.options.BondOptions;

import java.util.ArrayList;
import java.util.List;

public class RelationshipAdapter extends BaseRecyclerAdapter {

    public static final int NORMAL = 1;
    public static final int DIALOG = 2;

    /**
     * -1 means nothing is selected; otherwise this is an index into data.
     */
    private int selectedItemPosition = -1;
    private int type = NORMAL;
    private Context mContext;
    private List<String> data;
    private RelationshipSelectListener relationshipSelectListener;

    public RelationshipAdapter(Context context, int type, RelationshipSelectListener listener) {
        this.mContext = context;
        this.type = type;
        this.relationshipSelectListener = listener;
        data = new ArrayList<>();
    }

    /**
     * Replaces the list, then reselects by name. In DIALOG mode the last incoming name is removed,
     * so four names give three tags. A null or empty roles leaves the list empty with nothing
     * selected.
     */
    public void setData(List<String> roles, String selectRelation) {
        data.clear();
        if (roles != null && roles.size() > 0) {
            data.addAll(roles);
            if (type == DIALOG) {
                data.remove(data.size()-1);//移除最后的自定义item
            }
        }
        setRelation(selectRelation);
    }

    /**
     * Selects the first equal name, so with duplicates the earliest wins; a null or unknown name
     * leaves nothing selected. The empty string is mapped to "不选" before matching.
     */
    public void setRelation(String relationName){
        selectedItemPosition = -1;
        if (relationName != null) {
            if(relationName.equals("")){
                relationName = "不选";
            }
            for (int i = 0; i < data.size(); i++) {
                if (relationName.equals(data.get(i))) {
                    selectedItemPosition = i;
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Uses the same matching as setRelation, including the "不选" mapping, but only reports presence
     * and leaves the selection untouched.
     */
    public boolean checkRelation(String relationName){
        if(relationName == null){
            return false;
        }
        if(relationName.equals("")){
            relationName = "不选";
        }
        for (int i = 0; i < data.size(); i++) {
            if (relationName.equals(data.get(i))) {
                return true;
            }
        }
        return false;
    }

    public void clearSelection(){
        selectedItemPosition = -1;
        notifyDataSetChanged();
    }


    /**
     * Does not use adapter state; it returns BondOptions' list for the given value.
     */
    public ArrayList<String> initData(int contraction) {
        return BondOptions.getBondOptions(contraction);
    }

    public int getItemCount() {
        if(data == null || data.size() == 0){
            return 0;
        }
        return data.size();
    }


    /**
     * Overwrites the last entry, which is the custom slot in NORMAL mode. The list must be
     * non-empty, because on an empty list size()-1 is -1 and set throws.
     */
    public void setCustomerItem(String relationName){
        data.set(data.size()-1,relationName);//设置自定义item名字
        notifyDataSetChanged();
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_roletags3, viewGroup, false);
        return new MyViewHolder(view);
    }

    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        final String relation = data.get(position);

        myViewHolder.nameText.setText(relation);
        // Clears any icon first because a recycled holder may still carry the edit icon from the
        // last position.
        myViewHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);

        if(type == NORMAL){
            if(position == data.size()-1){//最后一个为编辑
                Drawable drawable = ContextCompat.getDrawable(mContext,R.drawable.icon_relation_edit);
                myViewHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
            }

            // In NORMAL mode the last entry never looks selected, even after a tap on it sets
            // selectedItemPosition to its index.
            if (selectedItemPosition == position && position != (data.size()-1)) {
                myViewHolder.setselected(true);
            } else {
                myViewHolder.setselected(false);
            }
        }else if(type == DIALOG){
            if (selectedItemPosition == position) {
                myViewHolder.setselected(true);
            } else {
                myViewHolder.setselected(false);
            }
        }
        // The closure uses the bind-time position. The full redraw removes the highlight from the
        // previously chosen tag.
        myViewHolder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                selectedItemPosition = position;
                notifyDataSetChanged();
                if(relationshipSelectListener != null){
                    relationshipSelectListener.onRelationSelected(relation,position);
                }
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;

        public MyViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.item_roletags3_name);
        }

        /**
         * NORMAL toggles the view's selected state with purple or title text colours. DIALOG swaps
         * between stroked and plain backgrounds with blue or title colours instead.
         */
        public void setselected(boolean selected) {
            if(type == NORMAL){
                if (selected) {
                    nameText.setSelected(true);
                    nameText.setTextColor(BaseApplication.getColorById(R.color.colorStyle_purple));
                } else {
                    nameText.setSelected(false);
                    nameText.setTextColor(BaseApplication.getColorById(R.color.text_color_title));
                }
            }else if(type == DIALOG){
                if (selected) {
                    nameText.setBackgroundResource(R.drawable.back_grey_alpha_8_stroke_blue);
                    nameText.setTextColor(BaseApplication.getColorById(R.color.colorStyle_blue));
                } else {
                    nameText.setBackgroundResource(R.drawable.back_grey_alpha_8);
                    nameText.setTextColor(BaseApplication.getColorById(R.color.text_color_title));
                }
            }
        }
    }

    public interface RelationshipSelectListener {
        public void onRelationSelected(String relationName, int position);
    }
}
