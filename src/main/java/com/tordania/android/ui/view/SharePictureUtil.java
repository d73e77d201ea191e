/*
 * Builds a share card off screen and renders it to a bitmap. The constructor inflates the card
 * layout and writes the role name into the caption. It may list chat rooms in a vertical
 * RecyclerView and sets a background image, cropped to the list's aspect ratio when the image is
 * taller. It then measures and lays out the whole card at screen width and stores that size.
 * createShareBitmap later draws the laid-out tree into a 720-pixel-wide bitmap and scales the
 * height by the same factor.
 */
package com.tordania.android.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tordania.android.R;
import com.tordania.android.data.db.bean.ChatRoomBean;
import com.tordania.android.data.pro.mine.RoleItemBean;
import com.tordania.android.ui.moment.adapter.MomentRoomAdapter;
import com.tordania.android.util.BitmapUtils;

import java.util.List;

public class SharePictureUtil extends LinearLayout {
    private Context context;
    RoleItemBean roleItem;
    private View inflatedView;
    List<ChatRoomBean> chatRooms;
    /**
     * Background source image. It may be null, and then backImg keeps whatever the layout gives
     * it.
     */
    Bitmap bitmap;
    //adapter
    MomentRoomAdapter adapter;
    //views
    RelativeLayout rootLayout;
    RoundRelativeLayout1 contentLayout;
    RoundImage backImg;
    RoundImage gradientImg;
    TextView textView;
    RecyclerView recyclerView;
    //欲保存的pictureview的宽高
    int shareWidth;
    /**
     * Measured size of rootLayout, filled at the end of setupViews and used as the scaling base in
     * createShareBitmap.
     */
    int shareHeight;

    public SharePictureUtil(Context context, RoleItemBean roleItem, List<ChatRoomBean> chatRooms, Bitmap bitmap) {
        super(context);
        this.context = context;
        this.roleItem = roleItem;
        this.chatRooms = chatRooms;
        this.bitmap = bitmap;
        setupViews();
    }

    public void setupViews() {
        // With attachToRoot true the call returns this view, so the lookups below search the
        // children just inflated under it.
        inflatedView = LayoutInflater.from(context).inflate(R.layout.view_sharepicture, this, true);
        rootLayout = (RelativeLayout) inflatedView.findViewById(R.id.view_sharepicture_root);
        contentLayout = (RoundRelativeLayout1) inflatedView.findViewById(R.id.view_sharepicture_content);
        recyclerView = (RecyclerView) inflatedView.findViewById(R.id.view_sharepicture_recycler);
        backImg = (RoundImage) inflatedView.findViewById(R.id.view_sharepicture_backImg);
        textView = (TextView) inflatedView.findViewById(R.id.view_sharepicture_text);
        gradientImg = (RoundImage) inflatedView.findViewById(R.id.view_sharepicture_gradientImg);

        // The Chinese caption asks the viewer to long-press the QR code and chat with the role.
        // roleItem is dereferenced here, so it must not be null.
        textView.setText("长按识别二维码\n和 " + roleItem.name + " 聊天吧");
        if (chatRooms != null) {
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            adapter = new MomentRoomAdapter(getContext(), roleItem);
            recyclerView.setAdapter(adapter);
            adapter.setData(chatRooms);

            // The list is measured before the image is chosen, because its measured size decides
            // the crop. The large height bound lets the list take the height its rows need.
            measureAndLayout(recyclerView);
            if (bitmap != null) {
                if (bitmap.getHeight() > recyclerView.getMeasuredHeight()) {
                    //图片比列表高，按列表的宽高比截取
                    int bitmapHeight = recyclerView.getMeasuredHeight() * bitmap.getWidth() / recyclerView.getMeasuredWidth();
                    // A zero-height list gives 0 here, and then no background image is set.
                    if (bitmapHeight > 0)
                        backImg.setImageBitmap(BitmapUtils.cropCenter(bitmap, bitmap.getWidth(), bitmapHeight));
                } else {
                    //图片不比列表高，直接显示
                    backImg.setImageBitmap(bitmap);

                }
            }
        } else {
            // With no chat rooms, the list and the gradient overlay are hidden and the bitmap is
            // shown uncropped.
            recyclerView.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(recyclerView, GONE);
            if (bitmap != null) {
                backImg.setImageBitmap(bitmap);
            }
            gradientImg.setVisibility(GONE);
        }
        // The root is measured last, after the visibility changes above, so the stored size
        // reflects the final content.
        measureAndLayout(rootLayout);
        shareWidth = rootLayout.getMeasuredWidth();
        shareHeight = rootLayout.getMeasuredHeight();
    }

    private void measureAndLayout(View view) {
        // Width is fixed at the screen width. Height is AT_MOST (1 << 29) - 1, a bound large
        // enough that the content sets its own height.
        view.measure(MeasureSpec.makeMeasureSpec(getScreenWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    private int getScreenWidth() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        return point.x;
    }

    private int getScreenHeight() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        return point.y;
    }

    public Bitmap createShareBitmap() {
        // For example, a card 1080 pixels wide gives a scale of 720 / 1080 ≈ 0.667, so a card 1500
        // pixels tall becomes a 720x1000 bitmap.
        float scale = (float) 720 / shareWidth;
        Bitmap bitmap = Bitmap.createBitmap(720, (int) (shareHeight * scale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT); // 透明背景

        // Scaling the canvas rather than the views draws the card at its laid-out size and then
        // shrinks or enlarges it to the 720 width.
        canvas.scale(scale, scale);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);

        drawViewToCanvas(canvas, rootLayout, 0, 0);
        return bitmap;
    }

    private void drawViewToCanvas(Canvas canvas, View view, int x, int y) {
        // The temporary bitmap takes the view's measured size, so the view must already be
        // measured and laid out, as setupViews does; otherwise nothing sensible is drawn.
        Bitmap viewBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(viewBitmap);
        //view重绘后，内部的所有view才能绘制出来
        view.draw(tempCanvas);
        //渲染到tempCanvas中的图像在viewBitmap中，再通过drawBitmap把它画到传入的canvas上
        canvas.drawBitmap(viewBitmap, x, y, null);
    }
}
