/*
 * An EditText that takes a format type from the FormatEditText_Type XML attribute or from setType
 * and, when that type is non-empty, attaches a TextFormat watcher that caps the length and inserts
 * grouping spaces while the user types.
 */
package com.talnevel.utilslib.widget.formatEditText;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.talnevel.utilslib.R;

/**
 * @class FormatEditText
 * @description 格式化EditText
 */
public class FormatEditText extends AppCompatEditText {
    private String type;

    public FormatEditText(Context context) {
        this(context, null);
    }

    public FormatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FormatEditText);
        if(a != null){
            type = a.getString(R.styleable.FormatEditText_Type);
        }

        if (type != null && !type.isEmpty()){
            TextFormat textFormat = new TextFormat(type, this);
            addTextChangedListener(textFormat);
        }

    }

    /**
     * This constructor neither reads the type attribute nor attaches a watcher, so setType must be
     * called to enable formatting.
     */
    public FormatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getType() {
        return type;
    }

    /**
     * Each call with a non-empty type attaches one more TextFormat, and watchers added earlier
     * stay registered.
     */
    public void setType(String type) {
        this.type = type;

        if (type != null && !type.isEmpty()){
            TextFormat textFormat = new TextFormat(type, this);
            addTextChangedListener(textFormat);
        }
    }
}
