/*
 * Reformats an EditText's text into space-separated groups for phone, ID card and bank card
 * numbers while keeping the cursor in place. The constructor sets a length filter and an input
 * type for the chosen type. On each edit, beforeTextChanged clears the shared buffer and counts
 * the existing spaces, and onTextChanged copies the new text into the buffer and decides whether
 * to reformat. afterTextChanged then strips all spaces, reinserts them at fixed positions and
 * writes the result back. The isChanged flag carries that decision between the callbacks and stops
 * the setText inside afterTextChanged from reformatting a second time.
 */
package com.talnevel.utilslib.widget.formatEditText;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @class TextFormat
 * @description 格式化EditText
 */
public class TextFormat implements TextWatcher {

    @Retention(RetentionPolicy.SOURCE)
    @StringDef(value = {PHONE, IDCARD, BANKCARD })
    public @interface EditType {}
    public static final String PHONE = "phone";
    public static final String IDCARD = "idCard";
    public static final String BANKCARD = "bankCard";

    private int beforeTextLength = 0; //修改前的字符长度
    private int onTextLength = 0; //修改后的字符长度
    /**
     * Set in onTextChanged when a reformat is due. It is still true during the nested callbacks
     * fired by setText, where onTextChanged sees it and resets it instead of reformatting again.
     */
    private boolean isChanged = false;

    private int location = 0;//记录光标的位置
    private int spaceNumber = 0; //空格数量
    /**
     * Holds the full new text between onTextChanged and afterTextChanged, and is emptied at the
     * start of each edit.
     */
    private StringBuffer buffer;

    private String type;
    private EditText editText;

    public TextFormat(@EditType String type, EditText editText) {
        this.type = type;
        this.editText = editText;

        init();
    }

    /**
     * Each limit equals the characters plus separators: 11+2=13 for phone, 18+3=21 for ID card and
     * 19+4=23 for bank card. setFilters replaces any filters already on the view.
     */
    private void init(){
        if (type != null && !type.isEmpty()){
            if (type.equals(PHONE)){
                editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(13) }); //设置最长长度
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }else if (type.equals(IDCARD)){
                editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(21) }); //设置最长长度
            }else if (type.equals(BANKCARD)){
                editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(23) }); //设置最长长度
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if(type.isEmpty()){
            return;
        }
        if (buffer == null) {
            buffer = new StringBuffer();
        }

        if (type.equals(PHONE) || type.equals(IDCARD) || type.equals(BANKCARD)) {
            beforeTextLength = s.length();
            if (buffer != null) {
                buffer.delete(0, buffer.length());
            }

            spaceNumber = 0;
            for (int i = 0; i < s.length(); i++) { //算出存在多少个空格 空格要占用一个字符数量
                if (s.charAt(i) == ' ') {
                    spaceNumber++;
                }
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(type.isEmpty()){
            return;
        }
        onTextLength = s.length();
        buffer.append(s.toString());
        if (type.equals(PHONE)) {
            // An unchanged length, or text no longer than the first group, needs no reformat.
            if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
                isChanged = false;
                return;
            }
            isChanged = true;
        } else if (type.equals(IDCARD)) {
            if (onTextLength == beforeTextLength || onTextLength <= 6 || isChanged) {
                isChanged = false;
                return;
            }
            isChanged = true;
        } else if (type.equals(BANKCARD)) {
            if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
                isChanged = false;
            } else {
                isChanged = true;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if(type.isEmpty()){
            return;
        }
        if (isChanged) {
            location = editText.getSelectionEnd();
            int index = 0;
            // Removes every space so that grouping restarts from the plain characters.
            while (index < buffer.length()) {
                if (buffer.charAt(index) == ' ') {
                    buffer.deleteCharAt(index);
                } else {
                    index++;
                }
            }

            int index2 = 0;
            int spaceCount = 0; //新插入的空格数量
            if (type.equals(PHONE)) {
                //用于手机号 3 4 4 位空格
                while (index2 < buffer.length()) {
                    // Insert positions count the spaces already inserted: 13812345678 gets a space
                    // at 3 (138 12345678), then one at 8 (138 1234 5678).
                    if (index2 == 3 || index2 == 8) {
                        buffer.insert(index2, ' ');
                        spaceCount++;
                    }
                    index2++;
                }
            } else if (type.equals(IDCARD)) {
                // At 20 characters, one short of the 21 limit, the input type switches to text so
                // the last character need not be a digit; at any other length it stays numeric.
                if (editText.length() == 20){
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                }else {
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                //用于身份证 6 4 4 位空格
                while (index2 < buffer.length()) {
                    if (index2 == 6 || index2 == 11 || index2 == 16) {
                        buffer.insert(index2, ' ');
                        spaceCount++;
                    }
                    index2++;
                }
            } else if (type.equals(BANKCARD)) {
                //用于银行卡 4 4 4 4 位空格
                while (index2 < buffer.length()) {
                    if (index2 == 4 || index2 == 9 || index2 == 14 || index2 == 19) {
                        buffer.insert(index2, ' ');
                        spaceCount++;
                    }
                    index2++;
                }
            }
            // Moves the cursor past newly added spaces. Typing 5 after 138 1234 leaves the cursor
            // at 9; the result 138 1234 5 has one more space, so the cursor moves to 10.
            if (spaceCount > spaceNumber) {
                location += (spaceCount - spaceNumber);
            }
            String newStr = buffer.toString();
            editText.setText(newStr);
            Editable newCharSequence = editText.getText();
            // Clamps the cursor in case the text got shorter.
            if (location > newCharSequence.length()) {
                location = newCharSequence.length();
            } else if (location < 0) {
                location = 0;
            }
            Selection.setSelection(newCharSequence, location);
            isChanged = false;
        }
    }
}
