/*
 * Verification-code input that shows one box per character and collects typing through a hidden
 * EditText. Each text change appends the new characters to inputBuffer up to codeLength, empties
 * the EditText, copies the buffer into content and the boxes, and moves the cursor box to the next
 * free slot; a full buffer fires onInputComplete. The delete key, through the key listener,
 * removes the last character with deleteLast, which also fires onDelete. Every path that changes
 * the input keeps inputBuffer, content and the digit boxes in step.
 */
package com.tordania.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tordania.android.R;

public class VerifyEditText extends RelativeLayout {

    public interface OnInputCompleteListener {
        void onInputComplete();

        void onDelete(boolean isBackspace);
    }

    /**
     * Holds the characters entered so far; its length never exceeds codeLength and is also the
     * index of the box that shows the cursor.
     */
    private StringBuffer inputBuffer = new StringBuffer();
    private int codeLength = 4;
    /**
     * Null until the first entry, deletion or clear, so getEditContent returns null before any
     * input.
     */
    private String content;
    private float textSize = 30;

    private MyText11View[] digitViews; // showing views
    private EditText editText; // hide edittext

    private OnInputCompleteListener inputCompleteListener;

    public VerifyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerifyEditText);
        // Attributes are read by position in the VerifyEditText styleable array: index 0 is the
        // box count and index 1 the text size, with defaults of 4 and 30.
        codeLength = typedArray.getInteger(0, 4);
        textSize = typedArray.getFloat(1, 30);

        typedArray.recycle();

        digitViews = new MyText11View[codeLength];
        View.inflate(context, R.layout.item_verifyedittext, this);
        LinearLayout layout = (LinearLayout) findViewById(R.id.item_verifyedittext_layout);
        editText = (EditText) findViewById(R.id.item_edittext);
        for (int index = 0; index < codeLength; index++) {
            MyText11View myText11View = new MyText11View(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            myText11View.setLayoutParams(layoutParams);
            // Every box except the last gets a 10 px right margin, so gaps appear only between
            // boxes; all boxes share the width equally through weight 1.
            if (index != codeLength - 1) {
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) myText11View.getLayoutParams();
                layoutParams1.setMargins(0, 0, 10, 0);
                myText11View.setLayoutParams(layoutParams1);
            }
            myText11View.setBackgroundResource(R.drawable.back_item_white);
            myText11View.setTextSize(textSize);
            myText11View.setTextColor(getResources().getColor(R.color.text_color_title));
            myText11View.setGravity(Gravity.CENTER);
            layout.addView(myText11View);
            digitViews[index] = myText11View;
        }
        // The EditText only gathers keystrokes; its cursor is hidden because the boxes show the
        // input position instead.
        editText.setCursorVisible(false);
        setupListeners();
    }

    public VerifyEditText(Context context) {
        this(context, null);
    }

    public VerifyEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Empties the buffer, content and every box; it does not move the cursor box or call the
     * listener.
     */
    public void clear() {
        inputBuffer.delete(0, inputBuffer.length());
        content = inputBuffer.toString();
        for (int i = 0; i < digitViews.length; i++) {
            digitViews[i].setText("");
        }
    }

    public void setInputCompleteListener(OnInputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    /**
     * @return get edit content
     */
    public String getEditContent() {
        return content;
    }

    private void setupListeners() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The setText("") calls below re-enter this method with empty text, which returns
                // here instead of appending again.
                if (s.toString().equals("")) return;
                // Once all boxes are filled, any further typing is discarded.
                if (inputBuffer.length() >= codeLength) {
                    editText.setText("");
                    return;
                }
                // The whole new text is appended, so a pasted run fills several boxes at once.
                // Characters past the box count are dropped.
                inputBuffer.append(s, 0, Math.min(s.length(), codeLength - inputBuffer.length()));
                editText.setText("");
                content = inputBuffer.toString();
                // Example: with codeLength 4 and a buffer of "12", pasting "3456" appends two
                // characters to give "1234", fires onInputComplete, fills all four boxes, and
                // setHightLight(4) hides every cursor.
                if (inputBuffer.length() == codeLength) {
                    if (inputCompleteListener != null) {
                        inputCompleteListener.onInputComplete();
                    }
                }
                // Rewrites every filled box from content, not only the new ones, so a
                // multi-character paste appears at once.
                for (int i = 0; i < inputBuffer.length(); i++) {
                    if (i < digitViews.length) {
                        digitViews[i].setText(String.valueOf(content.charAt(i)));
                    }
                }
                setHightLight(inputBuffer.length());
            }
        });

        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of delete is handled, so one press removes one character;
                // deleteLast returns false in every path, so the event is returned unconsumed.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (deleteLast()) {
                        return false;
                    } else {
                        return true;
                    }

                }
                return false;
            }

        });
        setHightLight(0);
    }

    /**
     * Does nothing on an empty buffer, and then onDelete is not called either. Otherwise it drops
     * the last character, blanks the box at the new length and moves the cursor there; for
     * example, "123" becomes "12", and box 2 is blanked and gets the cursor.
     */
    public boolean deleteLast() {
        if (inputBuffer.length() > 0) {
            inputBuffer.delete(inputBuffer.length() - 1, inputBuffer.length());
            content = inputBuffer.toString();
            if (inputBuffer.length() < digitViews.length) {
                digitViews[inputBuffer.length()].setText("");
            }

            setHightLight(inputBuffer.length());
            if (inputCompleteListener != null) {
                inputCompleteListener.onDelete(true);
            }
        }
        return false;
    }

    /**
     * Shows the cursor on box index and hides it on all the others; an index equal to codeLength,
     * reached once the last box is filled, matches no box, so no cursor shows.
     */
    private void setHightLight(int index) {
        for (int i = 0; i < codeLength; i++) {
            if (i == index) {
                digitViews[i].showCursor();
            } else {
                digitViews[i].hideCursor();
            }
        }
    }

    public EditText getEditText() {
        return editText;
    }
}
