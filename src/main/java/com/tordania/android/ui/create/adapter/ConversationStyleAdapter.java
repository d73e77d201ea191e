/*
 * Edits a sample dialogue as rows that each hold one user line and one role reply, kept under a
 * 300-character total across all rows. addItem parses text with alternating lines into rows,
 * getConversation turns the rows back into that text, and getRoleConversationMap exports them
 * keyed by row number. The running count lives in totalChars: addItem and deleteItem recompute it
 * from all rows, while the ConversationTextWatcher on the focused field adjusts it per keystroke,
 * trims input that would pass the limit and writes the field's text back into its row. Row
 * additions and deletions are reported to an optional ItemCountChangeListener.
 */
package com.tordania.android.ui.create.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tordania.android.R;
import com.tordania.android.app.PrefKeys;
import com.tordania.android.data.pro.homepage.RoleConversationBean;
import com.tordania.android.ui.base.BaseRecyclerAdapter;
import com.tordania.android.util.CharacterTracker;
import com.tordania.android.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConversationStyleAdapter extends BaseRecyclerAdapter {

    public List<RoleConversationBean> data;

    private Context mContext;
    /**
     * Prefix that is stripped from user lines when parsing and written back in front of them by
     * getConversation.
     */
    private String userName;
    /**
     * Role name followed by a full-width colon; it is stripped from reply lines and put in front
     * of them by getConversation.
     */
    private String roleName;
    /**
     * Braced form of the role prefix, which is also stripped from reply lines.
     */
    private String roleName1;
    private boolean isConvDetail;
    /**
     * Sum of the lengths of both sides of every row; the watchers build on this value, so it must
     * be current before a field takes input.
     */
    private int totalChars = 0;
    private static final int MAX_CHARS = 300; // 最大字数限制

    public ConversationStyleAdapter(Context context, String roleName, String conversation, boolean isConvDetail) {
        this.mContext = context;
        userName = PrefKeys.getPrefixText();
        this.roleName = roleName + "：";
        this.roleName1 = "{" +roleName + "}：";
        this.isConvDetail = isConvDetail;
        data = new ArrayList<>();
        addItem(conversation);
    }

    public void addItem(String conversation) {
        // Text that is empty or has a single line appends one blank row without clearing, so each
        // such call adds a further empty row.
        if (TextUtils.isEmpty(conversation) || !conversation.contains("\n")) {
            RoleConversationBean bean = new RoleConversationBean();
            data.add(bean);
        }else{
            data.clear();
            String[] array = conversation.split("\n");
            int num = array.length / 2;
            for (int m = 0; m < num; m++) {
                RoleConversationBean bean = new RoleConversationBean();
                String myC = array[m * 2];
                // replace removes every occurrence of the prefix, not only a leading one.
                if(myC.contains(userName)){
                    myC = myC.replace(userName,"");
                }
                bean.myConversatio = myC;
                String botC = array[m * 2 + 1];
                if(botC.contains(roleName1)){
                    botC = botC.replace(roleName1,"");
                }
                if(botC.contains(roleName)){
                    botC = botC.replace(roleName,"");
                }
                bean.botConversatio = botC;
                data.add(bean);
            }

        }

        // 预计算并存储总字数
        getTotalChars();


        // 通知适配器数据变化
        notifyDataSetChanged();

        // 触发接口回调
        notifyItemCountChanged();
    }

    /**
     * Null sides count as 0, so a fresh blank row adds nothing to the total.
     */
    private void getTotalChars(){
        // 重新计算总字数
        totalChars = 0;
        for (RoleConversationBean item : data) {
            if (item.myConversatio  != null) {
                totalChars += item.myConversatio .length();
            }
            if (item.botConversatio  != null) {
                totalChars += item.botConversatio .length();
            }
        }
    }

    /**
     * Removing by index shifts later rows, so the full rebind gives every holder its new position.
     */
    public void deleteItem(int position) {
        data.remove(position);
        getTotalChars();
        notifyDataSetChanged();
        notifyItemCountChanged();
    }

    /**
     * Rows with either side null are left out. Rows (a,b) and (c,d) give userName+"a",
     * roleName+"b", userName+"c" and roleName+"d" on four lines, the layout addItem parses back.
     */
    public String getConversation() {
        StringBuffer s = new StringBuffer();
        for (int m = 0; m < data.size(); m++) {
            RoleConversationBean bean = data.get(m);
            if(bean.myConversatio  == null || bean.botConversatio  == null){
                continue;
            }
            if (s.length() > 0) {
                s.append("\n");
            }
            s.append(userName + bean.myConversatio  + "\n");
            s.append(roleName + bean.botConversatio  );
        }
        return s.toString();
    }

    /**
     * Keys run "1", "2", and so on in row order, and each value is the reply, a space, then the
     * user line. A null side is appended as the text "null".
     */
    public HashMap<String,String> getRoleConversationMap(){
        HashMap<String,String> conversationMap = new HashMap<>();
        int i = 1;
        for(RoleConversationBean bean : data){
            StringBuilder sb = new StringBuilder();
            sb.append(bean.botConversatio).append(" ").append(bean.myConversatio);
            conversationMap.put(String.valueOf(i),sb.toString());
            i++;
        }
        return conversationMap;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_conversationstyle, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        RoleConversationBean bean = data.get(position);

        String content = bean.myConversatio;
        if (content == null) {
            content = "";
        }
        // The previous watcher is detached before setText, so filling a reused holder neither
        // counts the new text nor writes it into the row that holder showed before.
        if (myHolder.myWatcher != null) {
            myHolder.myEditText.removeTextChangedListener(myHolder.myWatcher);
        }
        myHolder.myEditText.setText(content);
        ConversationTextWatcher watcher = new ConversationTextWatcher(myHolder.myEditText, position, 0);
        myHolder.myWatcher = watcher;
        // A watcher is attached only while its field has focus, so text set by binding is never
        // counted and only the field being typed in updates totalChars.
        if (myHolder.myEditText.hasFocus()) {
            myHolder.myEditText.addTextChangedListener(watcher);
        }

        myHolder.myEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    myHolder.myEditText.addTextChangedListener(watcher);
                } else {
                    myHolder.myEditText.removeTextChangedListener(watcher);
                }
            }
        });

        String botContent = bean.botConversatio;
        if (botContent == null) {
            botContent = "";
        }
        if (myHolder.botWatcher != null) {
            myHolder.botEditText.removeTextChangedListener(myHolder.botWatcher);
        }
        myHolder.botEditText.setText(botContent);
        ConversationTextWatcher watcher2 = new ConversationTextWatcher(myHolder.botEditText, position, 1);
        myHolder.botWatcher = watcher2;
        if (myHolder.botEditText.hasFocus()) {
            myHolder.botEditText.addTextChangedListener(watcher2);
        }

        myHolder.botEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    myHolder.botEditText.addTextChangedListener(watcher2);
                } else {
                    myHolder.botEditText.removeTextChangedListener(watcher2);
                }
            }
        });


        // In detail mode both fields are made unfocusable, so their watchers are never attached
        // and the text cannot be edited; the delete control is hidden.
        if (isConvDetail) {
            myHolder.botEditText.setFocusable(false);
            myHolder.botEditText.setCursorVisible(false);

            myHolder.myEditText.setFocusable(false);
            myHolder.myEditText.setCursorVisible(false);

            myHolder.deleteRel.setVisibility(View.GONE);
        } else {
            myHolder.botEditText.setFocusable(true);
            myHolder.botEditText.setCursorVisible(true);

            myHolder.myEditText.setFocusable(true);
            myHolder.myEditText.setCursorVisible(true);
            myHolder.deleteRel.setVisibility(View.VISIBLE);

            myHolder.deleteRel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // deleteItem recomputes the total, rebinds and reports the new count before
                    // the event is tracked.
                    deleteItem(position);

                    CharacterTracker.trackEvent("ClickChatRoundsX");
                }
            });
        }
    }

    public interface ItemCountChangeListener {
        void onCountChanged(int count);
    }

    private ItemCountChangeListener onItemCountChangeListener;

    public void setOnItemCountChangeListener(ItemCountChangeListener listener) {
        this.onItemCountChangeListener = listener;
    }

    /**
     * Called after addItem and deleteItem, but not after text edits.
     */
    private void notifyItemCountChanged() {
        if (onItemCountChangeListener != null) {
            onItemCountChangeListener.onCountChanged(getItemCount());
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout deleteRel;
        private EditText botEditText;
        private EditText myEditText;
        private ConversationTextWatcher myWatcher;
        private ConversationTextWatcher botWatcher;

        public MyViewHolder(View itemView) {
            super(itemView);
            deleteRel = itemView.findViewById(R.id.item_conversationstyle_deleteRel);
            myEditText = itemView.findViewById(R.id.item_conversationstyle_myEdit);
            botEditText = itemView.findViewById(R.id.item_conversationstyle_botEdit);
        }
    }

    /**
     * Watcher tied to one field and one row position; type 0 writes the user side and type 1
     * writes the reply side.
     */
    public class ConversationTextWatcher implements TextWatcher {
        private EditText editText;
        private int type; // 0 for myConversation, 1 for botConversation
        private int position; // 当前item位置

        public ConversationTextWatcher(EditText editText, int position, int type) {
            this.editText = editText;
            this.position = position;
            this.type = type;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // 输入前不需要处理
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int currentLength = s.length();
            // before - count is the net number of characters removed by this change, and it is
            // negative when typing adds text.
            int deleteLength = before - count;
            // 除当前输入框外的字数
            int totalLength = totalChars - deleteLength - currentLength;
            // totalLength is the count outside this field. If totalChars is 290 and a paste grows
            // this field from 10 to 25 characters (before 0, count 15), totalLength is 290 + 15 -
            // 25 = 280, and 280 + 25 = 305 passes 300.
            if (totalLength + currentLength > MAX_CHARS) {
                // Continuing that trace, remaining is 20, so the text is cut to its first 20
                // characters and totalChars becomes 300. If the other fields already hold 300 or
                // more, remaining is 0 or less and the field is emptied.
                int remaining = MAX_CHARS - totalLength;
                int endPosition = remaining > s.toString().length() ? s.toString().length() : remaining;

                String cutText;
                if (endPosition > 0) {
                    cutText = s.toString().substring(0, endPosition);
                } else {
                    cutText = "";
                }

                // The watcher detaches itself around setText so the trimmed text does not re-enter
                // this method, and the cursor is then moved to the end.
                editText.removeTextChangedListener(this);
                editText.setText(cutText);
                editText.setSelection(cutText.length());
                editText.addTextChangedListener(this);

                totalChars = MAX_CHARS;
                ToastUtil.showCustomToast("最多输入" + MAX_CHARS + "字");
            } else {
                // Deleting 5 of a field's 20 characters with totalChars at 300 gives before 5,
                // count 0, totalLength 280 and a new total of 295.
                totalChars = totalLength + currentLength;
            }
            Log.e("nnnnmnnm", "总字数" + totalChars);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 输入结束后更新数据
            RoleConversationBean bean = data.get(position);
            // Reads the field rather than s, so after a trim the bean receives the cut text.
            String content = editText.getText().toString();
            if (type == 0) {
                bean.myConversatio = content;
            } else {
                bean.botConversatio = content;
            }
        }
    }
}
