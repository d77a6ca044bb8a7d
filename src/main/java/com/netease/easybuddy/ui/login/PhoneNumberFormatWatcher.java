/*
 * Reformats a phone-number EditText after every edit into groups of 3, 4, 4 and up to 3 digits
 * separated by spaces, capped at 14 digits, and keeps the cursor beside the digit it followed. It
 * strips spaces, splits the digits into groups, and rebuilds the text while counting the spaces
 * inserted before the cursor. It then writes the text back with itself detached. lastLength, saved
 * after each rewrite, lets the next call tell deletions from insertions.
 */
package com.netease.easybuddy.ui.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 手机号输入时按 3 4 4 分组自动插入空格（最多 14 位数字）。
 */
public class PhoneNumberFormatWatcher implements TextWatcher {
    /**
     * Starts at -1, so the first change is never taken as a backspace.
     */
    private int lastLength = -1;
    private EditText editText;

    public PhoneNumberFormatWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean isBackspace = s.length() < lastLength;

        // 各分组数字
        String digit4 = "";
        String digit3 = "";
        String digit2 = "";
        String digit1 = "";

        // 光标前文本
        int selectionEnd = editText.getSelectionEnd();

        // A missing or out-of-range selection falls back to the end of the text.
        if (selectionEnd > s.toString().length() || selectionEnd < 0) {
            selectionEnd = s.toString().length();
        }

        String beforeAll = s.toString().substring(0, selectionEnd);

        // 去除空格的光标前文本
        String beforeCursor;

        if (beforeAll.contains(" ")) {
            beforeCursor = beforeAll.replace(" ", "");

            // Each space before the cursor shifts it one left, so selectionEnd becomes a digit
            // index; for example, "138 12" with the cursor at the end gives 6 - 1 = 5.
            int count = beforeAll.length() - beforeCursor.length();
            // 光标位置修复
            selectionEnd -= count;
        }

        // 去除所有空格的文本
        String s1 = s.toString().replace(" ", "");

        if (s1.length() > 14) {
            // Digits beyond 14 are dropped, and the cursor is pulled back by the number of extra
            // digits.
            selectionEnd -= (s1.length() - 14);

            s1 = s1.substring(0, 14);
        }

        // 1
        if (s1.length() >= 3) {
            digit1 = s1.substring(0, 3);
        } else {
            digit1 = s1;
        }

        // 2
        if (s1.length() >= 7) {
            digit2 = s1.substring(3, 7);
        } else if (s1.length() > 3) {
            digit2 = s1.substring(3);
        }

        // 3 4
        if (s1.length() >= 11) {
            digit3 = s1.substring(7, 11);
            digit4 = s1.substring(11);
        } else if (s1.length() > 7) {
            digit3 = s1.substring(7);
        }

        // text formation
        StringBuilder stringBuilder = new StringBuilder();

        int cursor = selectionEnd;

        // append digit1
        if (digit1.length() > 0) {
            stringBuilder.append(digit1);
        }

        if (digit1.length() == 3) {
            if (digit2.length() > 0) {
                stringBuilder.append(" ");
                // Only a cursor at or past digit 3 lies after this space, so only then does it
                // move right.
                if (selectionEnd >= 3) cursor++;
            }
        }

        // append digit2
        if (digit2.length() > 0) {

            stringBuilder.append(digit2);
        }

        if (digit2.length() == 4) {
            if (digit3.length() > 0) {
                stringBuilder.append(" ");
                if (selectionEnd >= 7) cursor++;
            }
        }

        // append digit3
        if (digit3.length() > 0) {

            stringBuilder.append(digit3);
        }

        if (digit3.length() == 4) {
            if (digit4.length() > 0) {
                stringBuilder.append(" ");
                if (selectionEnd >= 11) cursor++;
            }
        }

        // append digit4
        if (digit4.length() > 0) {
            stringBuilder.append(digit4);
        }

        if (isBackspace) {
            // After a deletion, a cursor just past a separator (4, 9 or 14) steps back before it.
            // The next backspace then removes a digit, not a space that would simply be
            // reinserted.
            if (cursor == 4 || cursor == 9 || cursor == 14) cursor--;
        }

        // 设置文本时先去掉监听器，否则死循环
        editText.removeTextChangedListener(this);
        editText.setText(stringBuilder.toString());
        editText.setSelection(cursor);
        editText.addTextChangedListener(this);

        // Read after setText so it holds the formatted length, spaces included, which the next
        // call compares against.
        lastLength = editText.length();
    }
}
