/*
 * Reports each registered RecyclerView position as an exposure at most once. Positions enter the
 * map as pending through registerPosition. When scrolling stops, or a zero-delta scroll event
 * arrives, each pending position is sent to CharacterTracker and TraceEventUtil with its
 * RoleItemBean and then marked as reported. clearPositions empties the map, so positions can be
 * reported again.
 */
package com.tordania.android.util;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.data.util.TraceEventUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ExposureTracker {

    private String pageName;
    private String sourcePage;
    /**
     * Maps each position to whether it has been reported; false means registered but still
     * pending.
     */
    private HashMap<Integer,Boolean> shownPositions;
    public List<RoleItemBean> roleItems;

    public ExposureTracker(String pageName,String sourcePage, RecyclerView recyclerView){
        this.pageName = pageName;
        this.sourcePage = sourcePage;
        shownPositions = new HashMap<>();
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    reportVisibleItems();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // RecyclerView sends zero deltas after a layout, so items visible without any
                // scrolling still get reported.
                if(dx==0&&dy==0){
                    reportVisibleItems();
                }
            }
        });
    }

    public void setRoleItems(List<RoleItemBean> roleItems){
        this.roleItems = roleItems;
    }

    public void reportVisibleItems(){
        // Nothing is reported or marked until roleItems has been set.
        if(roleItems == null)return;
        Set<Integer> positions = shownPositions.keySet();
        for(Integer pos:positions){
            if(!shownPositions.get(pos)){
                shownPositions.put(pos,true);
                // A position past the end of the list is marked as reported but never sent.
                if(pos<roleItems.size()){
                    CharacterTracker.trackCharacterCardExposure(pageName,roleItems.get(pos));
                    TraceEventUtil.saveUpdateItem(sourcePage,"bot_show",roleItems.get(pos));
                }

            }
        }
    }

    public void registerPosition(int pos){
        // Only unseen positions are added, so a reported position is never reset to pending.
        if(shownPositions.get(pos)==null)shownPositions.put(pos,false);
    }

    public void clearPositions(){
        shownPositions.clear();
    }
}
