/*
 * A horizontal list of image styles. ImgStyleAdapter holds the data and the current selection,
 * while this view forwards selection events. Both an item tap and setData notify the registered
 * OnImgStyleSelectListener with no arguments, so the listener reads the result back through
 * getStyleName. initContentView must have created the adapter before setData or getStyleName is
 * called.
 */
package com.tordania.android.ui.create.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.tordania.android.R;
import com.tordania.android.data.pro.create.ImageStyleBean;
import com.tordania.android.listener.OnItemClickListener;
import com.tordania.android.ui.base.BaseView;
import com.tordania.android.ui.create.adapter.ImgStyleAdapter;

import java.util.List;

public class ImgStyleView extends BaseView {

    @BindView(R.id.view_imagestyle_recycler)
    RecyclerView recyclerView;

    private ImgStyleAdapter adapter;
    /**
     * The listener is optional; both notification sites check it for null.
     */
    private OnImgStyleSelectListener imgStyleSelectListener;

    public ImgStyleView(Context context) {
        super(context);

    }


    public ImgStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void initContentView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // The clicked position is not forwarded, so listeners learn the choice only through
        // getStyleName.
        adapter = new ImgStyleAdapter(getContext(), new OnItemClickListener() {
            @Override
            public void clickItem(int position) {
                if (imgStyleSelectListener != null) {
                    imgStyleSelectListener.onStyleSelected();
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * styleBizId and styleName go straight to the adapter. The listener fires afterwards, so it
     * sees the adapter's updated state.
     */
    public void setData(List<ImageStyleBean> list, int styleBizId, String styleName) {
        adapter.setData(list, styleBizId, styleName);
        if (imgStyleSelectListener != null) {
            imgStyleSelectListener.onStyleSelected();
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.view_imagestyle;
    }

    public void setImgStyleSelectListener(OnImgStyleSelectListener styleSelectListener) {
        this.imgStyleSelectListener = styleSelectListener;
    }

    /**
     * Returns "" rather than null when nothing is selected, so callers can use the result without
     * a null check.
     */
    public String getStyleName() {
        if (adapter.getSelectStyle() != null) {
            return adapter.getSelectStyle().name;
        }
        return "";
    }

    public interface OnImgStyleSelectListener {
        void onStyleSelected();
    }

}
