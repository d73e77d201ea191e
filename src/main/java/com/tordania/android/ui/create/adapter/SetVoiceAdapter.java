/*
 * Lists role voices for the user to select. The full list is kept in originData, and a
 * gender-filtered copy in data backs the rows. setOriginData and setGender both rebuild data
 * through setData, which then refreshes the list. setVoiceType and row taps change which voice
 * type is drawn as selected. Tapping a row's voice area previews its sample URL through the shared
 * VoiceUrlPlayUtil player. Lookups by type in getRoleVoiceBean and getVoiceName search the
 * unfiltered originData, so they still succeed for voices hidden by the filter.
 */
package com.tordania.android.ui.create.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.pro.homepage.RoleVoiceBean;
import com.tordania.android.ui.base.BaseRecyclerAdapter;
import com.tordania.android.util.VoiceRawPlayUtil;
import com.tordania.android.util.VoiceUrlPlayUtil;

import java.util.ArrayList;
import java.util.List;

public class SetVoiceAdapter extends BaseRecyclerAdapter {

    private Context mContext;

    /**
     * Rows actually displayed, indexed by adapter position; setData rebuilds them from originData.
     */
    public List<RoleVoiceBean> data;

    /**
     * Full unfiltered list, owned by the adapter: setOriginData copies entries into it rather than
     * keeping the caller's list.
     */
    public List<RoleVoiceBean> originData;

    /**
     * Type of the selected voice; any row whose bean.type equals it shows the selected circle, so
     * rows sharing a type light up together.
     */
    public int voiceType;

    private VoiceClickListener voiceClickListener;

    /**
     * Gender filter: 0 shows every voice, and any other value keeps only beans whose gender is
     * equal to it.
     */
    private int gender;
    /**
     * Adapter position of the last preview started, -1 before any; a tap compares against it to
     * tell a repeat tap from a new one.
     */
    private int playIngPosition = -1;

    public VoiceRawPlayUtil voiceRawPlayUtil;

    public SetVoiceAdapter(Context mContext, VoiceClickListener voiceClickListener) {
        this.mContext = mContext;
        this.voiceClickListener = voiceClickListener;
        voiceRawPlayUtil = new VoiceRawPlayUtil();
        data = new ArrayList<>();
        originData = new ArrayList<>();
    }

    /**
     * A null list just empties the adapter; setData runs afterwards so the current gender filter
     * applies to the new entries.
     */
    public void setOriginData(List<RoleVoiceBean> originData) {
        this.originData.clear();
        if (originData != null) {
            this.originData.addAll(originData);
        }
        setData();
    }

    /**
     * Type 0 yields null without searching; otherwise returns the first bean in originData with
     * that type, or null when none matches or the list is empty.
     */
    public RoleVoiceBean getRoleVoiceBean(int type) {
        if (type == 0) {
            return null;
        }
        if (originData == null || originData.size() <= 0) {
            return null;
        }
        for (RoleVoiceBean bean : originData) {
            if (type == bean.type) {
                return bean;
            }
        }
        return null;
    }

    public void setVoiceType(int voiceType) {
        this.voiceType = voiceType;
        notifyDataSetChanged();
    }

    /**
     * Keeps originData order; e.g. with gender 2 and beans of genders [1,2,2], data gets the last
     * two. It ends with a full refresh because rows may be added or removed anywhere.
     */
    public void setData() {
        data.clear();
        for (int i = 0; i < originData.size(); i++) {
            RoleVoiceBean bean = originData.get(i);
            if (gender == 0) {
                data.add(bean);
            } else {
                if (bean.gender == gender) {
                    data.add(bean);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setGender(int gender) {
        this.gender = gender;
        setData();
    }

    /**
     * Returns the desc of the first bean with this type, or an empty string when no bean matches.
     */
    public String getVoiceName(int type) {
        for (RoleVoiceBean bean : originData) {
            if (bean.type == type) {
                return bean.desc;
            }
        }
        return "";
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_voice, parent, false);
        return new SetVoiceAdapter.MyViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only creates MyViewHolder.
        MyViewHolder holder = (MyViewHolder) viewHolder;
        final RoleVoiceBean bean = data.get(position);

        holder.nameText.setText(bean.desc);
        if (bean.type == voiceType) {
            holder.check.setImageResource(R.drawable.icon_select_circle_p);
        } else {
            holder.check.setImageResource(R.drawable.icon_select_circle_n_4);
        }

        // Selecting a row redraws all rows so the previous selection's circle clears, then passes
        // the bean to the listener if one was given.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                voiceType = bean.type;
                notifyDataSetChanged();
                if (voiceClickListener != null) {
                    voiceClickListener.onSelect(bean);
                }
            }
        });

        holder.voiceRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // tapping the item that is already playing only stops it
                if (VoiceUrlPlayUtil.getInstance().isPlaying()) {
                    VoiceUrlPlayUtil.getInstance().stop();
                    // position is the one captured when this row was bound; a stop caused by
                    // tapping a different row falls through and starts that row's sample.
                    if (playIngPosition == position) {
                        return;
                    }
                }

                // This is not reset when playback ends, but isPlaying is then false, so the next
                // tap on the same row plays it again.
                playIngPosition = position;

                // The callbacks swap the listen icon on this holder: the active icon at start,
                // then the normal icon on end or error.
                VoiceUrlPlayUtil.getInstance().play(bean.sampleUrl, new VoiceUrlPlayUtil.PlayCallback() {
                    @Override
                    public void onPlayStart() {
                        holder.voiceImg.setImageResource(R.drawable.icon_listen_p);
                    }

                    @Override
                    public void onPlayError() {
                        holder.voiceImg.setImageResource(R.drawable.icon_listen_n);
                    }

                    @Override
                    public void onPlayEnd() {
                        holder.voiceImg.setImageResource(R.drawable.icon_listen_n);
                    }

                }, null);
            }
        });
    }

    /**
     * Looks up every child view once when the holder is created, so binding does no searching.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        View root;
        TextView nameText;
        private ImageView check;

        RelativeLayout voiceRel;
        ImageView voiceImg;
        LinearLayout voicePlayingLinear;
        LottieAnimationView voicePlayingImg;
        TextView voicePlayingName;

        public MyViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.item_voice_root);
            voiceRel = itemView.findViewById(R.id.item_voice_voiceRel);
            voiceImg = itemView.findViewById(R.id.item_voice_voiceImg);
            voicePlayingLinear = itemView.findViewById(R.id.item_voice_voicePlayingLinear);
            voicePlayingImg = itemView.findViewById(R.id.item_voice_voicePlayingImg);
            voicePlayingName = itemView.findViewById(R.id.item_voice_voicePlayingName);
            nameText = itemView.findViewById(R.id.item_voice_nameText);
            check = itemView.findViewById(R.id.item_voice_check);
        }
    }

    /**
     * Receives the chosen bean after a row tap has already updated voiceType and redrawn the list.
     */
    public interface VoiceClickListener {
        void onSelect(RoleVoiceBean bean);
    }
}
