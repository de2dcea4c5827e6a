/*
 * Reformats its own content after every change. afterTextChanged strips all separators, regroups
 * the raw characters by the pattern's group sizes and writes the result back, then puts the cursor
 * after the same number of real characters as before. The formatting flag stops that write-back
 * from running format again. pattern and separator must both be set before any text arrives,
 * because format uses them without checks.
 */
package com.welmera.ejob.selfview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that groups its input as typed, e.g. pattern {4,4,4,4,4} and separator " " turn
 * "6222020200112233" into "6222 0202 0011 2233". Input beyond the pattern's total is dropped, and
 * getText() still contains the separators. Both are set before any input.
 */
public class XEditText extends EditText {

    private int[] pattern;
    private String separator;
    private boolean formatting;

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                format(s);
            }
        });
    }

    public void setPattern(int[] pattern) {
        this.pattern = pattern;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    private void format(Editable s) {
        if (formatting) {
            return;
        }
        String old = s.toString();
        // Number of real characters before the cursor, to put the cursor back after them.
        int before = old.substring(0, getSelectionEnd()).replace(separator, "").length();
        String raw = old.replace(separator, "");

        StringBuilder sb = new StringBuilder();
        int index = 0;
        // Groups are filled in order and the loop stops when the raw text runs out, so no trailing
        // separator appears; for example, raw 6222020 with {4,4} gives 6222 020.
        for (int i = 0; i < pattern.length && index < raw.length(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            int end = Math.min(index + pattern[i], raw.length());
            sb.append(raw, index, end);
            index = end;
        }
        String text = sb.toString();
        // When the text is already formatted, nothing is replaced and the cursor stays where it
        // is.
        if (!text.equals(old)) {
            formatting = true;
            s.replace(0, s.length(), text);
            formatting = false;
            int pos = 0;
            // Walks the new text, stepping over separators, until it has passed before real
            // characters; for example, with text 6222 0 and before 5 the cursor lands at index 6,
            // after the 0.
            for (int seen = 0; pos < text.length() && seen < before; ) {
                if (text.startsWith(separator, pos)) {
                    pos += separator.length();
                } else {
                    pos++;
                    seen++;
                }
            }
            setSelection(pos);
        }
    }
}
