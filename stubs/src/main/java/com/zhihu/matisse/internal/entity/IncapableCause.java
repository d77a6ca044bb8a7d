// Stand-in for com.zhihu.matisse.internal.entity.IncapableCause (Matisse image and video picker, not served by any registry):
// why a picked item can't be taken, shown to the user.
package com.zhihu.matisse.internal.entity;

public class IncapableCause {
    public final int form;
    public final String message;

    public IncapableCause(int form, String message) {
        this.form = form;
        this.message = message;
    }
}
